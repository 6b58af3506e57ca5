package claims;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.CardSetFactory;
import app.cards.Strain;
import app.cards.Suit;
import app.spades.GameView;

/**
 * A claim is valid when the claimer, leading, takes every trick whatever the others hold: each of
 * its cards is above every unplayed card of its suit outside its hand, and with a trump suit it
 * holds at least as many trumps as are out, so it can draw them first.
 */
public class ClaimEvaluatorImpl implements ClaimEvaluator {

    public static final Logger LOGGER = LoggerFactory.getLogger(ClaimEvaluatorImpl.class);

    @Override
    public boolean isClaimValid(GameView view, int claimer) {
        CardSet hand = view.getHands().get(claimer);
        int tricksLeft = view.getOptions().getTrickCount() - view.getTricks().size();
        // The claimer's whole hand must be known to judge the claim.
        if (hand.size == 0 || hand.size != tricksLeft) {
            return false;
        }
        CardSet out = CardSetFactory.fromCollection(view.getOptions().getDeck());
        out.removeAll(view.getKitty());
        out.removeAll(view.getLastTrick().getCards());
        out.removeAll(hand);

        for (Suit suit : Suit.SUITS_WITH_JOKERS) {
            Card lowest = hand.lowestCardOf(suit);
            Card highestOut = out.getTopCard(suit);
            if (lowest != null && highestOut != null && lowest.getRankIndex() < highestOut.getRankIndex()) {
                return false;
            }
        }
        Strain trump = view.getTrick();
        if (trump.isSuit()) {
            Suit trumpSuit = trump.toCardSuit();
            if (hand.countSuit(trumpSuit) < out.countSuit(trumpSuit)) {
                return false;
            }
        }
        return true;
    }
}
