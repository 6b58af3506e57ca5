/*
 * Hosts the play screen. onCreate reads an optional deal sequence id from the launching intent and
 * installs the toolbar as the action bar. On a fresh start only, it adds the home fragment from
 * CardsApplication with that id in its arguments, then keeps the fragment found in the container
 * as tableFragment. The options menu shows the hint and undo items as the game manager says, and
 * offers items to SettingsMenuHelper before handling new game, home and statistics. onResume
 * snapshots the game manager's settings so updateAds can recreate the screen after they change.
 */
package com.briteren.android.cards;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.briteren.android.cards.layout.Analytics;
import com.briteren.android.cards.layout.PlayFragment;
import com.briteren.android.cards.preferences.MainPreferencesActivity;
import com.briteren.android.quavonia.R;

import java.util.Set;

import app.ui2.AccessibilityToasts;
import app.ui2.CardsApplication;

/**
 * This activity hosts {@link PlayFragment}.
 */
public class PlayActivity extends BaseCardsActivity {

    public static final org.slf4j.Logger LOG2 = org.slf4j.LoggerFactory.getLogger(PlayActivity.class);

    /**
     * Stays null unless the intent carries the key, so an absent id is told apart from 0.
     */
    public Long dealSequenceId;
    public PlayFragment tableFragment;
    public int initialSettingCount;
    public Set<String> initialSettingNames;

    @Override
    public final String getLogTag() {
        return "PlayActivity";
    }

    public void restartGame() {
        tableFragment.finishing = false;
        final Intent intent = new Intent(this, getClass());
        // The new intent targets this same class; finish() then ends the current instance so the
        // relaunched one takes its place.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG2.info("onCreate");

        adsActive = true;

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The containsKey check matters because getLong returns 0 for a missing key.
                if (bundle.containsKey("ARG_DEAL_SEQUENCE_ID")) {
                    dealSequenceId = bundle.getLong("ARG_DEAL_SEQUENCE_ID");
                }
            }
        }

        setContentView(R.layout.play_activity);

        final Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetStartWithNavigation(0);

        toolbar.setTitleMargin(0, 0, 0, 0);
        toolbar.requestLayout();


        getDelegate().setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getDelegate().setSupportActionBar(toolbar);

        // On recreation the fragment manager restores the fragment itself; adding it again would
        // put a second one in the container.
        if (savedInstanceState == null) {
            // if there is a dealSequenceId, this will be passed into the home fragment
            Fragment homeFragment = CardsApplication.instance.createHomeFragment();
            // args must be non-null whenever a deal id is present, so createHomeFragment has to
            // set an arguments bundle.
            Bundle args = homeFragment.getArguments();
            if (dealSequenceId != null) {
                args.putLong("ARG_DEAL_SEQUENCE_ID", dealSequenceId);
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.play_fragment_container, homeFragment, null);
            transaction.commit();

            fragmentManager = getSupportFragmentManager();
            // commit only schedules the transaction; running pending transactions now is what lets
            // findFragmentById below find the fragment.
            fragmentManager.executePendingTransactions();
        }

        // The cast requires the fragment in the container to be a PlayFragment, whether it was
        // just added or restored.
        tableFragment = (PlayFragment) getSupportFragmentManager().findFragmentById(R.id.play_fragment_container);

        canShowAchievements = true;

        org.slf4j.Logger accessibilityLog = AccessibilityToasts.log;

        TipPromptActivity.showIfNeeded(this,
                getString(R.string.tip_prompt_release_notes_version),
                R.string.tip_prompt_release_notes_title,
                R.string.tip_prompt_release_notes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LOG2.info("onCreateOptionsMenu");
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.play_activity, menu);
        // Visibility is recomputed each time the menu is built, and onResume invalidates the menu
        // so it is rebuilt on return.
        menu.findItem(R.id.action_hint).setVisible(CardsApplication.gameManager.isShowHintMenuItem());
        menu.findItem(R.id.action_undo).setVisible(CardsApplication.gameManager.isShowUndoMenuItem());
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly instead of passing the key on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SettingsMenuHelper navigationListener =
                new SettingsMenuHelper(this,
                        MainPreferencesActivity.class);
        // Settings items are tried first; only items the helper leaves unhandled reach the id
        // checks below.
        if( navigationListener.onSettingsItemSelected(this, item ) ) {
            return true;
        } else {
            int id = item.getItemId();

            if (id == R.id.action_new_game) {
                Analytics.getInstance().logEventWithParam(
                        "menu",
                        "content",
                        "menu_new_game");
                restartGame();
                return true;
            } else if (id == android.R.id.home) {
                Analytics.getInstance().logEventWithParam(
                        "menu",
                        "content",
                        "menu_home");
                finish();
                return true;
            } else if (id == R.id.action_statistics) {
                Analytics.getInstance().logEventWithParam(
                        "menu",
                        "content",
                        "menu_statistics");
                CardsApplication.instance.startGameActivity(this);
                return true;
            }

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG2.info("onResume");
        invalidateOptionsMenu();
        // Snapshot compared in updateAds to spot settings changes made while this screen was
        // away. It is taken once the screen is up: the game's own keys (the saved game, defaults
        // written on first read) change while the screen starts and must not count.
        initialSettingCount = CardsApplication.gameManager.getSettingCount();
        initialSettingNames = CardsApplication.gameManager.getSettingNames();
    }

    @Override
    public void updateAds() {
        // After the base update, the check below does nothing before the first onResume, because
        // the snapshot is still null. The count comparison catches keys that were added or
        // removed. The name-set comparison catches a key swapped for another at the same count,
        // for example 12 keys before and 12 after with one renamed.
        super.updateAds();

        // recreate when the settings changed since this screen was last shown
        if (initialSettingNames != null && (CardsApplication.gameManager.getSettingCount() != initialSettingCount || !CardsApplication.gameManager.getSettingNames().equals(initialSettingNames))) {
            // the new activity takes a new snapshot once it is up, so this fires once per change.
            recreate();
        }
    }

}
