/*
 * A frame layout holding an icon and a label, inflated from icon_label_view. When built from XML
 * it reads five styled attributes into locals, recycles the array and applies them through its
 * public setters. Those setters forward to the inner image and text views, so callers such as
 * MoreGamesView can restyle it later.
 */
package com.briteren.android.cards;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteren.android.quavonia.R;

import res.Styleables;

@SuppressWarnings("unused")
public class IconLabelView extends FrameLayout {

    public ImageView imageView;
    public TextView textView;

    public IconLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.icon_label_view, this);

        // imageView and textView are looked up only inside this branch.
        if (attrs != null) {
            String text;
            int textSize;
            int textColor;
            Drawable drawable;
            int imageSize;
            // Indexes 0 to 4 address positions in Styleables.ICON_LABEL_VIEW, so reordering that
            // array changes which attribute each read gets. Unset sizes fall back to 0 and an
            // unset color to -1.
            TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ICON_LABEL_VIEW, 0, 0);
            try {
                textSize = a.getDimensionPixelSize(4, 0);
                textColor = a.getColor(3, -1);
                text = a.getString(2);
                imageSize = a.getDimensionPixelSize(1, 0);
                drawable = a.getDrawable(0);
            } finally {
                a.recycle();
            }

            imageView = findViewById(R.id.icon_label_image_view);
            textView = findViewById(R.id.icon_label_text_view);
            setTextSize(textSize);
            setTextColor(textColor);
            setText(text);
            setImageSize(imageSize);
            setImageDrawable(drawable);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    public void setImageSize(int size) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        imageView.setLayoutParams(layoutParams);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Sizes come from getDimensionPixelSize and are already in pixels, so the unit is px; passing
     * them as sp would scale them a second time.
     */
    public void setTextSize(int textSize) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

}
