/*
 * Configures the main menu screen to launch PlayActivity, with a computer-level picker, a
 * game-type spinner stored under the "gameType" key and two card drawables, then hides the
 * game-variation controls once the base activity is built.
 */
package com.briteren.android.quavonia;

import android.os.Bundle;
import android.view.View;

import config.MainScreenConfig;

import com.briteren.android.cards.AbstractMainActivity;
import com.briteren.android.cards.GameTypeSpinner;
import com.briteren.android.cards.PlayActivity;

import app.ui2.ComputerLevelPicker;

public class MainActivity extends AbstractMainActivity {

    public MainActivity() {
        super(new MainScreenConfig(
                PlayActivity.class,
                new ComputerLevelPicker(R.id.main_computer_level_spinner),
                new GameTypeSpinner(
                        R.id.main_game_variation_spinner,
                        R.array.game_type,
                        R.array.game_type_values,
                        "gameType"),
                R.drawable.c0, R.drawable.c13));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The variation spinner is still passed in the config above, so it keeps its setup; only
        // its title and spinner views are made GONE, which also frees their layout space.
        findViewById(R.id.main_game_variation_title).setVisibility(View.GONE);
        findViewById(R.id.main_game_variation_spinner).setVisibility(View.GONE);
    }
}
