/*
 * Hooks this game into the shared CardsApplication. It supplies a GameFragment for home with a
 * double-row hand layout and a CalnoLinFragment for play. It fills the static settings, rules and
 * Gson mapper at startup, returns the statistics database as the statistics store, and starts
 * StatisticsActivity when a game activity is asked for.
 */
package com.briteren.android.quavonia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.game.GameFragment;
import app.game.GameSettings;
import com.google.gson.Gson;
import app.calnolin.CalnoLinFragment;
import app.stats.StatisticsStore;

import bridge.play.Game;
import bridge.play.GameOptions;

import com.briteren.android.quavonia.db.StatisticsDatabase;

import app.ui2.CardsApplication;

/**
 * Installs the quavonia game settings, rules and JSON mapper into the shared CardsApplication
 * statics.
 */
public class QuavoniaApplication extends CardsApplication {
    @Override
    public Fragment createHomeFragment() {
        // GameFragment reads the "layoutId" argument to pick its table layout, here the double-row
        // hand variant.
        Fragment hommeFragment = new GameFragment();
        Bundle args = new Bundle();
        args.putInt("layoutId", R.layout.table_layout_double_row_hand);
        hommeFragment.setArguments(args);

        return hommeFragment;
    }

    @Override
    public Fragment createGameFragment() {
        return new CalnoLinFragment();
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // These run after super.onCreate, so the statics are filled only once the base application
        // has finished its own setup.
        GameSettings gameManager = GameSettings.getInstance();
        GameOptions gameRules = new GameOptions(GameOptions.GameType.STANDARD);
        Gson dataStore = Game.getMapper();

        CardsApplication.gameManager = gameManager;
        CardsApplication.gameRules = gameRules;
        CardsApplication.dataStore = dataStore;
    }

    @Override
    public StatisticsStore createGameController(app.spades.GameOptions rules) {
        // The rules argument is ignored; every call returns the same database singleton from
        // getInstance.
        return StatisticsDatabase.getInstance();
    }

    @Override
    public void startGameActivity(Activity activity) {
        // The intent is built from the application context, but startActivity is called on the
        // given activity.
        activity.startActivity(new Intent(this, StatisticsActivity.class));
    }
}
