package com.briteren.android.cards;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.briteren.android.quavonia.R;

/**
 * A small window with a tip, shown once for each tip key; the release notes are keyed by the
 * version.
 */
public class TipPromptActivity extends AppCompatActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Opens the tip unless the tip with this key was shown before.
     */
    public static void showIfNeeded(Activity activity, String key, int titleRes, int messageRes) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        String shownKey = "tipShown_" + key;
        if (preferences.getBoolean(shownKey, false)) {
            return;
        }
        preferences.edit().putBoolean(shownKey, true).apply();
        Intent intent = new Intent(activity, TipPromptActivity.class);
        intent.putExtra(EXTRA_TITLE, titleRes);
        intent.putExtra(EXTRA_MESSAGE, messageRes);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_prompt_activity);
        setTitle(getIntent().getIntExtra(EXTRA_TITLE, 0));
        ((TextView) findViewById(R.id.tip_prompt_message)).setText(getIntent().getIntExtra(EXTRA_MESSAGE, 0));
        findViewById(R.id.tip_prompt_ok).setOnClickListener(v -> finish());
    }
}
