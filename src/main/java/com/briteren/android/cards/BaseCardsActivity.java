/*
 * Base activity that connects each screen of the card app to a Play Games connector, ad loading,
 * sound playback and a busy spinner driven by pending requests. onCreate builds the sound player,
 * connector and request tracker and may start an ad consent update; onStart attaches the connector
 * to this activity and opens a MediaPlayer, and onStop undoes both. onResume reapplies the saved
 * settings: immersive flags, window background, orientation and ads. Action bar items start
 * sign-in, sign-out, achievements or leaderboards, and the screens they launch report back through
 * onActivityResult with request codes 9001, 10003 and 10004. Results are only handled while the
 * connector's activity is set, which is between onStart and onStop.
 */
package com.briteren.android.cards;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.briteren.android.cards.layout.Analytics;
import com.briteren.android.quavonia.R;

import debug.DebugLog;
import app.dispatch.BackendCallback;
import app.game.GameSettings;
import h5.GamesApi;
import games.SignOutTask;
import gamesservice.GamesServiceClient;
import gamesservice.RemoteExceptionHandler;
import gmsclient.GamesTask;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.base.SpinnerHost;
import swatch.ColorSwatchAdapter;
import app.ui2.AdController;
import app.ui2.CardsApplication;
import app.ui2.ConfirmDialogClickListener;
import app.ui2.ConsentUpdateListener;
import app.ui2.DismissListener;
import app.ui2.PlayClient;
import app.ui2.RequestTracker;
import app.ui2.SoundPlayer;

import java.util.Arrays;

// super class for activities in the app
// - provides google play game services support
// - provides ad support if necessary
// - adds action bar menu: play services sign in/sign out, achievements, leaderboard
public abstract class BaseCardsActivity extends AppCompatActivity implements GoogleApiConnector.ConnectionStateListener, SpinnerHost {

    /**
     * Shared class-wide logger; the connector and consent manager log through their own static
     * loggers instead.
     */
    public static final Logger LOG = LoggerFactory.getLogger(BaseCardsActivity.class);
    /**
     * Created in onCreate; its player field holds a MediaPlayer only between onStart and onStop.
     */
    public SoundPlayer soundPlayer;
    /**
     * Set by updateAds to a new InterstitialAdLoader for every ad choice except REMOVE_ADS, which
     * sets it to null.
     */
    public AdController adHolder;
    /**
     * Tracks pending request ids for the spinner; created in onCreate, so getRequestDelay and
     * removeRequest must not run before then.
     */
    public RequestTracker pendingRequests;

    /**
     * Kept so that visibility can be set on items after the menu is built.
     */
    public Menu optionsMenu; // reference to the menu created in onCreateOptionsMenu
    /**
     * Created in onCreate; onStart points its activity and listener at this instance and onStop
     * clears them.
     */
    public GoogleApiConnector playServices;
    /**
     * When true, the achievements and leaderboard items stay visible while signed out, provided
     * play services are available; tapping them then offers sign-in.
     */
    public boolean canShowAchievements = true;
    /**
     * Null until the first effective updateAds call, so the first call with adsActive set always
     * applies the current choice.
     */
    public AppPreferences.AdChoice lastAdChoice = null;
    public AppPreferences.AdConsent lastAdConsent = null;
    /**
     * Set in onDestroy so isFinishingOrDestroyed also reports true after destruction, when
     * isFinishing alone may not.
     */
    public boolean destroyed = false;

    // ads are only updated when this is set
    public boolean adsActive = false;

    /**
     * Returns a fixed prefix that every DebugLog.log call in this class puts before its message.
     */
    public String getLogTag() {
        return "AppPreferencesActivity: ";
    }

    // ask user whether to sign in
    public final void offerSignIn() {
        // The dialog is only shown when an achievements or leaderboard item is tapped while the
        // connector is not connected.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.offer_sign_in_title);
        // Yes is handled by a listener that is given this activity; No just closes the dialog.
        alertDialogBuilder.setPositiveButton(R.string.generic_yes, new ConfirmDialogClickListener(this));
        alertDialogBuilder.setNegativeButton(R.string.generic_no, DismissListener.INSTANCE);
        alertDialogBuilder.setMessage(R.string.offer_sign_in_prompt);
        alertDialogBuilder.create().show();
    }

    /**
     * Ends a request that was begun through getRequestDelay.
     */
    public void removeRequest(long requestId) {
        RequestTracker tracker = pendingRequests;
        // A request still delayed never showed the spinner, so only removal from the ready set
        // updates it; an unknown id is ignored.
        if (tracker.delayedIds.contains(requestId)) {
            tracker.delayedIds.remove(requestId);
        } else if (tracker.readyIds.contains(requestId)) {
            tracker.readyIds.remove(requestId);
            tracker.notifyActivity();
        }
    }

    /**
     * Lets callbacks that finish after the activity has gone check for it before they touch the
     * UI.
     */
    public boolean isFinishingOrDestroyed() {
        return isFinishing() || destroyed;
    }

    /**
     * Decides whether the Play Games menu items may be shown at all, using the version code
     * bundled with the client library.
     */
    public boolean isPlayServicesAvailable() {
        // check whether we should display play games menu items
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(this, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        if (status != ConnectionResult.SUCCESS) {
            // Errors the user could resolve are only traced; no resolution dialog is shown here,
            // and the method still returns false.
            if (availability.isUserResolvableError(status)) {
                GoogleApiConnector.LOG.trace("play services not available - but error is recoverable");
            }
            return false;
        }
        return true;
    }

    /**
     * Starts a screen whose result comes back to onActivityResult under requestCode.
     */
    public final void startActivitySafely(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Makes the system call onCreateOptionsMenu again, which recomputes the sign-in and Games item
     * visibility from the current connection state.
     */
    public void refreshOptionsMenu() {
        invalidateOptionsMenu();
    }

    /**
     * Writes the choice asynchronously with apply(). Passing true stores REMOVE_ADS. Passing false
     * changes the stored value only when it is REMOVE_ADS, and then resets it to
     * INTERSTITIAL_WITH_AUDIO, so any other ad choice is kept.
     */
    public void setRemoveAdsChoice(boolean isRemoveAdsRequested) {
        if (isRemoveAdsRequested) {
            CardsApplication.gameManager.preferences.edit().putString("adChoice", AppPreferences.AdChoice.REMOVE_ADS.toString()).apply();
        } else {
            // reset ad choice if necessary
            if (CardsApplication.gameManager.getAdChoice() == AppPreferences.AdChoice.REMOVE_ADS) {
                CardsApplication.gameManager.preferences.edit().putString("adChoice", AppPreferences.AdChoice.INTERSTITIAL_WITH_AUDIO.toString()).apply();
            }
        }
    }

    /**
     * Registers a new request with the tracker and returns whatever beginRequest yields;
     * removeLater is passed through unchanged.
     */
    public long getRequestDelay(boolean removeLater) {
        return pendingRequests.beginRequest(removeLater);
    }

    /**
     * Sets or clears the same four flag bits on the decor view and leaves every other visibility
     * bit as it was, so turning the setting off only undoes what turning it on added.
     */
    public final void applyImmersiveMode() {
        int newUiOptions;
        boolean immersiveMode = CardsApplication.gameManager.isImmersiveMode();
        // Reading the current flags first keeps bits that were set elsewhere from being
        // overwritten.
        int currentUiOptions = getWindow().getDecorView().getSystemUiVisibility();
        if (immersiveMode) {
            newUiOptions = currentUiOptions | 0x00000006 | 0x00000400 | 0x00001000 | 0x00000200;
        } else {
            newUiOptions = currentUiOptions & ~0x00000006 & ~0x00000400 & ~0x00001000 & ~0x00000200;
        }
        // The system can drop these flags when the window loses focus, so the method is also
        // called from onWindowFocusChanged and onResume.
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    // handle play services results
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Nothing is handled once the activity is stopped, because onStop sets connector.activity
        // to null.
        super.onActivityResult(requestCode, responseCode, data);
        DebugLog.log(getLogTag(), "onActivityResult requestCode " + requestCode + " responseCode " + responseCode);
        LOG.info("onActivityResult requestCode {} responseCode {}", requestCode, responseCode);
        GoogleApiConnector connector = playServices;
        if (connector.activity != null) {
            // 9001 is the sign-in request, which the log line names RC_SIGN_IN; 10003 and 10004
            // are the codes used when launching the achievements and leaderboard screens.
            if (requestCode != 9001) {
                // reconnect required after achievements or leaderboard UI
                if ((requestCode == 10003 || requestCode == 10004) && responseCode == 10001) {
                    connector.doDisconnect();
                }
            } else {
                GoogleApiConnector.LOG.info("onActivityResult with requestCode == RC_SIGN_IN, responseCode={} stopped={}",
                        responseCode, connector.activity == null);
                // Both flags are cleared before any branch runs, so a later connection failure is
                // treated as a new sign-in attempt and not as a resolution still in progress.
                connector.signInRequested = false;
                connector.isResolving = false;
                // Only a successful result retries the connection. Response 10001 shows the error
                // and also disconnects; any other response shows the same error message but leaves
                // the client as it is.
                if (responseCode == RESULT_OK) {
                    connector.googleApiClient.connect();
                } else if (responseCode == 10001) {
                    GoogleApiConnector.showErrorDialog(connector.activity, 9001, responseCode,
                            R.string.connection_manager_toast_signin_other_error);
                    connector.doDisconnect();
                } else {
                    GoogleApiConnector.showErrorDialog(connector.activity, 9001, responseCode,
                            R.string.connection_manager_toast_signin_other_error);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log(getLogTag(), "onCreate");
        // The helpers are created here, before onStart uses them; onStart reads soundPlayer and
        // playServices without a null check.
        soundPlayer = new SoundPlayer(this);
        // The hardware volume keys then control the music stream, which is the stream the sound
        // player uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        playServices = new GoogleApiConnector(this);
        pendingRequests = new RequestTracker(this);

        // The consent check is skipped completely once ads have been removed.
        if (!CardsApplication.gameManager.isAdsRemoved()) {
            // update ad consent information if appropriate
            AdConsentManager adConsentManager = new AdConsentManager(this);
            // A value of 0 means no prompt time has been stored yet.
            long adConsentLastPromptTime = CardsApplication.gameManager.preferences.getLong("adConsentLastPromptTime", 0L);
            // if we have chosen an ad consent option but there is no ad consent time then set now as prompt time
            if (adConsentLastPromptTime == 0 && CardsApplication.gameManager.getAdConsent() != AppPreferences.AdConsent.NOT_NEEDED) {
                AdConsentManager.LOG.trace("no last time, but already chosen");
                adConsentLastPromptTime = System.currentTimeMillis();
                CardsApplication.gameManager.preferences.edit().putLong("adConsentLastPromptTime", adConsentLastPromptTime).apply();
            }
            // ask again after 180 days
            long timePassed = System.currentTimeMillis() - adConsentLastPromptTime;
            // 1000L makes the product a long: 1000 × 60 × 60 × 24 × 30 × 6 = 15,552,000,000 ms,
            // which is 180 days and would overflow an int.
            boolean exceedsTimeToAsk = (timePassed > 1000L * 60 * 60 * 24 * 30 * 6);
            boolean weAreNotInEuroZone = CardsApplication.gameManager.getAdConsent() == AppPreferences.AdConsent.NOT_NEEDED;
            // An update is requested when the last prompt is older than 180 days or when consent
            // is NOT_NEEDED; with NOT_NEEDED the update therefore runs on every onCreate.
            boolean needToCheckUpdate = exceedsTimeToAsk || weAreNotInEuroZone;
            AdConsentManager.LOG.debug("time to update information: {}", needToCheckUpdate);
            if (needToCheckUpdate) {
                // update consent information
                ConsentInformation consentInformation = ConsentInformation.getInstance(this);
                String[] publisherIds = {getString(R.string.google_ad_publisher_id)};
                AdConsentManager.LOG.trace("requesting update consent info");
                // The answer arrives asynchronously in a ConsentUpdateListener that wraps the
                // consent manager created above.
                consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentUpdateListener(adConsentManager));
            }
        }

        // Observed with this activity as owner, so a completed remove-ads purchase is delivered to
        // a BackendCallback bound to this activity.
        CardsApplication.instance.ads.removeAdsPurchased.observe(this, new BackendCallback(this));

    }

    // This method creates the UI in the action bar (or overflow, as needed).
    // The standard items (sign in, achievements, leaderboard) are only shown if play services are available
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stored so that later code can adjust items on the menu built here.
        this.optionsMenu = menu;

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Converts the physical width to dp. For example, 1080 px at density 3.0 is 360 dp, which
        // falls in the 360–439 band and allows 3 icons.
        float outDpi = getResources().getDisplayMetrics().density;
        float dpWidth = outMetrics.widthPixels / outDpi;
        int defaultIconCount;
        if (dpWidth < 360) {
            defaultIconCount = 2;
        } else if (dpWidth < 440) {
            defaultIconCount = 3;
        } else if (dpWidth < 520) {
            defaultIconCount = 4;
        } else if (dpWidth < 600) {
            defaultIconCount = 5;
        } else {
            // 600 dp +
            defaultIconCount = 6;
        }

        // only allow a limited number of items as icons depending on the screen width, the rest go in the overflow
        int iconCount = 0;
        // always show menu items with icons while less than default icon count
        for (int i = 0; i < menu.size(); i++) {
            if (iconCount < defaultIconCount) {
                MenuItem menuItem = menu.getItem(i);
                if (menuItem.getIcon() != null) {
                    menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    iconCount++;
                }
            }
        }
        // Read once, so all four items below are decided from the same connection snapshot.
        boolean isPlayServicesLoggedIn = playServices.isConnected();

        // show access to the Games API UI depending on sign in state and play services availability
        if (optionsMenu != null) {
            boolean isPlayServicesAvailable = isPlayServicesAvailable();
            // Each item is checked for null first because subclasses may inflate menus that leave
            // some of these items out.
            if (optionsMenu.findItem(R.id.action_sign_in) != null) {
                // Exactly one of sign-in and sign-out is visible when play services are available,
                // and neither is visible when they are not.
                boolean showSignIn = isPlayServicesAvailable && !isPlayServicesLoggedIn;
                optionsMenu.findItem(R.id.action_sign_in).setVisible(showSignIn);
            }
            if (optionsMenu.findItem(R.id.action_sign_out) != null) {
                boolean showSignOut = isPlayServicesAvailable && isPlayServicesLoggedIn;
                optionsMenu.findItem(R.id.action_sign_out).setVisible(showSignOut);
            }
            if (optionsMenu.findItem(R.id.action_achievements) != null) {
                boolean showAchievements = isPlayServicesAvailable && (isPlayServicesLoggedIn || canShowAchievements);
                optionsMenu.findItem(R.id.action_achievements).setVisible(showAchievements);
            }
            if (optionsMenu.findItem(R.id.action_leaderboards) != null) {
                boolean showLeaderboards = isPlayServicesAvailable && (isPlayServicesLoggedIn || canShowAchievements);
                optionsMenu.findItem(R.id.action_leaderboards).setVisible(showLeaderboards);
            }
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOG.trace("onDestroy");
        destroyed = true;
    }

    // handle action bar item clicks here.  the action bar will automatically handle clicks on the Home/Up button, so long as you specify a parent activity in AndroidManifest.xml.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Stays null if fetching the Games intent throws, so no screen is launched in that case.
        Intent intent = null;
        if (id == R.id.action_sign_in) {
            Analytics.getInstance().logEventWithParam("menu", "content", "menu_play_services_sign_in");
            GoogleApiConnector connector = playServices;
            GoogleApiConnector.LOG.trace("doSignIn");
            // Marks the connection as user-requested before connecting; onActivityResult clears
            // this flag when the sign-in screen returns.
            connector.signInRequested = true;
            connector.googleApiClient.connect();
            return true;
        } else if (id == R.id.action_sign_out) {
            Analytics.getInstance().logEventWithParam("menu", "content", "menu_play_services_sign_out");
            GoogleApiConnector connector = playServices;
            GoogleApiConnector.LOG.trace("doSignOut");
            connector.signInRequested = false;
            GoogleApiClient apiClient = connector.googleApiClient;
            // The sign-out task is queued on the client before the disconnect, and onSignedOut
            // then lets the connector update its listeners.
            apiClient.execute(new SignOutTask(apiClient));
            connector.doDisconnect();
            connector.onSignedOut();
            return true;
        } else if (id == R.id.action_achievements) {
            Analytics.getInstance().logEventWithParam("menu", "content", "menu_play_services_achievements");
            if (playServices.isConnected()) {
                PlayClient playClient = playServices.googleApiHelper;
                // The intent is built by the Games service behind the connected client; a
                // RemoteException from that service is passed to the shared handler, not thrown to
                // the caller.
                GamesTask gamesClient = GamesApi.getGamesClient(playClient.client);
                try {
                    intent = ((GamesServiceClient) gamesClient.getService()).getAchievementsIntent();
                } catch (RemoteException e) {
                    RemoteExceptionHandler.handle(e);
                }
                if (intent != null) {
                    // Launched with 10003 so that onActivityResult can recognise the achievements
                    // result.
                    this.startActivitySafely(intent, 10003);
                }
            } else {
                // Offers sign-in instead of opening the screen, since both Games screens need a
                // connection.
                offerSignIn();
            }
            return true;
        } else if (id == R.id.action_leaderboards) {
            Analytics.getInstance().logEventWithParam("menu", "content", "menu_play_services_leaderboards");
            if (playServices.isConnected()) {
                PlayClient playClient = playServices.googleApiHelper;
                // Only the wins leaderboard is opened; the two -1 arguments are passed to
                // getLeaderboardIntent as they stand.
                String leaderboardId = getString(R.string.leaderboard_wins);
                GamesTask gamesClient = GamesApi.getGamesClient(playClient.client);
                try {
                    intent = ((GamesServiceClient) gamesClient.getService()).getLeaderboardIntent(leaderboardId, -1, -1);
                } catch (RemoteException e) {
                    RemoteExceptionHandler.handle(e);
                }
                if (intent != null) {
                    // Launched with 10004, the leaderboard code that onActivityResult checks.
                    this.startActivitySafely(intent, 10004);
                }
            } else {
                offerSignIn();
            }
            return true;
        }

        // Other items, including Home/Up, go to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.log(getLogTag(), "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log(this.getLogTag(), "onResume");

        // output all preferences to log, to detect issues
        GameSettings appPreferences = (GameSettings) CardsApplication.gameManager;

        // Each setting is recorded as a key on DebugLog every time the activity resumes, so the
        // recorded values follow changes made on the settings screen.
        DebugLog.setKey("gameOverChoice", appPreferences.getGameOverChoice());
        DebugLog.setIntKey("handsToGameOver", appPreferences.getHandsPerGame());
        DebugLog.setIntKey("pointsToGameOver", appPreferences.getPointsPerGame());
        DebugLog.setKey("playerComputerLevels", appPreferences.getPlayerComputerLevels());
        DebugLog.setKey("adChoice", appPreferences.getAdChoice());
        DebugLog.setKey("viewHandsType", appPreferences.getViewHandsType());
        DebugLog.setKey("adConsent", appPreferences.getAdConsent());
        DebugLog.setKey("animationSpeedValue", appPreferences.getAnimationSpeed());
        DebugLog.setKey("biddingHintsType", appPreferences.getBiddingHintsType());
        DebugLog.setBoolKey("clickToDismissTrick", appPreferences.isClickToDismissTrick());
        // The two claim options without a getter are read straight from the preferences, with
        // false as the default.
        DebugLog.setBoolKey("computerAlwaysAcceptsClaims", appPreferences.preferences.getBoolean("computerAlwaysAcceptsClaims", false));
        DebugLog.setBoolKey("computerCanClaim", appPreferences.canComputerClaim());
        DebugLog.setBoolKey("computerClaimsOnFirstTrick", appPreferences.preferences.getBoolean("computerClaimsOnFirstTrick", false));
        DebugLog.setIntKey("deckChoice", appPreferences.getDeckChoice());
        DebugLog.setKey("handDisplay", appPreferences.getHandDisplay());
        DebugLog.setBoolKey("immersiveMode", appPreferences.isImmersiveMode());
        DebugLog.setBoolKey("alwaysAcceptClaims", appPreferences.isAlwaysAcceptClaims());
        DebugLog.setKey("playHintsType", appPreferences.getPlayHintsType());
        DebugLog.setKey("screenOrientation", appPreferences.getScreenOrientation());
        DebugLog.setKey("selectCardMethod", appPreferences.getSelectCardMethod());
        DebugLog.setKey("windowBackground", appPreferences.getWindowBackground());
        DebugLog.setKey("calnoLinMovementType", appPreferences.getCalnoLinMovementType());
        DebugLog.setBoolKey("calnoLinShowAllHands", appPreferences.isCalnoLinShowAllHands());
        DebugLog.setBoolKey("showHintMenuItem", appPreferences.isShowHintMenuItem());
        DebugLog.setBoolKey("showHandOver", appPreferences.isShowHandOver());
        DebugLog.setBoolKey("showUndoMenuItem", appPreferences.isShowUndoMenuItem());
        DebugLog.setBoolKey("highlightPlayableCards", appPreferences.getHighlightPlayableCards() == AppPreferences.YesNo.YES);
        DebugLog.setKey("sortDirectionChoice", appPreferences.getSortDirection());
        DebugLog.setBoolKey("soundEffects", appPreferences.isSoundEffects());
        DebugLog.setBoolKey("customDealSequence", appPreferences.isCustomDealSequence());
        DebugLog.setKey("trumpLocationChoice", appPreferences.getTrumpLocation());
        DebugLog.setKey("autoPlayChoice", appPreferences.getAutoPlayChoice());
        DebugLog.setKey("customComputerAi", appPreferences.getComputationSettings());
        DebugLog.setKey("gameType", appPreferences.getGameType());
        DebugLog.setKey("honorScoringType", appPreferences.getHonorScoringType());

        // immersive mode can be changed via settings, ensure changes here are picked up
        applyImmersiveMode();

        // Set the window background
        ColorSwatchAdapter csa = new ColorSwatchAdapter(this, R.array.windowBackgroundEntries, R.array.windowBackgroundValues);
        // The first swatch value is the fallback when no background has been saved.
        String defaultBackground = csa.values[0].toString();
        // The background is read from the default shared preferences, not from the game manager's
        // preferences field.
        String windowBackground = PreferenceManager.getDefaultSharedPreferences(this).getString("windowBackground", defaultBackground);
        Drawable d = csa.getItemDrawable(Arrays.asList(csa.values).indexOf(windowBackground));
        ImageView bg = findViewById(R.id.background_image_view);
        // The background view is optional, so layouts that lack it are skipped.
        if (bg != null) {
            bg.setImageDrawable(d);
        }

        // The stored orientation setting is mapped through AppPreferences.orientationValues to the
        // value passed to setRequestedOrientation.
        setRequestedOrientation(AppPreferences.orientationValues.get(CardsApplication.gameManager.getScreenOrientation()));
        // only update ads if the ad settings have changed
        updateAds();
    }

    @Override
    public void onStart() {
        // Each onStart creates a new MediaPlayer because onStop releases the previous one.
        super.onStart();
        DebugLog.log(getLogTag(), "onStart");
        SoundPlayer player = soundPlayer;
        player.player = new MediaPlayer();
        player.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        GoogleApiConnector connector = playServices;
        // Attaching the activity here turns on result handling in onActivityResult and sends
        // connection callbacks to this activity.
        connector.activity = this;
        connector.listener = this;
        // Only an unconnected client is asked to connect, so a connection made earlier is not
        // restarted.
        if (connector.isConnected()) {
            GoogleApiConnector.LOG.trace("client was already connected on onStart");
        } else {
            GoogleApiConnector.LOG.trace("attempting to connect client silently");
            connector.googleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLog.log(getLogTag(), "onStop");
        SoundPlayer player = soundPlayer;
        // The player is reset, released and set to null, so any use of it between onStop and the
        // next onStart would find null.
        player.player.reset();
        player.player.release();
        player.player = null;
        GoogleApiConnector connector = playServices;
        GoogleApiConnector.LOG.trace("doOnStopDisconnect");
        // Disconnects while the listener is still attached, and only then detaches the listener
        // and activity.
        connector.doDisconnect();
        connector.listener = null;
        connector.activity = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LOG.debug("onWindowFocusChanged {}", hasFocus);

        // Flags are reapplied only when focus returns, because the system may have cleared them
        // while a dialog or another window had focus.
        if (hasFocus) {
            applyImmersiveMode();
        }
    }

    // show/hide the spinner
    @Override
    public void setSpinnerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden spinner takes up no space in the layout.
        findViewById(R.id.progress_spinner).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // fit the spinner to the toolbar size
    public final void fitSpinnerToToolbar(Toolbar toolbar) {
        // Runs only with the compact toolbar setting; otherwise the toolbar and spinner keep their
        // layout sizes.
        if (CardsApplication.gameManager.isCompactToolbar()) {
            // set the height and padding of the toolbar and spinner so that the spinner is vertically centered
            Resources.Theme theme = this.getTheme();
            TypedArray ta = theme.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            // Falls back to -1 if the theme does not define actionBarSize.
            int height = ta.getDimensionPixelSize(0, -1);
            ta.recycle();

            // set the toolbar height to 85% of the standard action bar size
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            // Example: an action bar size of 168 px becomes (int)(168 × 0.85) = 142 px.
            layoutParams.height = (int) (height * 0.85);
            toolbar.setLayoutParams(layoutParams);
            View progressSpinner = findViewById(R.id.progress_spinner);
            if (progressSpinner != null) {
                // set the spinner padding so it is centered inside the toolbar
                int padding = 0;
                // Continuing the example with a top padding of 24 px: spinnerSize = 168 − 48 =
                // 120, excess = 142 − 120 = 22, and the padding becomes 22 / 4 = 5 px at top and
                // bottom.
                int spinnerSize = height - 2 * progressSpinner.getPaddingTop();
                int excess = layoutParams.height - spinnerSize;
                // If the spinner does not fit, the excess is zero or negative, so the vertical
                // padding is set to 0.
                if (excess > 0) {
                    padding = excess / 4;
                }
                progressSpinner.setPadding(progressSpinner.getPaddingLeft(), padding, progressSpinner.getPaddingRight(), padding);
            }
        }
    }

    // create or remove the ad holder when the ad choice or consent has changed
    public void updateAds() {
        // only update when choice changes
        if ((CardsApplication.gameManager.getAdChoice() != lastAdChoice || CardsApplication.gameManager.getAdConsent() != lastAdConsent) && adsActive) {
            switch (CardsApplication.gameManager.getAdChoice()) {
                case REMOVE_ADS:
                    // remove ads
                    adHolder = null;
                    break;
                case BANNER:
                case REWARDED_VIDEO:
                case REWARDED_VIDEO_ALWAYS_SHOW:
                case INTERSTITIAL_WITH_AUDIO:
                // Every ad choice except REMOVE_ADS creates a new InterstitialAdLoader with
                // autoShow turned on, requests an ad right away, and replaces the previous holder.
                case INTERSTITIAL: {
                    InterstitialAdLoader adLoader = new InterstitialAdLoader(this);
                    adLoader.autoShow = true;
                    adLoader.requestAd();
                    adHolder = adLoader;
                    break;
                }
                default:
                    break;
            }
            // The current values are saved only after a change has been applied, so later calls
            // with the same choice and consent do nothing.
            lastAdChoice = CardsApplication.gameManager.getAdChoice();
            lastAdConsent = CardsApplication.gameManager.getAdConsent();
        }
    }
}
