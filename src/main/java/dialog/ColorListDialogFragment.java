/*
 * Preference dialog that lists a color list preference's entries, each with a radio button and a
 * swatch; the entry whose value is "CUSTOM" shows text instead of a swatch. onCreate builds the
 * inflater and the swatch adapter from the preference's entries and values. onPrepareDialogBuilder
 * sets the list adapter with the current value's row checked and resets selectedIndex to -1. Row
 * clicks are handed to IndexClickListener and DialogClickListener, and applySelection either opens
 * the helper activity for the custom entry or deletes the saved custom list and stores the chosen
 * value.
 */
package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceDialogFragmentCompat;

import app.ui2.DialogClickListener;
import app.ui2.IndexClickListener;

import swatch.ColorSwatchAdapter;

import com.briteren.android.cards.preferences.ColorListPreference;
import com.briteren.android.cards.preferences.colorlist.ColorListPreferenceHelperActivity;
import com.briteren.android.quavonia.R;

import java.io.File;

public class ColorListDialogFragment extends PreferenceDialogFragmentCompat {

    /**
     * Built in onCreate; its values array is indexed by the same positions as the preference
     * entries.
     */
    public ColorSwatchAdapter colorAdapter;
    public LayoutInflater layoutInflater;
    /**
     * -1 means no choice has been made; onPrepareDialogBuilder sets it to -1 and onDialogClosed
     * checks it.
     */
    public int selectedIndex;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Compares against the literal "CUSTOM"; an index beyond the values array throws.
     */
    public static boolean isCustomColor(ColorListDialogFragment colorListDialogFragment, int index) {
        return colorListDialogFragment.colorAdapter.values[index].equals("CUSTOM");
    }

    /**
     * initialSelection is fixed at construction, so the checked radio button reflects the value
     * when the dialog opened, not later clicks.
     */
    public class ColorListAdapter extends BaseAdapter {
        public final ColorListDialogFragment fragment = ColorListDialogFragment.this;
        public final int initialSelection;

        public ColorListAdapter(int initialSelection) {
            this.initialSelection = initialSelection;
        }
        @Override
        public int getCount() {
            return getColorPreference().getEntries().length;
        }
        @Override
        public Object getItem(int position) {
            return getColorPreference().getEntries()[position];
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = layoutInflater.inflate(R.layout.color_list_preference_list_item, viewGroup, false);
            }
            TextView textView = view.findViewById(R.id.text_view);
            ImageView imageView = view.findViewById(R.id.color_view);
            // The custom row shows only its text and every other row only its swatch; for example,
            // if position 3 holds CUSTOM, row 3 hides the image and no drawable is fetched for it.
            textView.setVisibility(isCustomColor(ColorListDialogFragment.this, position) ? View.VISIBLE : View.GONE);
            imageView.setVisibility(isCustomColor(ColorListDialogFragment.this, position) ? View.GONE : View.VISIBLE);
            if (!isCustomColor(ColorListDialogFragment.this, position)) {
                imageView.setImageDrawable(colorAdapter.getItemDrawable(position));
            }
            RadioButton radioButton = view.findViewById(R.id.radio_button);
            radioButton.setChecked(position == initialSelection);
            // A new listener on each bind ties the click to this row's position, because a
            // recycled view may have shown another position before.
            radioButton.setOnClickListener(new IndexClickListener(this, position));
            return view;
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // A negative result or no choice (-1) leaves the preference untouched.
        if (!positiveResult || this.selectedIndex < 0) {
            return;
        }
        applySelection(this.selectedIndex);
        ListPreference colorPreference = getColorPreference();
        // For the custom entry this is the only place the value is stored, because applySelection
        // only launches the helper activity in that case.
        colorPreference.setValue(colorPreference.getEntryValues()[this.selectedIndex].toString());
    }

    @Override
    public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        builder.setNegativeButton(R.string.generic_cancel, null);
        // No positive button is shown; only the cancel button and the list remain.
        builder.setPositiveButton(null, null);
        // findIndexOfValue returns -1 when the current value is not among the entry values, so no
        // row starts checked.
        int initialSelection = getColorPreference().findIndexOfValue(getColorPreference().getValue());
        ColorListAdapter colorListAdapter = new ColorListAdapter(initialSelection);
        this.selectedIndex = -1;
        DialogClickListener dialogClickListener = new DialogClickListener(this);
        builder.setAdapter(colorListAdapter, dialogClickListener);
    }
    public final ColorListPreference getColorPreference() {
        return (ColorListPreference) getPreference();
    }

    public final void applySelection(int index) {
        // -1 is DialogInterface.BUTTON_POSITIVE; reporting it to the base fragment marks the
        // dialog as closed with a positive result before the choice is acted on.
        onClick(getDialog(), -1);
        if (this.colorAdapter.values[index].equals("CUSTOM")) {
            Intent intent = new Intent(getContext(), ColorListPreferenceHelperActivity.class);
            // The cast below requires getContext() to be an Activity.
            intent.putExtra("EXTRA_PREFERENCE_KEY", getPreference().getKey());
            ((Activity) getContext()).startActivity(intent);
        } else {
            Context context = getContext();
            // A preset color replaces any previously saved custom color list
            File file = new File(context.getFilesDir().getAbsolutePath(), "color_list_custom");
            if (file.exists()) {
                file.delete();
            }
            ListPreference colorPreference = getColorPreference();
            String obj = getColorPreference().getEntryValues()[index].toString();
            colorPreference.setValue(obj);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context context = getContext();
        this.layoutInflater = LayoutInflater.from(context);
        // isCustomColor reads values at the same positions used for the entries, so both arrays must line
        // up in length.
        this.colorAdapter = new ColorSwatchAdapter(context, getColorPreference().getEntries(), getColorPreference().getEntryValues());
    }
}
