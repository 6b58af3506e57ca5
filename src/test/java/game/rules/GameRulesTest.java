/*
 * Checks that each rule preset and older saved JSON read back correctly through
 * GameRules.fromName, and that bids and signals are written as plain JSON strings.
 */
package game.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.spades.GameOptions;
import bridge.bidding.Bid;
import bridge.bidding.Signal;
import org.junit.Test;

/**
 * The rule presets and their JSON form.
 */
public class GameRulesTest {

    @Test
    public void presetsReadBackFromTheirJson() {
        assertEquals(4, GameRules.PRESETS.size());
        for (GameRules preset : GameRules.PRESETS) {
            GameOptions read = preset.fromName(preset.getName());
            assertEquals(preset, read);
            assertEquals(preset.gameType, read.getGameType());
            // A preset with no max points plays 13 tricks; any other plays 12.
            assertEquals(preset.getMaxPoints() == 0 ? 13 : 12, read.getTrickCount());
        }
    }

    @Test
    public void legacyStandardTypeBecomesSixKittyOrCustom() {
        String legacy = "{\"gameType\":\"STANDARD\",\"kittySizeType\":\"SIX\",\"pointsToGameOver\":7,"
                + "\"handsToGameOver\":4,\"gameOverType\":\"NUMBER_OF_POINTS\"}";
        // An old STANDARD entry with a SIX kitty maps to STANDARD_SIX_KITTY at version 0 with no
        // history; with FOUR it becomes CUSTOM.
        GameRules rules = (GameRules) GameRules.PRESETS.get(0).fromName(legacy);
        assertEquals(GameRules.GameType.STANDARD_SIX_KITTY, rules.gameType);
        assertEquals(0, rules.version);
        assertTrue(rules.history.isEmpty());
        rules = (GameRules) GameRules.PRESETS.get(0).fromName(legacy.replace("\"SIX\"", "\"FOUR\""));
        assertEquals(GameRules.GameType.CUSTOM, rules.gameType);
    }

    @Test
    public void bidsAndSignalsAreWrittenAsText() {
        // Each Bid and Signal is written as its text in quotes and read back to an equal object.
        assertEquals("\"3NT\"", GameRules.JSON.toJson(new Bid("3NT"), Bid.class));
        assertEquals(new Bid("2L"), GameRules.JSON.fromJson("\"2L\"", Bid.class));
        assertEquals("\"dL\"", GameRules.JSON.toJson(new Signal("dL"), Signal.class));
        assertEquals(new Signal("dH"), GameRules.JSON.fromJson("\"dH\"", Signal.class));
    }
}
