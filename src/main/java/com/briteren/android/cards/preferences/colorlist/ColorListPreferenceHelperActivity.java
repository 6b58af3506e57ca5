package com.briteren.android.cards.preferences.colorlist;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.briteren.android.quavonia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import swatch.ColorSwatchAdapter;

/**
 * Builds the custom window background that ColorListDialogFragment starts it for: red, green and
 * blue sliders with a preview. OK saves the colour as "#RRGGBB" in the file color_list_custom
 * and stores CUSTOM under the preference key of the EXTRA_PREFERENCE_KEY extra; Cancel leaves both
 * as they were.
 */
public class ColorListPreferenceHelperActivity extends AppCompatActivity
        implements SeekBar.OnSeekBarChangeListener {

    public static final String EXTRA_PREFERENCE_KEY = "EXTRA_PREFERENCE_KEY";

    public SeekBar red;
    public SeekBar green;
    public SeekBar blue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_list_preference_helper_activity);
        red = findViewById(R.id.color_red_seek_bar);
        green = findViewById(R.id.color_green_seek_bar);
        blue = findViewById(R.id.color_blue_seek_bar);
        red.setOnSeekBarChangeListener(this);
        green.setOnSeekBarChangeListener(this);
        blue.setOnSeekBarChangeListener(this);
        onProgressChanged(red, red.getProgress(), false);
        findViewById(R.id.color_cancel_button).setOnClickListener(v -> finish());
        findViewById(R.id.color_ok_button).setOnClickListener(v -> save());
    }

    /** The colour the sliders set. */
    public int getColor() {
        return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        findViewById(R.id.color_preview).setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /** Saves the colour, selects CUSTOM and closes. */
    public void save() {
        String color = String.format("#%06X", getColor() & 0xFFFFFF);
        File file = new File(getFilesDir(), ColorSwatchAdapter.CUSTOM_FILE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(color.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            finish();
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(getIntent().getStringExtra(EXTRA_PREFERENCE_KEY), "CUSTOM").apply();
        finish();
    }
}
