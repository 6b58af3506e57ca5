package com.briteren.android.cards.preferences;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import swatch.ColorSwatchAdapter;
import summary.ColorSummaryProvider;

/**
 * ListPreference which shows the selected color in a square widget.
 */
public class ColorListPreference extends ListPreference {

    /**
     * The color swatch drawables for the entry values.
     */
    public ColorSwatchAdapter colorDrawables;

    /**
     * Square widget which displays the currently selected color.
     */
    public ImageView previewView;

    public ColorListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWidget(context);
    }

    public ColorListPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWidget(context);
    }

    public ColorListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(context);
    }

    /**
     * Initializes the color drawables, the widget layout and the summary provider.
     */
    public final void initWidget(Context context) {
        // Built once from the entries and values present at construction. Arrays changed
        // afterwards are not reflected in the swatches.
        colorDrawables = new ColorSwatchAdapter(context, getEntries(), getEntryValues());
        // Set the widget layout resource.
        setWidgetLayoutResource(com.briteren.android.quavonia.R.layout.color_list_preference_widget);
        setIconSpaceReserved(false);
        // Set last, so it replaces any summary provider assigned earlier in construction.
        setSummaryProvider(new ColorSummaryProvider(this, context));
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Save a reference to the square color preview.
        previewView = (ImageView) holder.findViewById(com.briteren.android.quavonia.R.id.widget_square);

        // Custom colors have no drawable, so the preview is hidden for them.
        int selectedIdx = getSelectedIndex();
        // getSelectedIndex never returns a negative index, so an unknown stored value previews the
        // first entry.
        previewView.setVisibility(isCustomColor(selectedIdx) ? View.INVISIBLE : View.VISIBLE);
        if (!isCustomColor(selectedIdx)) {
            Drawable colorDrawable = colorDrawables.getItemDrawable(selectedIdx);
            previewView.setImageDrawable(colorDrawable);
        }
    }

    /**
     * A missing or unrecognised persisted value maps to index 0 rather than -1.
     */
    public int getSelectedIndex() {
        String value = getPersistedString(null);
        int index = findIndexOfValue(value);
        if (index < 0) {
            index = 0;
        }
        return index;
    }

    public final boolean isCustomColor(int index) {
        // Compares with "CUSTOM" exactly. An index past the values array throws.
        return this.colorDrawables.values[index].equals("CUSTOM");
    }
}
