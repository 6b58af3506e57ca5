/*
 * A RecyclerView view holder that caches child views by id in a SparseArray. The constructor fills
 * in five ids up front, and findCachedView answers from the cache, falling back to a search of the
 * item view.
 */
package app.ui;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briteren.android.quavonia.R;

public class ViewCacheHolder extends RecyclerView.ViewHolder {
    public final SparseArray<View> viewCache;
    public boolean pressed;
    public boolean selected;

    public ViewCacheHolder(View view) {
        super(view);
        this.viewCache = new SparseArray(4);
        // A lookup that finds nothing still stores null. Because get returns null for such an
        // entry, findCachedView searches the item view again for it.
        this.viewCache.put(16908310, view.findViewById(16908310));
        this.viewCache.put(16908304, view.findViewById(16908304));
        this.viewCache.put(16908294, view.findViewById(16908294));
        this.viewCache.put(R.id.icon_frame, view.findViewById(R.id.icon_frame));
        this.viewCache.put(16908350, view.findViewById(16908350));
    }

    public View findCachedView(int i) {
        View view = this.viewCache.get(i);
        if (view != null) {
            return view;
        }
        // Only views that are found get cached, so an id missing from the layout is searched on
        // every call.
        View view2 = itemView.findViewById(i);
        if (view2 != null) {
            this.viewCache.put(i, view2);
        }
        return view2;
    }
}
