/*
 * Tests whether North, on lead in a whole-deal position, may claim all remaining tricks, under no
 * trump and with hearts as trump. Each test passes a four-hand string, with North's hand first and
 * hands separated by colons, to northMayClaim. That helper builds a standard no-kitty game view
 * around it and asks ClaimEvaluatorImpl about seat 0.
 */
package claims;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.cards.CardSetFactory;
import app.cards.Ordering;
import app.cards.Strain;
import app.cards.ValueList;
import app.rennenix.GameStateImpl;
import bridge.bidding.Contract;
import game.rules.GameRules;
import org.junit.Test;

/**
 * Claims by North (seat 0, on lead) over a whole deal; hands are clubs.diamonds.hearts.spades.
 */
public class ClaimEvaluatorImplTest {

    /**
     * Builds the view with the deal parsed from the string, an empty card set and the given trump,
     * then asks about seat 0 only.
     */
    static boolean northMayClaim(String hands, Strain trump) {
        GameRules rules = new GameRules(GameRules.GameType.STANDARD_NO_KITTY);
        Contract contract = new Contract(0, 1, trump, Ordering.HIGH);
        GameStateImpl view = new GameStateImpl(rules, 3, new ValueList(hands), CardSetFactory.EMPTY, null, null, contract);
        return new ClaimEvaluatorImpl().isClaimValid(view, 0);
    }

    /**
     * North holds all thirteen spades and each other hand holds one whole other suit.
     */
    static final String ALL_SPADES = "...23456789TJQKA:23456789TJQKA...:.23456789TJQKA..:..23456789TJQKA.";
    static final String SPADES_AND_LOW_HEART = "..2.3456789TJQKA:23456789TJQKA...:.23456789TJQKA..:..3456789TJQKA.2";
    /**
     * North holds the hearts from six up and the top four spades; West holds the low hearts and
     * the low spades.
     */
    static final String TOP_TRUMPS = "..6789TJQKA.JQKA:23456789TJQKA...:.23456789TJQKA..:..2345.23456789T";

    @Test
    public void mastersClaimUnlessTheOthersCanRuff() {
        assertTrue(northMayClaim(ALL_SPADES, Strain.NOTRUMP));
        // With hearts as trump, West has no spades and can ruff North's spades.
        assertFalse(northMayClaim(ALL_SPADES, Strain.HEARTS));
        assertTrue(northMayClaim(TOP_TRUMPS, Strain.HEARTS));
    }

    @Test
    public void aCardTheOthersCanBeatSpoilsTheClaim() {
        // North's two of hearts loses to West's higher hearts, so not every trick is North's.
        assertFalse(northMayClaim(SPADES_AND_LOW_HEART, Strain.NOTRUMP));
    }
}
