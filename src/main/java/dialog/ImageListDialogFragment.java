/*
 * Preference dialog that shows an image list preference's entries as rows with a label, a drawable
 * looked up by name and a radio button. onCreate takes selectedIndex, entries and entryValues
 * either from the preference or from saved state, and onSaveInstanceState writes them back.
 * onPrepareDialogBuilder checks that the entries and image names line up, builds one ImageItem per
 * entry, marks those whose value equals the current one and passes them to ImageListAdapter. Row
 * clicks go to IndexClickListener with the row position, and onDialogClosed stores the value of
 * the first item still marked selected.
 */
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

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import app.ui2.IndexClickListener;

import com.briteren.android.cards.preferences.ImageListPreference;
import com.briteren.android.quavonia.R;

import java.util.ArrayList;
import java.util.List;

public class ImageListDialogFragment extends PreferenceDialogFragmentCompat {

    /**
     * Comes from findIndexOfValue, so it is -1 when the current value matches no entry value.
     */
    public int selectedIndex;
    public CharSequence[] entries;
    public CharSequence[] entryValues;
    /**
     * One item per entry, in entry order; their selected flags are what onDialogClosed reads.
     */
    public List<ImageItem> items;

    /**
     * Keeps its own reference to the item list it was built with, so rows reflect changes to those
     * ImageItem objects the next time they are bound.
     */
    public class ImageListAdapter extends ArrayAdapter<ImageItem> {
        public final ImageListDialogFragment fragment = ImageListDialogFragment.this;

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
            // The holder is created once per inflated view and stored as its tag, so a recycled
            // row skips the three findViewById lookups.
            ViewHolder viewHolder;
            if (view == null) {
                // "layout_inflater" is the LAYOUT_INFLATER_SERVICE name.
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
            // getIdentifier returns 0 when no drawable with that name exists in the package.
            viewHolder.imageView.setImageResource(resource);
            // The checked state comes from the item's flag, not from the row that was last
            // clicked.
            viewHolder.radioButton.setChecked(items.get(position).selected);
            view.setOnClickListener(new IndexClickListener(this, position));
            return view;
        }
    }

    public static class ViewHolder {
        public TextView nameView;
        public RadioButton radioButton;
        public ImageView imageView;
    }

    /**
     * Pairs an entry label with the drawable name taken from the same index of the preference's
     * image names.
     */
    public static class ImageItem {
        public CharSequence label;
        public String resourceName;
        public boolean selected;
        public ImageItem(CharSequence label, String resourceName, boolean selected) {
            this.label = label;
            this.resourceName = resourceName;
            this.selected = selected;
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // items is null until onPrepareDialogBuilder builds it; only the first selected item counts,
        // and it is stored only if callChangeListener accepts it.
        if (items != null) {
            // Items were built with one element per entry, so this index stays within items.
            for (int i = 0; i < getListPreference().getEntries().length; i++) {
                if (items.get(i).selected) {
                    String string = getListPreference().getEntryValues()[i].toString();
                    ListPreference listPreference = getListPreference();
                    if (listPreference.callChangeListener(string)) {
                        listPreference.setValue(string);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        builder.setNegativeButton(R.string.generic_cancel, null);
        builder.setPositiveButton(null, null);
        CharSequence[] entries = getListPreference().getEntries();
        String[] imageNames = ((ImageListPreference) getPreference()).imageNames;
        // Each row pairs entries[i] with imageNames[i], so both arrays must exist and match in
        // length; for example, 4 entries with 3 image names throws.
        if (entries == null || imageNames == null || entries.length != imageNames.length) {
            throw new IllegalStateException("ListPreference requires an entries array and an entry values array which are both the same length");
        }
        // The value must be non-null; every entry whose value equals it starts checked, so duplicate
        // values give several checked rows.
        String currentValue = getListPreference().getValue();
        items = new ArrayList<>();
        for (int i = 0; i < entries.length; i++) {
            // Entry values are read at the same index as entries, so that array must be at least
            // as long as the entries.
            boolean selected = currentValue.equals(getListPreference().getEntryValues()[i].toString());
            ImageItem imageItem = new ImageItem(entries[i], imageNames[i], selected);
            items.add(imageItem);
        }
        Context context = getContext();
        ImageListAdapter imageListAdapter = new ImageListAdapter(context, R.layout.image_list_preference_list_item, items);
        // No click listener is given to the builder; clicks are handled by the per-row listener
        // set in getView.
        builder.setAdapter(imageListAdapter, null);
    }

    public final ListPreference getListPreference() {
        return (ListPreference) getPreference();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A null bundle means a fresh dialog, so values come from the preference; otherwise they
        // are restored from what onSaveInstanceState saved.
        if (bundle == null) {
            ListPreference listPreference = (ListPreference) getPreference();
            if (listPreference.getEntries() == null || listPreference.getEntryValues() == null) {
                throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
            }
            // On a first open, selectedIndex comes from the preference's current value.
            this.selectedIndex = listPreference.findIndexOfValue(listPreference.getValue());
            this.entries = listPreference.getEntries();
            this.entryValues = listPreference.getEntryValues();
            return;
        }
        // When the dialog is recreated, a missing index key gives 0.
        this.selectedIndex = bundle.getInt("ListPreferenceDialogFragment.index", 0);
        this.entries = bundle.getCharSequenceArray("ListPreferenceDialogFragment.entries");
        this.entryValues = bundle.getCharSequenceArray("ListPreferenceDialogFragment.entryValues");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys must match the ones read back in onCreate.
        bundle.putInt("ListPreferenceDialogFragment.index", this.selectedIndex);
        bundle.putCharSequenceArray("ListPreferenceDialogFragment.entries", this.entries);
        bundle.putCharSequenceArray("ListPreferenceDialogFragment.entryValues", this.entryValues);
    }
}
