/*
 * List preference whose widget shows an image for the selected value. Drawable resource names are
 * read from a styled attribute array that runs parallel to the entry values. The names are
 * resolved to resource IDs at each bind.
 */
package com.briteren.android.cards.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import res.Styleables;

import java.util.Arrays;
import java.util.List;

public class ImageListPreference extends ListPreference {

    /**
     * Resource names for images. Indexes correspond to the value list.
     */
    public String[] imageNames;

    public ImageListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadImageNames(context, attrs);
    }

    public ImageListPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadImageNames(context, attrs);
    }

    public ImageListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadImageNames(context, attrs);
    }

    public final void loadImageNames(Context context, AttributeSet attrs) {
        // The TypedArray is recycled in finally so it is returned even if reading fails.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                Styleables.IMAGE_LIST_PREFERENCE, 0, 0);
        CharSequence[] imagesCS;
        try {
            // Drawable resource names
            imagesCS = a.getTextArray(0);
        } finally {
            a.recycle();
        }
        // The image-names attribute must be present, since its array is dereferenced here.
        imageNames = new String[imagesCS.length];
        for (int i = 0; i < imagesCS.length; i++) {
            imageNames[i] = imagesCS[i].toString();
        }

        // Set the widget layout resource.
        setWidgetLayoutResource(com.briteren.android.quavonia.R.layout.image_list_preference_widget_layout);
        setIconSpaceReserved(false);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        String selectedValue = getValue();

        ImageView imageView = (ImageView) holder.findViewById(com.briteren.android.quavonia.R.id.image);
        Context context = imageView.getContext();
        Resources res = context.getResources();
        String[] images = imageNames;
        String packageName = context.getPackageName();
        List<CharSequence> valueList = Arrays.asList(getEntryValues());
        // A null or unknown value falls back to the first image.
        int selectedIdx = valueList.indexOf(selectedValue);
        if (selectedIdx == -1) {
            selectedIdx = 0;
        }
        // For example, values [a, b, c] with value b give index 1, so imageNames[1] is looked up
        // as a drawable in the app's package. The arrays must therefore stay index-aligned.
        int resourceID = res.getIdentifier(images[selectedIdx], "drawable", packageName);
        imageView.setImageResource(resourceID);
    }
}
