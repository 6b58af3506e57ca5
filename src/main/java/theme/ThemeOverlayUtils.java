/*
 * Wraps a context in the theme overlay named by the materialThemeOverlay attribute, resolved from
 * a view's attribute set and default style. wrapContext returns the given context when no overlay
 * is set, or when it is already a ThemedContextWrapper with that overlay. Otherwise it builds a
 * new wrapper and reapplies any android:theme or app theme from the attributes on top, so a theme
 * set on the view itself overrides the overlay.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.briteren.android.quavonia.R;

import wrapper.ThemedContextWrapper;

public class ThemeOverlayUtils {

    public static final int[] THEME_ATTRS = {android.R.attr.theme, R.attr.theme};
    public static final int[] THEME_OVERLAY_ATTRS = {R.attr.materialThemeOverlay};

    public static Context wrapContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        // 0 means no overlay is set for this view.
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        boolean isThemedWrapper = context instanceof ThemedContextWrapper;
        // Only wrap when an overlay is set and the context is not already wrapped with it
        if (resourceId != 0 && (!isThemedWrapper || ((ThemedContextWrapper) context).themeResId != resourceId)) {
            ThemedContextWrapper themedContextWrapper = new ThemedContextWrapper(context, resourceId);
            TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
            int resourceId2 = obtainStyledAttributes2.getResourceId(0, 0);
            int resourceId3 = obtainStyledAttributes2.getResourceId(1, 0);
            obtainStyledAttributes2.recycle();
            // android:theme takes precedence; the app theme attribute is used only when the former
            // is absent.
            if (resourceId2 == 0) {
                resourceId2 = resourceId3;
            }
            if (resourceId2 != 0) {
                themedContextWrapper.getTheme().applyStyle(resourceId2, true);
            }
            return themedContextWrapper;
        }
        return context;
    }
}
