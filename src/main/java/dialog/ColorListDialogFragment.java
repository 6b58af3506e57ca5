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

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.d_2;
import androidx.preference.ListPreference;

import app.ui.BaseDialogFragment;
import app.ui2.DialogClickListener;
import app.ui2.IndexClickListener;

import colors.ColorSwatchAdapter;

import com.briteren.android.cards.preferences.ColorListPreference;
import com.briteren.android.cards.preferences.colorlist.ColorListPreferenceHelperActivity;
import com.briteren.android.quavonia.R;

import java.io.File;

/**
 * Lists preset colors plus a "CUSTOM" entry; picking CUSTOM opens
 * ColorListPreferenceHelperActivity, while a preset is stored directly.
 */
public class ColorListDialogFragment extends BaseDialogFragment {

    public ColorSwatchAdapter colorAdapter;
    public LayoutInflater layoutInflater;
    public int selectedIndex;
    public static final int DEFAULT_INDEX = 0;

    /**
     * colorAdapter must already be built and index must be within its values array; only the exact
     * string "CUSTOM" matches.
     */
    public static boolean isCustomColor(ColorListDialogFragment colorListDialogFragment, int index) {
        return colorListDialogFragment.colorAdapter.values[index].equals("CUSTOM");
    }

    public class ColorListAdapter extends BaseAdapter {
        public final int initialSelection;

        public ColorListAdapter(int initialSelection) {
            this.initialSelection = initialSelection;
        }
        @Override
        public int getCount() {
            return getColorPreference().f0_3.length;
        }
        @Override
        public Object getItem(int position) {
            return getColorPreference().f0_3[position];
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
            // A custom row shows only its text and a preset row only its swatch, so exactly one of
            // the two views is visible.
            textView.setVisibility(isCustomColor(ColorListDialogFragment.this, position) ? View.VISIBLE : View.GONE);
            imageView.setVisibility(isCustomColor(ColorListDialogFragment.this, position) ? View.GONE : View.VISIBLE);
            if (!isCustomColor(ColorListDialogFragment.this, position)) {
                imageView.setImageDrawable(colorAdapter.getColorDrawable(position));
            }
            RadioButton radioButton = view.findViewById(R.id.radio_button);
            // Checked state is set on every row, not just the selected one, because recycled views
            // keep their old state.
            radioButton.setChecked(position == initialSelection);
            radioButton.setOnClickListener(new IndexClickListener(this, position));
            return view;
        }
    }

    @Override
    public void I0(boolean positiveResult) {
        // A negative selectedIndex means no row was picked, so the preference is left unchanged.
        if (!positiveResult || this.selectedIndex < 0) {
            return;
        }
        applySelection(this.selectedIndex);
        ListPreference colorPreference = getColorPreference();
        colorPreference.U(colorPreference.g0[this.selectedIndex].toString());
    }

    @Override
    public void J0(d_2.a_2 builder) {
        builder.a.i = builder.a.a.getText(R.string.generic_cancel);
        builder.a.j = null;
        builder.c(null, null);
        int initialSelection = getColorPreference().V();
        ColorListAdapter colorListAdapter = new ColorListAdapter(initialSelection);
        // Reset to -1 each time the dialog is built, so an earlier pick does not carry over.
        this.selectedIndex = -1;
        DialogClickListener dialogClickListener = new DialogClickListener(this);
        AlertController.b_2 params = builder.a;
        params.m = colorListAdapter;
        params.n = dialogClickListener;
    }
    public final ColorListPreference getColorPreference() {
        return (ColorListPreference) F0();
    }

    public final void applySelection(int index) {
        onClick(this.s0, -1);
        if (this.colorAdapter.values[index].equals("CUSTOM")) {
            Intent intent = new Intent(t(), ColorListPreferenceHelperActivity.class);
            // The cast below requires t() to be an Activity.
            intent.putExtra("EXTRA_PREFERENCE_KEY", F0().x);
            ((Activity) t()).startActivity(intent);
        } else {
            Context context = t();
            // A preset color replaces any previously saved custom color list
            File file = new File(context.getFilesDir().getAbsolutePath(), "color_list_custom");
            if (file.exists()) {
                file.delete();
            }
            ListPreference colorPreference = getColorPreference();
            String obj = getColorPreference().g0[index].toString();
            colorPreference.U(obj);
        }
    }

    @Override
    public void S(Bundle bundle) {
        super.S(bundle);
        Context context = t();
        this.layoutInflater = LayoutInflater.from(context);
        // isCustomColor reads values at the same positions used for f0_3, so both arrays must line
        // up in length.
        this.colorAdapter = new ColorSwatchAdapter(context, getColorPreference().f0_3, getColorPreference().g0);
    }
}
