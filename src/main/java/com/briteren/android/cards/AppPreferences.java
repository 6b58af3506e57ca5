/*
 * Reads and writes the app's settings in the default SharedPreferences. Choice settings are stored
 * as enum constant names, and fractional AI and animation settings are stored as small integers.
 * The constructor prepares the store before any getter runs: it resets it when it is empty or its
 * version differs, clears the saved game when the saved-game format changes, fills two missing
 * keys and migrates the old string animation speed. Most enum getters share one pattern: read the
 * name, write the default if the key is absent, and rewrite the default if the stored value cannot
 * be parsed. Subclasses supply the game's settings through getGameSettings and applyGameSettings,
 * and resetPreferences calls applyGameSettings.
 */
package com.briteren.android.cards;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import app.spades.AbstractOptions;
import app.spades.GameOptions;
import app.cards.Direction;
import app.ui2.AccessibilityToasts;
import app.ui2.CardsApplication;
import app.ui2.PreferencesUtil;
import debug.DebugLog;
import com.google.common.collect.ImmutableMap;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.cards.calnolin.CalnoLinController;
import com.briteren.android.quavonia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A collection of application preferences.
 */
public abstract class AppPreferences {
  private static final String TAG = "AppPreferences";

  /**
   * These defaults serve two roles: resetPreferences writes them, and the enum getters fall back
   * to them when a key is missing or unreadable. Changing one therefore changes both the initial
   * value and the recovery value.
   */
  public static final AdChoice defaultAdChoice = AdChoice.INTERSTITIAL_WITH_AUDIO;
  public static final TrickDismissMode defaultAutoFinishPlayType = TrickDismissMode.TAP_TO_DISMISS_TRICK;
  public static final AdConsent defaultAdConsent = AdConsent.NOT_NEEDED;
  public static final BiddingHintsType defaultBiddingHintsType = BiddingHintsType.WHEN_ASKED;
  public static final PlayHintsType defaultPlayHintsType = PlayHintsType.WHEN_ASKED;
  public static final SelectCardMethod defaultSelectCardMethod = SelectCardMethod.DRAG_FINGER;
  public static final WindowBackground defaultWindowBackground = WindowBackground.GREEN_900;
  public static final CalnoLinController.MovementType defaultCalnoLinMovementType = CalnoLinController.MovementType.BY_TRICK;
  public static final YesNo defaultHighlightPlayableCards = YesNo.YES;
  public static final SortDirection defaultSortDirection = SortDirection.ASCENDING;
  public static final ScreenOrientation defaultScreenOrientation = ScreenOrientation.UNSPECIFIED;
  public static final TrumpLocation defaultTrumpLocation = TrumpLocation.RIGHT;
  public static final AutoPlayChoice defaultAutoPlayChoice = AutoPlayChoice.AUTO_PLAY_DISABLED;
  public static final HandsViewType defaultViewHandsType = HandsViewType.DEFAULT;

  /**
   * This is the application context, so it can outlive any activity; it is used for string
   * resources.
   */
  public final Context context;

  /**
   * These are game-specific fallbacks for hands, points, scoring, AI settings and custom game
   * types. resetPreferences also passes them to applyGameSettings.
   */
  public final GameOptions gameSettings;
  /**
   * onPreferencesChanged sets this to null; no code in this class assigns it any other value.
   */
  public GameOptions gameSettingsOverride;

  /**
   * This is the one store every getter and writer here uses. getCustomOptions and hasPreference
   * fetch the same default store again instead of using this field.
   */
  public final SharedPreferences preferences;

  /**
   * The constructor compares this with the stored KEY_PREFERENCES_VERSION; any mismatch, higher or
   * lower, wipes all preferences.
   */
  public final int preferenceVersion;
  /**
   * The constructor compares this with the stored KEY_SAVED_GAME_VERSION; a mismatch clears only
   * the saved game under "gameJson".
   */
  public final int savedGameVersion;

  /**
   * Choices are persisted by constant name through toString and valueOf, so renaming a constant
   * makes stored values unparsable and the getter falls back to the default. getAdChoice rewrites
   * BANNER and both REWARDED_VIDEO constants to INTERSTITIAL_WITH_AUDIO, so it only ever returns
   * INTERSTITIAL, INTERSTITIAL_WITH_AUDIO or REMOVE_ADS.
   */
  public enum AdChoice {
    BANNER,
    INTERSTITIAL,
    INTERSTITIAL_WITH_AUDIO,
    REWARDED_VIDEO,
    REWARDED_VIDEO_ALWAYS_SHOW,
    REMOVE_ADS
  }

  public enum WindowBackground {
    GREEN_900,
    TEAL_900,
    LIGHT_GREEN_900,
    LIME_900,
    BLUE_GREEN,
    LIGHT_BLUE,
    BLUE_GRAY,
    BROWN,
    DARK_BROWN,
    LIGHT_RED,
    GREEN_TEXTURE,
    CUSTOM
  }

  public enum AdConsent {
    PERSONALIZED,
    NON_PERSONALIZED,
    NOT_NEEDED
  }

  public enum ScreenOrientation {
    UNSPECIFIED,
    PORTRAIT,
    LANDSCAPE
  }

  /**
   * This maps each orientation setting to an ActivityInfo orientation constant. The sensor
   * variants let the device flip between the two portrait or the two landscape directions.
   */
  public static final ImmutableMap<ScreenOrientation, Integer> orientationValues;

  static {
    // Activity orientation values for each screen orientation preference.
    final Integer unspecified = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    final ScreenOrientation portrait = ScreenOrientation.PORTRAIT;
    final Integer sensorPortrait = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    final ScreenOrientation landscape = ScreenOrientation.LANDSCAPE;
    final Integer sensorLandscape = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    // The first key is defaultScreenOrientation rather than UNSPECIFIED itself. If that default
    // were changed to PORTRAIT or LANDSCAPE, ImmutableMap.of would receive a duplicate key and
    // throw, failing class initialization.
    orientationValues = ImmutableMap.of(
        defaultScreenOrientation, unspecified, portrait, sensorPortrait, landscape, sensorLandscape);
  }

  public enum YesNo {
    YES,
    NO
  }

  public enum AutoPlayChoice {
    AUTO_PLAY_DISABLED, AUTO_PLAY_SINGLE_CARD, AUTO_PLAY_LAST_CARD_OF_HAND
  }

  public enum PlayHintsType {
    WHEN_ASKED,
    WHEN_DIFFERENT,
    ALWAYS
  }

  public enum BiddingHintsType {
    WHEN_ASKED,
    WHEN_DIFFERENT,
    ALWAYS
  }

  public enum TrickDismissMode {
    TAP_TO_DISMISS_TRICK,
    AUTO_DISMISS_TRICK
  }

  public enum SelectCardMethod {
    DRAG_FINGER,
    TAP_TRICK
  }

  public enum HandsViewType {
    DEFAULT,
    SHOW_ALL
  }   
  
  public static class CustomOption {
        @Expose public final int index;
        @Expose public final String displayName;
        /**
         * This holds the GameOptions passed in as options; the name differs from the constructor
         * parameter.
         */
        @Expose public final GameOptions gameType;
        @Expose public final boolean isDefault;

    public CustomOption(final int index, final String displayName, final GameOptions options, final boolean isDefault) {
            this.isDefault = isDefault;
      this.index = index;
      this.displayName = displayName;
      gameType = options;
    }
  }

  public static class CustomOptionMap {
        /**
         * Stored JSON uses exactly this serialized name, so changing the string makes previously
         * saved maps read back without their options.
         */
        @Expose @SerializedName("customRuleOptionss")
        public final Map<Integer, CustomOption> options = new HashMap<>();

    /**
     * Returns null when no option was stored under this index.
     */
    public CustomOption getCustomOption(final int index) {
      return options.get(index);
    }
  }

  public enum TrumpLocation {
    LEFT,
    RIGHT
  }

  public enum SortDirection {
    AUTOMATIC,
    AUTOMATIC_LEFT,
    ASCENDING,
    DESCENDING
  }

  /**
   * Construct a preferences object.
   */
  public AppPreferences(final int preferenceVersion, final int savedGameVersion,
      final GameOptions gameSettings) {
    // The constructor always uses the application context, so it does not depend on which
    // component creates it.
    context = CardsApplication.getAppContext();
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
    this.preferenceVersion = preferenceVersion;
    this.savedGameVersion = savedGameVersion;
    this.gameSettings = gameSettings;

    // If the user has no preferences saved, initialize them with their default values.
    if (preferences.getAll().size() == 0) {
      resetPreferences();
    }

    // If the preference version of this app has changed, we reset the preferences and initialize them with their
    // default values, which may change in the app update.
    int version = preferences.getInt("KEY_PREFERENCES_VERSION", 0);
    // Any difference triggers a reset, including a downgrade. A store written before version keys
    // existed reads as 0.
    if (version != preferenceVersion) {
      resetPreferences();
    }

    // If the saved game version has changed, we clear out any saved games (which would be invalid due to a format
    // change).
    version = preferences.getInt("KEY_SAVED_GAME_VERSION", 0);
    // After a reset this check always passes, because resetPreferences writes
    // KEY_SAVED_GAME_VERSION; clear() has already removed the saved game anyway.
    if (savedGameVersion != version) {
      DebugLog.log(TAG, "saved game version has changed, clearing saved games");
      clearSavedGame("gameJson");
      preferences.edit()
          .putInt("KEY_SAVED_GAME_VERSION", savedGameVersion)
          .apply();
    }

    if (!preferences.contains("playComputationTime")) {
      // The cast requires gameSettings to be an AbstractOptions, otherwise construction fails with
      // ClassCastException. This fills all four AI keys when the play time key is missing, even if
      // the other three exist.
      saveComputationSettings(((AbstractOptions) gameSettings).computerAi);
    }

    if (!preferences.contains("autoFinishPlayType")) {
      // No getter in this class reads this key; it is only filled in here and in resetPreferences.
      preferences.edit().putString("autoFinishPlayType", defaultAutoFinishPlayType.toString()).apply();
    }

    // The "animationSpeed" preference has changed from a string to an integer in the range 1-10. If we find that
    // old-style preference, then we update it to the corresponding new-style preference. The string values
    // "fast", "normal" and "slow" map to the speeds .9, .4 and 0.
    if (preferences.contains("animationSpeed")) {
      // The "normal" default is never used, because the key's presence was checked just above.
      final String oldStyleValue = preferences.getString("animationSpeed", "normal");
      final double speed;
      switch (oldStyleValue) {
        case "fast":
          speed = .9;
          break;
        case "slow":
          speed = 0;
          break;
        case "normal":
          // deliberate fall through, this is intentional and not a copy and paste error.
        default:
          speed = .4;
      }

      // Save the new value and remove the old one.
      final int newStyleValue = toSpeedValue(speed, 10);
      final SharedPreferences.Editor editor = preferences.edit();
      editor.putInt("animationSpeedValue", newStyleValue);
      // Removing the old key makes the migration run only once; later launches skip this block.
      editor.remove("animationSpeed");
      editor.apply();
    }
  }

  public abstract GameOptions getGameSettings();

  /**
   * The value is stored as a string. A non-numeric stored string makes parseInt throw
   * NumberFormatException to the caller.
   */
  public final int getHandsPerGame() {
    return Integer.parseInt(preferences.getString("handsToGameOver",
        Integer.toString(gameSettings.getHandsToGameOver())));
  }

  public final int getPointsPerGame() {
    return Integer.parseInt(preferences.getString("pointsToGameOver",
        Integer.toString(gameSettings.getPointsToGameOver())));
  }

  /**
   * Each value inverts toSpeedValue with offset 1 and scale 10, so a stored 6 becomes 0.5. Absent
   * keys fall back to the game's rules directly, without passing through the integer form.
   */
  public AbstractOptions.AiSettings getComputationSettings() {
    return new AbstractOptions.AiSettings(
        getScaledPreference("playComputationTime", 1, 10, gameSettings.getRules().playComputationTime),
        getScaledPreference("playRandomness", 1, 10, gameSettings.getRules().playRandomness),
        getScaledPreference("biddingComputationTime", 1, 10, gameSettings.getRules().biddingComputationTime),
        getScaledPreference("biddingAggressiveness", 1, 10, gameSettings.getRules().biddingAggressiveness));
  }

  public int getDeckChoice() {
    // The value is stored as a string, like the list settings, and is parsed back; "0" is the
    // first deck.
    return Integer.valueOf(preferences.getString("deckChoice", "0"));
  }

  /**
   * The enum getters that follow share this shape. containsKey is true for a key of any type.
   * valueOf throws for an unknown name or a null value, and getString throws if the key holds a
   * non-string. In every failing case the local variable keeps the default, which is returned and
   * written back, so the next call reads cleanly.
   */
  public ScreenOrientation getScreenOrientation() {
    ScreenOrientation screenOrientation = defaultScreenOrientation;
    final String defaultValue = screenOrientation.toString();
    try {
      // If the preference key exists, then extract it, otherwise save the default.
      if (preferences.getAll().containsKey("screenOrientation")) {
        screenOrientation = ScreenOrientation.valueOf(preferences.getString("screenOrientation", null));
      } else {
        preferences.edit().putString("screenOrientation", defaultValue).apply();
      }
    } catch (final Exception e) {
      // Should an exception happen, return the default and save the default value for the preference.
      PreferencesUtil.putStringPreference(preferences, "screenOrientation", defaultValue);
    }
    return screenOrientation;
  }

  public HandLayout.HandDisplayType getHandDisplay() {
    HandLayout.HandDisplayType handDisplayType = HandLayout.HandDisplayType.TWO_LEVEL_STRETCHED;
    final String defaultValue = handDisplayType.toString();
    try {
      if (preferences.getAll().containsKey("handDisplay")) {
        handDisplayType = HandLayout.HandDisplayType.valueOf(preferences.getString("handDisplay", null));
      } else {
        preferences.edit().putString("handDisplay", defaultValue).apply();
      }
    } catch (final Exception e) {
      PreferencesUtil.putStringPreference(preferences, "handDisplay", defaultValue);
    }
    // Landscape always forces a single-level hand, whatever is stored. The stored value is still
    // read and repaired so that portrait can use it.
    if (isLandscape()) {
      return HandLayout.HandDisplayType.SINGLE_LEVEL_STRETCHED;
    } else {
      return handDisplayType;
    }
  }

  public boolean isClickToDismissTrick() {
    // The fallback reflects whether a screen reader is active now. resetPreferences stores the
    // same check made at reset time, so after a reset the stored value wins even if the screen
    // reader state later changes.
    return preferences.getBoolean("clickToDismissTrick",
        AccessibilityToasts.isScreenReaderActive(CardsApplication.getAppContext()));
  }

  /**
   * @return whether computer players may claim tricks
   */
  public boolean canComputerClaim() {
    return preferences.getBoolean("computerCanClaim", true);
  }

  public final SelectCardMethod getSelectCardMethod() {
    SelectCardMethod selectCardMethod = defaultSelectCardMethod;
    final String defaultValue = selectCardMethod.toString();
    try {
      if (preferences.getAll().containsKey("selectCardMethod")) {
        selectCardMethod = SelectCardMethod.valueOf(preferences.getString("selectCardMethod", null));
      } else {
        preferences.edit().putString("selectCardMethod", defaultValue).apply();
      }
    } catch (final Exception e) {
      PreferencesUtil.putStringPreference(preferences, "selectCardMethod", defaultValue);
    }
    return selectCardMethod;
  }

  public boolean isLandscape() {
    // This reads the current configuration on each call, so the answer follows rotation rather
    // than the orientation preference.
    return CardsApplication.getAppContext().getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE;
  }

  public AbstractOptions.GameOverType getGameOverChoice() {
    // Unlike the other enum getters, the fallback here is the game's own scoring type and not a
    // constant of this class.
    AbstractOptions.GameOverType gameOverChoice = gameSettings.getScoring();
    final String defaultValue = gameOverChoice.toString();
    try {
      if (preferences.getAll().containsKey("gameOverChoice")) {
        gameOverChoice = AbstractOptions.GameOverType.valueOf(preferences.getString("gameOverChoice", null));
      } else {
        preferences.edit().putString("gameOverChoice", defaultValue).apply();
      }
    } catch (final Exception e) {
      PreferencesUtil.putStringPreference(preferences, "gameOverChoice", defaultValue);
    }
    return gameOverChoice;
  }

  public final HandsViewType getViewHandsType() {
    HandsViewType viewHandsType = defaultViewHandsType;
    final String defaultValue = viewHandsType.toString();
    try {
      if (preferences.getAll().containsKey("viewHandsType")) {
        viewHandsType = HandsViewType.valueOf(preferences.getString("viewHandsType", null));
      } else {
        preferences.edit().putString("viewHandsType", defaultValue).apply();
      }
    } catch (final Exception e) {
      PreferencesUtil.putStringPreference(preferences, "viewHandsType", defaultValue);
    }
    return viewHandsType;
  }

  public boolean isShowAllHands() {
    // This goes through getViewHandsType, so it may write the default as a side effect.
    return getViewHandsType() == HandsViewType.SHOW_ALL;
  }

  public boolean isCalnoLinShowAllHands() {
    return preferences.getBoolean("calnoLinShowAllHands", true);
  }

  /**
   * Return the animation speed.
   *
   * @return the animation speed, between 0 and 1.0
   */
  public double getAnimationSpeed() {
    // The animation speed value is stored scaled by 10 with an offset of 1.
    final double animationSpeed = getScaledPreference("animationSpeedValue", 1, 10, .4);
    return animationSpeed;
  }

  /**
   * This inverts toSpeedValue with the same offset and scale. The result is cast to double before
   * dividing, so a stored 5 gives 0.4 and not 0. A key that exists but holds a non-integer makes
   * getInt throw ClassCastException.
   */
  public final double getScaledPreference(final String preferenceKey, final int offset, final int scale, double defaultValue) {
    // If the preference does not exist, return the default.
    if (!preferences.contains(preferenceKey)) {
      return defaultValue;
    }

    // Otherwise, fetch it and scale as appropriate.
    final int scaledAnimationSpeed = preferences.getInt(preferenceKey, -1);
    return (double) (scaledAnimationSpeed - offset) / scale;
  }

  public final boolean isSoundEffects() {
    return preferences.getBoolean("soundEffects", true);
  }

  public boolean hasCustomGameTypes() {
    // getCustomOptions iterates this list without a null check when no JSON is stored, so it
    // relies on this returning true.
    return gameSettings.getDeckType().getCustomGameTypes() != null;
  }

  public String getPlayerName(Direction direction) {
    return getPlayerNames().get(direction);
  }

  /**
   * Names are stored colon-separated. The number of players comes from the default string, not the
   * stored one. Missing positions take the default name and surplus stored names are ignored.
   * split drops trailing empty strings, so with four defaults, "Ann:Bob::" gives Ann, Bob and then
   * the third and fourth defaults, while "Ann::Cy" keeps an empty second name.
   */
  public Map<Direction, String> getPlayerNames() {
    final String defaultNames = context.getString(R.string.preference_player_names_default);
    final String playerNames = preferences.getString("playerNames", defaultNames);
    final String[] players = playerNames.split(":");
    final String[] defaultPlayers = defaultNames.split(":");
    final Map<Direction, String> result = new HashMap<>();
    for (int i = 0; i < defaultPlayers.length; i++) {
      final String playerName = (i < players.length ? players[i] : defaultPlayers[i]);
      result.put(Direction.get(i), playerName);
    }
    return result;
  }

  /**
   * This always has four entries in direction order 0 to 3. If the default string held fewer than
   * four names, the missing entries would be null.
   */
  public List<String> getPlayerNameList() {
    final Map<Direction, String> playerNames = getPlayerNames();
    final List<String> result = new ArrayList<>();
    for (int i = 0; i < 4; i++) {
      final Direction direction = Direction.get(i);
      result.add(playerNames.get(direction));
    }
    return result;
  }

  public String getPlayerComputerLevels() {
    // These are comma-separated per-player computer levels, one per seat, defaulting to 3 each.
    return preferences.getString("playerComputerLevels", "3,3,3,3");
  }

  /**
   * When no JSON is stored, this builds one option per custom game type, with index 0 marked as
   * the default. That result is not saved here, so each call rebuilds it until something stores
   * "customOptions".
   */
  public CustomOptionMap getCustomOptions() {
    final String customOptions = PreferenceManager.getDefaultSharedPreferences(
        CardsApplication.getAppContext()).getString("customOptions", null);
    if (customOptions == null) {
      final CustomOptionMap result = new CustomOptionMap();
      int index = 0;
      for (final AbstractOptions.GameTypeProvider type : gameSettings.getDeckType().getCustomGameTypes()) {
        final GameOptions options = gameSettings.fromDeckType(type);
        result.options.put(index, createCustomOption(options, index, (index == 0)));
        index++;
      }
      return result;
    } else {
      return CardsApplication.dataStore.fromJson(customOptions, CustomOptionMap.class);
    }
  }

  public boolean hasPreference(final String key) {
    final SharedPreferences pref =
        PreferenceManager.getDefaultSharedPreferences(CardsApplication.getAppContext());
    // Only a non-null string counts as present. A key holding a boolean or int makes getString
    // throw ClassCastException instead of returning false.
    return (pref.getString(key, null) != null);
  }

  public boolean isImmersiveMode() {
    return preferences.getBoolean("immersiveMode", true);
  }

  /**
   * @return whether the toolbar is drawn lower than the standard action bar
   */
  public boolean isCompactToolbar() {
    return preferences.getBoolean("compactToolbar", false);
  }

  /**
   * @return whether the user has the premium version, which shows no ads whatever was purchased
   */
  public boolean hasPremium() {
    // resetPreferences clears this key without rewriting it, so after a reset this returns false
    // until something stores it again.
    return preferences.getBoolean("premium", false);
  }

  public boolean isAlwaysAcceptClaims() {
    return preferences.getBoolean("alwaysAcceptClaims", false);
  }

  public boolean isShowHandOver() {
    return preferences.getBoolean("showHandOver", true);
  }

  public boolean isShowUndoMenuItem() {
    return preferences.getBoolean("showUndoMenuItem", true);
  }

  public boolean isShowHintMenuItem() {
    return preferences.getBoolean("showHintMenuItem", true);
  }

  public final boolean isCustomDealSequence() {
    return preferences.getBoolean("customDealSequence", false);
  }

  public BiddingHintsType getBiddingHintsType() {
    BiddingHintsType biddingHintsType = defaultBiddingHintsType;
    final String defaultValue = biddingHintsType.toString();
    try {
      if (preferences.getAll().containsKey("biddingHintsType")) {
        biddingHintsType = BiddingHintsType.valueOf(preferences.getString("biddingHintsType", null));
      } else {
        preferences.edit().putString("biddingHintsType", defaultValue).apply();
      }
    } catch (final Exception e) {
      PreferencesUtil.putStringPreference(preferences, "biddingHintsType", defaultValue);
    }
    return biddingHintsType;
  }

  public PlayHintsType getPlayHintsType() {
    PlayHintsType playHintsType = defaultPlayHintsType;
    final String defaultValue = playHintsType.toString();
    try {
      if (preferences.getAll().containsKey("playHintsType")) {
        playHintsType = PlayHintsType.valueOf(preferences.getString("playHintsType", null));
      } else {
        preferences.edit().putString("playHintsType", defaultValue).apply();
      }
    } catch (final Exception e) {
      PreferencesUtil.putStringPreference(preferences, "playHintsType", defaultValue);
    }
    return playHintsType;
  }

  /**
   * With getSettingNames, a snapshot that tells whether settings were added or removed since.
   */
  public int getSettingCount() {
    return preferences.getAll().size();
  }

  public Set<String> getSettingNames() {
    // The copy means later preference edits do not change this snapshot, which is what lets it be
    // compared with a later one.
    return new HashSet<>(preferences.getAll().keySet());
  }

  public boolean isAdsRemoved() {
    // This reads through getAdChoice, so it may persist the default or a remapped choice.
    return getAdChoice() == AdChoice.REMOVE_ADS;
  }

  /**
   * Called by the settings screens after a change: drops the cached game settings, so the next
   * read takes them from the preferences again.
   */
  public void onPreferencesChanged() {
    gameSettingsOverride = null;
  }

  public WindowBackground getWindowBackground() {
    WindowBackground windowBackground = defaultWindowBackground;
    final String defaultValue = windowBackground.toString();
    try {
      if (preferences.getAll().containsKey("windowBackground")) {
        windowBackground = WindowBackground.valueOf(preferences.getString("windowBackground", null));
      } else {
        preferences.edit().putString("windowBackground", defaultValue).apply();
      }
    } catch (final Exception e) {
      PreferencesUtil.putStringPreference(preferences, "windowBackground", defaultValue);
    }
    return windowBackground;
  }

  public CalnoLinController.MovementType getCalnoLinMovementType() {
    CalnoLinController.MovementType movementType = defaultCalnoLinMovementType;
    final String defaultValue = movementType.toString();
    try {
      if (preferences.getAll().containsKey("calnoLinMovementType")) {
        movementType = CalnoLinController.MovementType.valueOf(
            preferences.getString("calnoLinMovementType", null));
      } else {
        preferences.edit().putString("calnoLinMovementType", defaultValue).apply();
      }
    } catch (final Exception e) {
      PreferencesUtil.putStringPreference(preferences, "calnoLinMovementType", defaultValue);
    }
    return movementType;
  }

  public YesNo getHighlightPlayableCards() {
    YesNo highlightPlayableCards = defaultHighlightPlayableCards;
    final String defaultValue = highlightPlayableCards.toString();
    try {
      if (preferences.getAll().containsKey("highlightPlayableCards")) {
        highlightPlayableCards = YesNo.valueOf(preferences.getString("highlightPlayableCards", null));
      } else {
        preferences.edit().putString("highlightPlayableCards", defaultValue).apply();
      }
    } catch (final Exception e) {
      PreferencesUtil.putStringPreference(preferences, "highlightPlayableCards", defaultValue);
    }
    return highlightPlayableCards;
  }

  public SortDirection getSortDirection() {
    SortDirection sortDirection = defaultSortDirection;
    final String defaultValue = sortDirection.toString();
    try {
      if (preferences.getAll().containsKey("sortDirectionChoice")) {
        sortDirection = SortDirection.valueOf(preferences.getString("sortDirectionChoice", null));
      } else {
        preferences.edit().putString("sortDirectionChoice", defaultValue).apply();
      }
    } catch (final Exception e) {
      PreferencesUtil.putStringPreference(preferences, "sortDirectionChoice", defaultValue);
    }
    return sortDirection;
  }

  public TrumpLocation getTrumpLocation() {
    TrumpLocation trumpLocation = defaultTrumpLocation;
    final String defaultValue = trumpLocation.toString();
    try {
      if (preferences.getAll().containsKey("trumpLocationChoice")) {
        trumpLocation = TrumpLocation.valueOf(preferences.getString("trumpLocationChoice", null));
      } else {
        preferences.edit().putString("trumpLocationChoice", defaultValue).apply();
      }
    } catch (final Exception e) {
      PreferencesUtil.putStringPreference(preferences, "trumpLocationChoice", defaultValue);
    }
    return trumpLocation;
  }

  public AutoPlayChoice getAutoPlayChoice() {
    AutoPlayChoice autoPlayChoice = defaultAutoPlayChoice;
    final String defaultValue = autoPlayChoice.toString();
    try {
      if (preferences.getAll().containsKey("autoPlayChoice")) {
        autoPlayChoice = AutoPlayChoice.valueOf(preferences.getString("autoPlayChoice", null));
      } else {
        preferences.edit().putString("autoPlayChoice", defaultValue).apply();
      }
    } catch (final Exception e) {
      PreferencesUtil.putStringPreference(preferences, "autoPlayChoice", defaultValue);
    }
    return autoPlayChoice;
  }

  public AdChoice getAdChoice() {
    AdChoice adChoice = defaultAdChoice;
    final String defaultValue = adChoice.toString();
    try {
      if (preferences.getAll().containsKey("adChoice")) {
        adChoice = AdChoice.valueOf(preferences.getString("adChoice", null));
      } else {
        preferences.edit().putString("adChoice", defaultValue).apply();
      }
    } catch (final Exception e) {
      PreferencesUtil.putStringPreference(preferences, "adChoice", defaultValue);
    }
    // Retired choices are mapped to INTERSTITIAL_WITH_AUDIO and saved. Any stored BANNER or
    // rewarded setting is rewritten the first time it is read.
    if (adChoice == AdChoice.BANNER ||
        adChoice == AdChoice.REWARDED_VIDEO ||
        adChoice == AdChoice.REWARDED_VIDEO_ALWAYS_SHOW) {
      adChoice = AdChoice.INTERSTITIAL_WITH_AUDIO;
      preferences
          .edit()
          .putString("adChoice", adChoice.toString())
          .apply();
    }
    return adChoice;
  }

  public AdConsent getAdConsent() {
    AdConsent adConsent = defaultAdConsent;
    final String defaultValue = adConsent.toString();
    try {
      if (preferences.getAll().containsKey("adConsent")) {
        adConsent = AdConsent.valueOf(preferences.getString("adConsent", null));
      } else {
        preferences.edit().putString("adConsent", defaultValue).apply();
      }
    } catch (final Exception e) {
      PreferencesUtil.putStringPreference(preferences, "adConsent", defaultValue);
    }
    return adConsent;
  }

  /**
   * Reset the preferences to their defaults.
   */
  public final void resetPreferences() {
    DebugLog.log(TAG, "resetting preferences");

    final SharedPreferences.Editor clearEditor = preferences.edit();
    clearEditor.clear();
    clearEditor.putInt("KEY_PREFERENCES_VERSION", preferenceVersion);
    clearEditor.putInt("KEY_SAVED_GAME_VERSION", savedGameVersion);
    // The version keys are written in this first commit, so the constructor's version check
    // matches right after a reset.
    clearEditor.apply();

    final SharedPreferences.Editor editor = preferences.edit();
    editor.putString("handDisplay", HandLayout.HandDisplayType.TWO_LEVEL_STRETCHED.toString());
    editor.putString("screenOrientation", defaultScreenOrientation.toString());
    editor.putString("adChoice", defaultAdChoice.toString());
    editor.putString("viewHandsType", defaultViewHandsType.toString());
    editor.putString("adConsent", defaultAdConsent.toString());
    editor.putString("playerComputerLevels", "3,3,3,3");
    // This stores 5, which getAnimationSpeed reads back as 0.4, the "normal" speed.
    editor.putInt("animationSpeedValue", toSpeedValue(.4, 10));
    editor.putString("biddingHintsType", defaultBiddingHintsType.toString());
    editor.putBoolean("clickToDismissTrick",
        AccessibilityToasts.isScreenReaderActive(CardsApplication.getAppContext()));
    editor.putBoolean("computerAlwaysAcceptsClaims", false);
    editor.putBoolean("computerCanClaim", true);
    editor.putBoolean("computerClaimsOnFirstTrick", false);
    editor.putString("deckChoice", "0");
    editor.putBoolean("immersiveMode", true);
    editor.putBoolean("alwaysAcceptClaims", false);
    editor.putString("playHintsType", defaultPlayHintsType.toString());
    editor.putString("selectCardMethod", defaultSelectCardMethod.toString());
    editor.putString("windowBackground", defaultWindowBackground.toString());
    editor.putString("calnoLinMovementType", defaultCalnoLinMovementType.toString());
    editor.putBoolean("calnoLinShowAllHands", true);
    editor.putBoolean("showHintMenuItem", true);
    editor.putBoolean("showHandOver", true);
    editor.putBoolean("showUndoMenuItem", true);
    editor.putString("highlightPlayableCards", defaultHighlightPlayableCards.toString());
    editor.putString("sortDirectionChoice", defaultSortDirection.toString());
    editor.putBoolean("soundEffects", true);
    editor.putBoolean("customDealSequence", false);
    editor.putString("trumpLocationChoice", defaultTrumpLocation.toString());
    editor.putString("autoPlayChoice", defaultAutoPlayChoice.toString());
    editor.putString("autoFinishPlayType", defaultAutoFinishPlayType.toString());
    editor.putString("playerNames", context.getString(R.string.preference_player_names_default));
    editor.apply();

    // This writes the four AI keys through the same integer encoding the constructor uses.
    saveComputationSettings(gameSettings.getRules());

    applyGameSettings(gameSettings);
  }

  public abstract void applyGameSettings(final GameOptions gameSettings);

  /**
   * Each value is stored as (int)(value * 10) + 1, so 0.5 is stored as 6 and read back by
   * getComputationSettings as 0.5.
   */
  public void saveComputationSettings(
      final AbstractOptions.AiSettings settings) {
    final SharedPreferences.Editor editor = preferences.edit();
    editor.putInt("biddingAggressiveness", toSpeedValue(settings.biddingAggressiveness, 10));
    editor.putInt("biddingComputationTime", toSpeedValue(settings.biddingComputationTime, 10));
    editor.putInt("playComputationTime", toSpeedValue(settings.playComputationTime, 10));
    editor.putInt("playRandomness", toSpeedValue(settings.playRandomness, 10));
    editor.apply();
  }

  /**
   * The cast truncates toward zero, so 0.45 with scale 10 gives (int) 4.5 + 1 = 5, which reads
   * back as 0.4. Values finer than 1 / scale are lost. The offset of 1 keeps 0.0 stored as 1.
   */
  public final int toSpeedValue(final double value, final int scale) {
    // The preference value is an integer, this converts the real value from the setting to
    // the integer value which is stored.
    return (int) (value * scale) + 1;
  }

  public final int getAnimationDelay(final int slowDelay, final int fastDelay) {
    // slowDelay serves as the normal point and 1.5 × slowDelay as the slow point, using integer
    // division. For example, slowDelay 400 and fastDelay 100 give 100 at speed 0.9, about 400 at
    // 0.4 and 600 at 0. The long result is then narrowed back to int.
    return (int) interpolate(fastDelay, slowDelay, 3 * slowDelay / 2);
  }

  /**
   * This is a piecewise linear blend in two segments that meet at normalValue. The result is
   * truncated to long, not rounded.
   */
  public final long interpolate(final long fastValue, final long normalValue,
      final long slowValue) {
    // Map the animation speed to 0.0 (fastest) to 1.0 (slowest).
    final double animationSpeed = (0.9 - getAnimationSpeed()) / 0.9;
    // 5/9 is where the default speed 0.4 lands: (0.9 - 0.4) / 0.9 = 5/9. So the default gives
    // normalValue, within floating-point rounding. Speed 0.65 gives 0.25 / 0.9 ≈ 0.278, then t =
    // 0.5, halfway between fast and normal.
    final double normalizedSpeed = 5.0 / 9.0;
    final double value;
    if (animationSpeed < normalizedSpeed) {
      // Normalize the setting to 0 - 1, and interpolate between fast and normal.
      final double t = animationSpeed / normalizedSpeed;
      value = fastValue + (normalValue - fastValue) * t;
    } else {
      // Normalize the setting to 0 - 1, and interpolate between normal and slow.
      final double t = (animationSpeed - normalizedSpeed) / (1.0 - normalizedSpeed);
      value = normalValue + (slowValue - normalValue) * t;
    }
    return (long) value;
  }

  public void clearSavedGame(final String gameData) {
    DebugLog.log(TAG, "clearing saved game:  " + gameData);
    // gameData is the preference key holding the saved game, for example "gameJson" as the
    // constructor passes.
    PreferencesUtil.putStringPreference(preferences, gameData, null);
  }

  public final long getDelayPreference(final String key, final long defaultValue) {
    // The stored int is an index into animationSpeeds, for example 3 gives 1000. An index outside
    // 0 to 5 throws ArrayIndexOutOfBoundsException.
    if (preferences.contains(key)) {
      final int index = preferences.getInt(key, 0);
      return animationSpeeds[index];
    } else {
      return defaultValue;
    }
  }

  /**
   * These are the delay choices that getDelayPreference indexes by position, ordered from shortest
   * to longest.
   */
  public static final long[] animationSpeeds = new long[] {
      0, 250, 500, 1000, 2000, 4000
  };
  
  public final CustomOption createCustomOption(final GameOptions options,
      final int index, final boolean isDefault) {
    final String appName;
    // Index 0 gets the fixed default display name, and other indexes get a name formatted with the
    // index. isDefault is taken as given and is not derived from the index.
    if (index == 0) {
      appName = CardsApplication.getAppContext().getString(R.string.main_default_custom_options_display_name);
    } else {
      appName = CardsApplication.getAppContext().getString(R.string.main_custom_options_display_name, index);
    }
    return  new CustomOption(index, appName, options, isDefault);
  }  

}
