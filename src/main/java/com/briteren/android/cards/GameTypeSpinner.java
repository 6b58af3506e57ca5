/*
 * Fills a spinner with the built-in game types from two resource arrays, plus the custom game
 * types flagged as default, and saves the chosen value to shared preferences. onCardSelected must
 * run before onCardMessage, because it creates the adapter that onCardMessage fills and it
 * installs the selection listener. onCardMessage rebuilds the parallel labels and values lists, so
 * one spinner position indexes both, and then selects the given value. Picking an item stores the
 * value at that position under preferenceKey. For the "gameType" key it also applies the matching
 * rules, and then it refreshes the activity's views.
 */
package com.briteren.android.cards;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.briteren.android.quavonia.R;

import app.game.GameSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui2.CardsApplication;
import app.ui2.CardListener;

import app.spades.GameOptions;

/** Hosts a spinner that shows game types including custom options */
    public class GameTypeSpinner implements CardListener {

        /**
         * Id of the spinner view, looked up in the activity passed to each callback rather than
         * kept as a view reference.
         */
        public final int spinnerId;
        /**
         * Values and labels come from separate resource arrays and are paired by index, so the two
         * arrays need the same order and length.
         */
        public final List<String> builtInValues;
        public final List<String> builtInLabels;
        public final String preferenceKey;

        /**
         * Created in onCardSelected and null until then.
         */
        public ArrayAdapter<String> adapter;
        /**
         * Rebuilt by every onCardMessage; labels.get(i) is the text shown for values.get(i).
         */
        public List<String> labels;
        public List<String> values;

        public GameTypeSpinner(int spinnerId, int labelArrayId, int valuesArrayId, String prefsKey) {
            Context c = CardsApplication.getAppContext();
            builtInValues = Arrays.asList(c.getResources().getStringArray(valuesArrayId));
            builtInLabels = Arrays.asList(c.getResources().getStringArray(labelArrayId));

            this.spinnerId = spinnerId;
            preferenceKey = prefsKey;
        }

        @Override
        public void onCardMessage(final AbstractMainActivity activity, String value) {
            // update the spinner positions

            Spinner deckSelector = activity.findViewById(spinnerId);

            // Fresh copies of the built-ins each time, so custom entries from an earlier call are
            // not appended a second time.
            values = new ArrayList<>(builtInValues);
            labels = new ArrayList<>(builtInLabels);

            if (CardsApplication.gameManager.hasCustomGameTypes()) {

                AppPreferences.CustomOptionMap cos = CardsApplication.gameManager.getCustomOptions();

                // Default custom options are appended after the built-ins in map order; with 3
                // built-ins and defaults at map indices 0 and 2, they land at spinner positions 3
                // and 4.
                for (int i = 0; i < cos.options.size(); i++) {

                    AppPreferences.CustomOption option = cos.getCustomOption(i);

                    // only show default options
                    if (!option.isDefault)
                        continue;

                    labels.add(option.displayName);
                    // Stored as the string form of the game type, the same form matched by indexOf
                    // below and saved by the listener.
                    values.add(option.gameType.getGameType().toString());
                }
            }

            // Refills the adapter in place, so the spinner keeps the adapter it was given in
            // onCardSelected.
            adapter.clear();
            adapter.addAll(labels);
            adapter.notifyDataSetChanged();

            // Gives -1 when the value is neither a built-in nor a default custom value, which
            // leaves the current selection unchanged.
            int pos = values.indexOf(value);

            // select if found, not already selected and not out of bounds
            if (pos >= 0 && pos < deckSelector.getAdapter().getCount() && pos != deckSelector.getSelectedItemPosition()) {
                deckSelector.setSelection(pos);
            }

        }

        @Override
        public void onCardSelected(final AbstractMainActivity activity) {
            // setup the spinner defaults

            Spinner deckSelector = activity.findViewById(spinnerId);

            // The listener reads the values field at selection time, so it sees the list built by
            // the latest onCardMessage.
            deckSelector.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {


                            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);

                            // The position comes from the adapter's labels, which line up with
                            // values index by index.
                            String newValue = values.get(position);

                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString(preferenceKey, newValue);
                            // apply updates the in-memory preferences at once and writes to disk
                            // in the background.
                            editor.apply();

                            // apply a changed game type to the current game rules
                            if (CardsApplication.gameManager.hasCustomGameTypes()) {
                                if (preferenceKey.equals("gameType")) {
                                    AppPreferences preferences = CardsApplication.gameManager;
                                    bridge.play.GameOptions.GameType gameType = ((GameSettings) preferences).getGameType();
                                    GameOptions rules;
                                    // A custom game type takes its rules from the matching custom
                                    // option; any other type gets rules from fromDeckType.
                                    if (preferences.hasCustomGameTypes() && gameType.getCustomGameTypes().contains(gameType)) {
                                        AppPreferences.CustomOptionMap cos = preferences.getCustomOptions();
                                        int i = 0;
                                        // Linear search for the custom option whose game type
                                        // equals the current one; null entries are skipped, and
                                        // running past the last option throws
                                        // IllegalStateException.
                                        while (true) {
                                            if (i >= cos.options.size()) {
                                                throw new IllegalStateException();
                                            }
                                            AppPreferences.CustomOption option = cos.getCustomOption(i);
                                            if (option != null && option.gameType.getGameType() == gameType) {
                                                rules = option.gameType;
                                                break;
                                            }
                                            i++;
                                        }
                                    } else {
                                        rules = preferences.gameSettings.fromDeckType(gameType);
                                    }
                                    preferences.applyGameSettings(rules);
                                }
                            }
                            // Views are refreshed after every selection, whatever the preference
                            // key.
                            activity.refreshViews();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // nothing
                        }

                    });

            // Create an ArrayAdapter using an empty list and a custom spinner layout
            adapter = new ArrayAdapter<>(activity,
                    R.layout.my_spinner_dropdown_item, new ArrayList<String>());


            deckSelector.setAdapter(adapter);
        }
    }
