package dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.d_2;
import androidx.preference.ListPreference;
import androidx.preference.a_2;

import app.ui2.IndexClickListener;

import com.briteren.android.cards.preferences.ImageListPreference;
import com.briteren.android.quavonia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each entry with a named drawable and a radio button; the checked flags in items decide
 * what is saved.
 */
public class ImageListDialogFragment extends a_2 {

    public int selectedIndex;
    public CharSequence[] entries;
    public CharSequence[] entryValues;
    public List<ImageItem> items;

    public class ImageListAdapter extends ArrayAdapter<ImageItem> {

        public Context context;
        public int itemLayout;
        public List<ImageItem> items;
        public ImageListAdapter(Context context, int resource, List<ImageItem> objects) {
            super(context, resource, objects);
            this.context = context;
            this.itemLayout = resource;
            this.items = objects;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                // Only new rows are inflated; recycled rows reuse the ViewHolder kept in their
                // tag, so every field is rebound below.
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
                view = layoutInflater.inflate(itemLayout, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.nameView = view.findViewById(R.id.imageName);
                viewHolder.imageView = view.findViewById(R.id.image);
                viewHolder.radioButton = view.findViewById(R.id.radioButton);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.nameView.setText(items.get(position).label);
            // The item's image is looked up as a drawable resource by name
            int resource = context.getResources().getIdentifier(items.get(position).resourceName, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name, so each image name must
            // match a drawable in this package.
            viewHolder.imageView.setImageResource(resource);
            viewHolder.radioButton.setChecked(items.get(position).checked);
            // The listener is replaced on every bind so a recycled row reports its current
            // position.
            view.setOnClickListener(new IndexClickListener(this, position));
            return view;
        }
    }

    public static class ViewHolder {
        public TextView nameView;
        public RadioButton radioButton;
        public ImageView imageView;
    }

    public static class ImageItem {
        public CharSequence label;
        public String resourceName;
        public boolean checked;
        public ImageItem(CharSequence label, String resourceName, boolean checked) {
            this.label = label;
            this.resourceName = resourceName;
            this.checked = checked;
        }
    }

    @Override
    public void I0(boolean positiveResult) {
        // items is null until J0 builds it; only the first checked item counts, and it is stored
        // only if b accepts it.
        if (items != null) {
            // J0 built items with one element per f0_3 entry, so this index stays within items.
            for (int i = 0; i < getListPreference().f0_3.length; i++) {
                if (items.get(i).checked) {
                    String string = getListPreference().g0[i].toString();
                    ListPreference listPreference = getListPreference();
                    if (listPreference.b(string)) {
                        listPreference.U(string);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void J0(d_2.a_2 builder) {
        builder.a.i = builder.a.a.getText(R.string.generic_cancel);
        builder.a.j = null;
        builder.c(null, null);
        CharSequence[] entries = getListPreference().f0_3;
        String[] imageNames = ((ImageListPreference) F0()).imageNames;
        // Entries and image names must pair one to one; a mismatch fails here instead of showing
        // rows with the wrong images.
        if (entries == null || imageNames == null || entries.length != imageNames.length) {
            throw new IllegalStateException("ListPreference requires an entries array and an entry values array which are both the same length");
        }
        // h0 must be non-null; every entry whose value equals it starts checked, so duplicate
        // values give several checked rows.
        String currentValue = getListPreference().h0;
        items = new ArrayList<>();
        for (int i = 0; i < entries.length; i++) {
            boolean checked = currentValue.equals(getListPreference().g0[i].toString());
            ImageItem imageItem = new ImageItem(entries[i], imageNames[i], checked);
            items.add(imageItem);
        }
        Context context = t();
        ImageListAdapter imageListAdapter = new ImageListAdapter(context, R.layout.image_list_preference_list_item, items);
        AlertController.b_2 params = builder.a;
        params.m = imageListAdapter;
        // No dialog click listener is set; row clicks go through IndexClickListener instead.
        params.n = null;
    }

    public final ListPreference getListPreference() {
        return (ListPreference) F0();
    }

    @Override
    public void S(Bundle bundle) {
        super.S(bundle);
        // A null bundle means a fresh dialog, so values come from the preference; otherwise they
        // are restored from what e0 saved.
        if (bundle == null) {
            ListPreference listPreference = (ListPreference) F0();
            if (listPreference.f0_3 == null || listPreference.g0 == null) {
                throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
            }
            this.selectedIndex = listPreference.S(listPreference.h0);
            this.entries = listPreference.f0_3;
            this.entryValues = listPreference.g0;
            return;
        }
        // Falls back to 0 when the index key is absent.
        this.selectedIndex = bundle.getInt("ListPreferenceDialogFragment.index", 0);
        this.entries = bundle.getCharSequenceArray("ListPreferenceDialogFragment.entries");
        this.entryValues = bundle.getCharSequenceArray("ListPreferenceDialogFragment.entryValues");
    }

    @Override
    public void e0(Bundle bundle) {
        super.e0(bundle);
        // These keys must match the ones read back in S.
        bundle.putInt("ListPreferenceDialogFragment.index", this.selectedIndex);
        bundle.putCharSequenceArray("ListPreferenceDialogFragment.entries", this.entries);
        bundle.putCharSequenceArray("ListPreferenceDialogFragment.entryValues", this.entryValues);
    }
}
