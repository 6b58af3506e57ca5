package whistgame;

import app.spades.AbstractOptions;
import game.rules.GameRules;

/**
 * The rules the computer players reason with: a 13-trick deal on the 52-card deck with no kitty,
 * carrying the game options' claim and computer settings.
 */
public final class QuavoniaRulesFactory {

    private QuavoniaRulesFactory() {
    }

    public static GameRules createRules(AbstractOptions options) {
        GameRules rules = new GameRules(GameRules.GameType.STANDARD_NO_KITTY);
        rules.computerCanClaim = options.computerCanClaim;
        rules.computerAttemptToClaimOnFirstTrick = options.computerAttemptToClaimOnFirstTrick;
        rules.computerAlwaysAcceptsClaims = options.computerAlwaysAcceptsClaims;
        rules.computerAi = options.computerAi;
        return rules;
    }
}
