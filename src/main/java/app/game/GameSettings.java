/*
 * Stores and reads back the game options in the app's SharedPreferences, through a single lazily
 * created instance. applyGameSettings writes the scoring and game-over values, then casts its
 * argument to the bridge GameOptions to store the game type and honors scoring. getGameSettings
 * builds a fresh options object from every stored value. getGameType and getHonorScoringType write
 * the default when a key is missing, and rewrite it when the stored name no longer parses.
 */
package app.game;

import android.content.SharedPreferences;

import java.util.Map;

import bridge.play.GameOptions;

import com.briteren.android.cards.AppPreferences;

import app.ui2.PreferencesUtil;

public class GameSettings extends AppPreferences {

    public static GameSettings instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GameSettings getInstance() {
        if (instance == null) {
            instance = new GameSettings();
        }
        return instance;
    }

    public final static GameOptions defaultOptions = new GameOptions(GameOptions.GameType.STANDARD);

    public GameSettings() {
        super(1, 1, defaultOptions);
    }

    @Override
    public void applyGameSettings(app.spades.GameOptions o) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("gameOverChoice", o.getScoring().toString());
        editor.putString("handsToGameOver", Integer.toString(o.getHandsToGameOver()));
        editor.putString("pointsToGameOver", Integer.toString(o.getPointsToGameOver()));
        editor.apply();

        // The argument must really be a bridge.play.GameOptions. Any other type throws
        // ClassCastException here, after the first editor batch has already been applied.
        GameOptions options = (GameOptions) o;
        editor = preferences.edit();
        editor.putString("gameType", options.gameType.toString());
        editor.putString("honorScoringType", options.honorsScoring.toString());
        editor.apply();
    }

    public GameOptions.GameType getGameType() {
        final String defaultType = defaultOptions.gameType.toString();
        GameOptions.GameType type = defaultOptions.gameType;
        try {
            // A missing key is told apart from a stored value, so the default is written only on
            // first read and is never used to overwrite a stored value.
            Map<String, ?> map = preferences.getAll();
            if (map.containsKey("gameType")) {
                String s = preferences.getString("gameType", null);
                // valueOf throws for a name with no matching constant, and for null. The catch
                // below then rewrites the default, and type keeps its default value.
                type = GameOptions.GameType.valueOf(s);
            }
            else {
                preferences.edit().putString("gameType", defaultType).apply();
            }
        } catch (Exception ignored) {
            // The type stored in the preferences is no longer a known GameType, so just revert it to the default.
            PreferencesUtil.putStringPreference(preferences, "gameType", defaultType);
        }
        // Example: a stored "FOO" makes valueOf throw, the preference is reset to the default
        // name, and defaultOptions.gameType is returned.
        return type;
    }

    public final GameOptions.HonorsScoring getHonorScoringType() {
        final String defaultType = defaultOptions.honorsScoring.toString();
        // Follows the same read, seed and reset steps as getGameType, but for the honors scoring
        // key.
        GameOptions.HonorsScoring scoring = defaultOptions.honorsScoring;
        try {
            Map<String, ?> map = preferences.getAll();
            if (map.containsKey("honorScoringType")) {
                String s = preferences.getString("honorScoringType", null);
                scoring = GameOptions.HonorsScoring.valueOf(s);
            }
            else {
                preferences.edit().putString("honorScoringType", defaultType).apply();
            }
        } catch (Exception ignored) {
            // The scoring stored in the preferences is no longer a known HonorScoring, so just revert it to the default.
            PreferencesUtil.putStringPreference(preferences, "honorScoringType", defaultType);
        }
        return scoring;
    }

    @Override
    public app.spades.GameOptions getGameSettings() {
        // The game type is read first because the GameOptions constructor takes it; every other
        // setting is then applied with setters.
        final GameOptions.GameType gameType = getGameType();
        GameOptions options = new GameOptions(gameType);
        options.honorsScoring = getHonorScoringType();
        options.setComputerLevels(getPlayerComputerLevels());
        options.setComputerAi(getComputationSettings());
        options.setHandsToGameOver(getHandsPerGame());
        options.setPointsToGameOver(getPointsPerGame());
        options.setGameOverType(getGameOverChoice());
        options.setTrumpLocation(getTrumpLocation());
        options.setComputerCanClaim(canComputerClaim());
        // These two flags are read straight from the preferences, with no getter in the base
        // class, and default to false.
        options.setComputerAttemptToClaimOnFirstTrick(preferences.getBoolean("computerClaimsOnFirstTrick", false));
        options.setComputerAlwaysAcceptsClaims(preferences.getBoolean("computerAlwaysAcceptsClaims", false));
        return options;
    }
}
