/*
 * Preference that opens the system chooser to share text about the app, logging an analytics event
 * first. Share strings are loaded only when XML attributes are supplied. Title and summary are
 * rebuilt from the app name on each call, so any XML title or summary is ignored.
 */
package com.briteren.android.cards.preferences;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.briteren.android.cards.layout.Analytics;

public class SharePreference extends Preference {

    public String subject = null;
    public String text = null;
    public String chooserTitle = "";

    public SharePreference(Context context) {
        super(context);
        // Built from code with no attributes, the subject and text stay null and the chooser title
        // stays empty.
        loadStrings(null);
    }

    public SharePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadStrings(attrs);
    }

    public SharePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadStrings(attrs);
    }

    @Override
    public void onClick() {
        Context context = getContext();
        Analytics.getInstance().logEventWithParam("menu", "content", "menu_share_preference");

        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // createChooser shows the picker on every share rather than reusing a default app.
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public final void loadStrings(AttributeSet attrs) {
        Context context = getContext();
        if (attrs != null) {
            String appName = context.getString(com.briteren.android.quavonia.R.string.app_name);
            String appStoreLink = context.getString(com.briteren.android.quavonia.R.string.store_app_browser_market_link);
            subject = context.getString(com.briteren.android.quavonia.R.string.preference_share_extra_subject, appName);
            text = context.getString(com.briteren.android.quavonia.R.string.preference_share_extra_text, appName, appStoreLink);
            chooserTitle = context.getString(com.briteren.android.quavonia.R.string.preference_share_chooser_title, appName);
        }
        // Guarantees a non-null chooser title before it reaches createChooser.
        if (chooserTitle == null) {
            chooserTitle = "";
        }
    }

    @Override
    public CharSequence getSummary() {
        String appName = getContext().getString(com.briteren.android.quavonia.R.string.app_name);
        return getContext().getString(com.briteren.android.quavonia.R.string.preference_share_summary, appName);
    }

    @Override
    public CharSequence getTitle() {
        String appName = getContext().getString(com.briteren.android.quavonia.R.string.app_name);
        return getContext().getString(com.briteren.android.quavonia.R.string.preference_share_title, appName);
    }
}
