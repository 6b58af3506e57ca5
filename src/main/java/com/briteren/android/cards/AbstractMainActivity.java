/*
 * Base main screen for a card game, with subclasses supplying a MainScreenConfig that names the
 * game activity, drawables, menu activity and card listeners. Each resume, and each purchase or
 * sign-in change, runs refreshViews, which decides which sections and buttons are visible from the
 * shared CardsApplication.gameManager and ad state. A launch or new intent carrying a data URI
 * with a numeric s query parameter clears the saved game and opens the game activity with that
 * deal sequence id. onStart moves the sign-in state to connecting or not available, and
 * refreshOptionsMenu later moves it to logged in or out; every state except connecting hides
 * LoadingOverlay.
 */
package com.briteren.android.cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.briteren.android.quavonia.R;

import config.MainScreenConfig;

import app.dispatch.SwitchRunnable;

import app.game.GameSettings;

import app.spades.AbstractOptions;

import app.ui2.CancelDialogClickListener;
import app.ui2.CancelDialogClickListener2;
import app.ui2.CardListener;
import app.ui2.CardsApplication;
import app.ui2.DialogClickListener;
import app.ui2.ErrorDialog;
import app.ui2.GameClickListener;
import app.ui2.GameMenuClickListener;
import app.ui2.UnusedDialogClickListener;

import com.briteren.android.cards.layout.Analytics;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractMainActivity extends BaseCardsActivity {
    public static final Logger LOG3 = LoggerFactory.getLogger(AbstractMainActivity.class);

    public final MainScreenConfig config;
    /**
     * Set only by handleIntent, and overwritten on every call, so an intent without a valid link
     * resets it to null; startGameActivity forwards it when non-null.
     */
    public Long dealSequenceId;
    public LoadingOverlay loadingOverlay = new LoadingOverlay();

    public AbstractMainActivity(MainScreenConfig config) {
        super();
        this.config = config;
    }

    public enum SignInState {
        INIT,
        PLAY_SERVICES_CONNECTING,
        PLAY_SERVICES_LOGGED_IN,
        PLAY_SERVICES_LOGGED_OUT,
        PLAY_SERVICES_NOT_AVAILABLE
    }

    /**
     * Holds the delayed-show state shared with updateSignInState: pendingShow is non-null only
     * while a show is queued on handler, and shown records whether the overlay is up.
     */
    public class LoadingOverlay {
        public final AbstractMainActivity activity = AbstractMainActivity.this;
        /**
         * The no-argument Handler binds to the looper of the thread that constructs the activity,
         * so pendingShow runs on that thread.
         */
        public final Handler handler = new Handler();
        public Runnable pendingShow = null;
        public boolean shown = false;

        /**
         * Works from any state: a queued show is cancelled so it cannot appear after this call,
         * and the main view is always made visible again even when nothing was shown.
         */
        public void hide() {
            LOG3.trace("hiding loading screen");
            if (shown) {
                shown = false;
            } else if (pendingShow != null) {
                LOG3.trace("waiting to display loading screen, cancel show");
                handler.removeCallbacks(pendingShow);
                pendingShow = null;
            }
            findViewById(R.id.main).setVisibility(View.VISIBLE);
            findViewById(R.id.loading_overlay).setVisibility(View.GONE);
        }
    }

    @Override
    public final String getLogTag() {
        return "MainActivity: ";
    }

    @Override
    public void refreshOptionsMenu() {
        invalidateOptionsMenu();
        if (playServices.isConnected()) {
            updateSignInState(SignInState.PLAY_SERVICES_LOGGED_IN);
        } else {
            updateSignInState(SignInState.PLAY_SERVICES_LOGGED_OUT);
        }
        refreshViews();
    }

    @Override
    public void setRemoveAdsChoice(boolean removeAdsChoice) {
        // Refreshing afterwards lets the purchase button and more-games section reflect the new
        // choice at once.
        super.setRemoveAdsChoice(removeAdsChoice);
        refreshViews();
    }

    public final void clearSavedGame() {
        // Removing the gameJson preference also hides the continue button on the next
        // refreshViews, since that button depends on the same key.
        CardsApplication.gameManager.clearSavedGame("gameJson");
        startGameActivity();
    }

    public void startGameActivity() {
        Intent intent = new Intent(this, (Class) config.gameActivityClass);

        if (dealSequenceId != null) {
            intent.putExtra("ARG_DEAL_SEQUENCE_ID", dealSequenceId);
        }

        // CLEAR_TOP reuses an existing game activity and finishes any activities above it instead
        // of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public final boolean isAdFree() {
        Boolean isPremium = CardsApplication.instance.ads.removeAdsPurchased.getValue();
        // A null LiveData-style value counts as not purchased; either a purchase or premium status
        // from gameManager is enough.
        return (isPremium != null && isPremium) || CardsApplication.gameManager.hasPremium();
    }

    public final void handleIntent() {
        Intent intent = getIntent();

        boolean hasDynamicLink = intent != null && intent.getData() != null;
        Long dealSequenceId = null;
        if (hasDynamicLink) {
            try {
                // A missing s parameter passes null to parseLong, which throws like any
                // non-numeric value; the error dialog shows and the id stays null, so the tip
                // prompt runs instead.
                dealSequenceId = Long.parseLong(intent.getData().getQueryParameter("s"));
            } catch (Exception e) {
                new ErrorDialog(this, R.string.deal_sequence_share_failed).show2();
            }
        }

        this.dealSequenceId = dealSequenceId;

        // With an id, the flow continues to clearSavedGame and then startGameActivity, which reads
        // the field set just above.
        if (dealSequenceId != null) {
            Analytics.getInstance().logEvent("load_deal_sequence");
            clearSavedGame();
        } else {
            TipPromptActivity.showIfNeeded(this, getString(R.string.tip_prompt_release_notes_version), R.string.tip_prompt_release_notes_title, R.string.tip_prompt_release_notes);
        }
    }

    public final void updateSignInState(SignInState state) {
        LOG3.debug("new state is {}", state);
        switch (state) {
            case PLAY_SERVICES_NOT_AVAILABLE:
                loadingOverlay.hide();
                break;
            case PLAY_SERVICES_LOGGED_OUT:
                loadingOverlay.hide();
                break;
            case PLAY_SERVICES_LOGGED_IN:
                loadingOverlay.hide();
                break;
            case PLAY_SERVICES_CONNECTING:
                // The loading screen is shown after a 200 ms delay unless hidden before then.
                if (!loadingOverlay.shown && loadingOverlay.pendingShow == null) {
                    LOG3.trace("waiting to show loading screen");
                    loadingOverlay.pendingShow = new SwitchRunnable(loadingOverlay);
                    loadingOverlay.handler.postDelayed(loadingOverlay.pendingShow, 200);
                    // Both views are hidden during the delay, so the screen stays blank for up to
                    // 200 ms instead of flashing the overlay for a fast connection.
                    findViewById(R.id.main).setVisibility(View.GONE);
                    findViewById(R.id.loading_overlay).setVisibility(View.GONE);
                }
                break;
        }
    }

    public void refreshViews() {
        invalidateOptionsMenu();

        CardListener secondaryListener = config.secondaryListener;
        if (secondaryListener != null) {
            secondaryListener.onCardMessage(this, CardsApplication.gameManager.getPlayerComputerLevels());
        }
        // The game type is read through a cast to GameSettings, so gameManager must implement it;
        // the same cast is used for the custom-rules check below.
        config.primaryListener.onCardMessage(this, ((GameSettings) CardsApplication.gameManager).getGameType().toString());

        ((ImageView) findViewById(R.id.main_left_drawable)).setImageResource(config.leftDrawableId);
        ((ImageView) findViewById(R.id.main_right_drawable)).setImageResource(config.rightDrawableId);

        final View purchaseButton = findViewById(R.id.main_purchase_remove_ads);
        // The purchase button appears only when ads are active and billing can be used; otherwise
        // the optional placeholder is also collapsed so no gap remains.
        if (!isAdFree() && CardsApplication.instance.ads.isBillingAvailable()) {
            purchaseButton.setOnClickListener(new GameClickListener(this, 0));
            purchaseButton.setVisibility(View.VISIBLE);
        } else {
            View placeholderView = findViewById(R.id.main_purchase_remove_ads_placeholder);
            if (placeholderView != null) {
                placeholderView.setVisibility(View.GONE);
            }
            purchaseButton.setVisibility(View.GONE);
        }

        // Example: with no purchase and no premium, isAdFree is false and the more-games section
        // is visible; buying removal hides it on the next refresh.
        final boolean moreGamesVisible = !isAdFree();

        findViewById(R.id.main_more_games_section).setVisibility(moreGamesVisible ? View.VISIBLE : View.GONE);

        boolean resumeAvailable = CardsApplication.gameManager.hasPreference("gameJson");
        findViewById(R.id.main_continue_game).setVisibility(resumeAvailable ? View.VISIBLE : View.GONE);

        AbstractOptions.GameTypeProvider type = ((GameSettings) CardsApplication.gameManager).getGameType();
        // The save-rules button is shown only when the current type is, by identity, the first
        // entry of its non-null custom type list.
        boolean showCustomSection = (type.getCustomGameTypes() != null && type.getCustomGameTypes().get(0) == type);
        findViewById(R.id.main_save_rules).setVisibility(showCustomSection ? View.VISIBLE : View.GONE);

        if (showCustomSection) {
            findViewById(R.id.main_save_rules).setOnClickListener(new GameMenuClickListener(this, 0));
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        fitSpinnerToToolbar(myToolbar);
        setSupportActionBar(myToolbar);



        findViewById(R.id.main_new_game).setOnClickListener(new GameMenuClickListener(this, 1));
        findViewById(R.id.main_continue_game).setOnClickListener(new GameClickListener(this, 1));


        CardListener secondaryListener = config.secondaryListener;
        if (secondaryListener != null) {
            secondaryListener.onCardSelected(this);
        }
        config.primaryListener.onCardSelected(this);

        // A non-null bundle means the activity is being recreated, so the launch intent was
        // already handled and is not processed twice.
        if (savedInstanceState == null) {
            handleIntent();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_activity, menu);
        // Inflating before calling super lets the superclass see and adjust the items from
        // main_activity.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because handleIntent reads getIntent, which would otherwise still
        // return the launch intent.
        setIntent(intent);
        handleIntent();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Checked in order: statistics, then the settings helper, then reset, then the superclass;
        // the first match consumes the event.
        if (item.getItemId() == R.id.action_statistics) {
            Analytics.getInstance().logEventWithParam("menu", "content", "menu_statistics");
            CardsApplication.instance.startGameActivity(AbstractMainActivity.this);
            return true;
        }

        if (new SettingsMenuHelper(this, config.menuActivityClass).onSettingsItemSelected(this, item)) {
            return true;
        }

        if (item.getItemId() == R.id.action_reset) {
            Analytics.getInstance().logEventWithParam("menu", "content", "menu_reset");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.main_dialog_reset_title);
            builder.setMessage(R.string.main_dialog_reset_message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.main_dialog_reset_yes, new DialogClickListener(this))
                    .setNegativeButton(R.string.main_dialog_reset_no, CancelDialogClickListener.INSTANCE);
            AlertDialog alert = builder.create();
            alert.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        LOG3.trace("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG3.trace("onResume");

        refreshViews();

        // Two long presses on the title soon after it is shown open the experimental features dialog.
        final TextView exptalFeatures = findViewById(R.id.main_title1);
        // A new listener is created on each resume, so its press count and 2.5 s window restart
        // every time the screen returns.
        exptalFeatures.setOnLongClickListener(new DevelopmentMenu());
    }

    /**
     * Counts long presses on the title; the second within 2.5 s of its creation opens the
     * experimental features dialog, whose Yes opens the development settings of owner.
     */
    public class DevelopmentMenu implements View.OnLongClickListener {
            public final Activity owner = AbstractMainActivity.this;
            /**
             * Timestamp of construction, not of the first press, so the window starts when
             * onResume installs the listener.
             */
            final long createdAt = System.currentTimeMillis();
            int count = 0;

            @Override
            public boolean onLongClick(View v) {
                count++;
                final long diff = System.currentTimeMillis() - createdAt;
                LOG3.debug("display diff {} press timeout {} count {}", diff, ViewConfiguration.getLongPressTimeout(), count);
                // Example: presses at 900 ms and 2000 ms give count 2 with diff 2000, so the
                // dialog opens; a second press at 2600 ms does not, and any later press can never
                // qualify.
                if (diff < 2500 && count >= 2) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(AbstractMainActivity.this);

                    builder.setTitle("Experimental features")
                            .setMessage("Continue?")
                            .setCancelable(true)
                            .setPositiveButton("Yes", new DialogClickListener(this))
                            .setNegativeButton("No", CancelDialogClickListener2.INSTANCE)
                            .setNeutralButton("Test", UnusedDialogClickListener.INSTANCE);
                    final AlertDialog alert = builder.create();
                    alert.show();
                }
                // Returning true consumes the long press, so no normal click or context menu
                // follows it.
                return true;
            }
    }

    @Override
    public void onStart() {
        super.onStart();
        LOG3.trace("onStart");

        // The connecting state only queues the overlay; it stays until refreshOptionsMenu or
        // another state hides it.
        if (isPlayServicesAvailable()) {
            updateSignInState(SignInState.PLAY_SERVICES_CONNECTING);
        } else {
            updateSignInState(SignInState.PLAY_SERVICES_NOT_AVAILABLE);
        }
    }
}
