package strategy;

import ads.di.SuitCounter;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Suit;
import cards.strategy.LeadSuitChooser;

/**
 * Decides whether to lead trumps to draw the others' trumps: only when the top trumps this hand
 * holds in sequence (less any kept in reserve) cover every trump still out, and the opponents are
 * not known to be void in trumps. Then it leads the top trump; otherwise chooseCard gives null.
 */
public class TrumpLeadChooser {

    public final CardSet hand;
    /** Cards out of play, which count as held when runs are measured. */
    public final CardSet outCards;
    public final Suit trumpSuit;
    public final boolean leadingTrump;
    /** With doubled set, one top trump is enough to start drawing. */
    public final boolean doubled;
    public final int reserve;
    public final SuitCounter cardCounter;

    /**
     * The target seat, marker, lowFirst and extra arguments belong to the bid game and are not read
     * here; the seat only places the opponents for the void check.
     */
    public TrumpLeadChooser(CardSet hand, CardSet outCards, boolean[][] voidMatrix, Suit trumpSuit, int seat,
            Integer targetSeat, boolean leadingTrump, boolean doubled, int reserve, LeadSuitChooser.Marker marker,
            boolean lowFirst, Object extra) {
        this.hand = hand;
        this.outCards = outCards;
        this.trumpSuit = trumpSuit;
        this.leadingTrump = leadingTrump;
        this.doubled = doubled;
        this.reserve = reserve;
        this.cardCounter = new SuitCounter(seat, voidMatrix);
    }

    public Card chooseCard() {
        if (!leadingTrump || trumpSuit == null || !hand.hasSuit(trumpSuit) || cardCounter.opponentVoid(trumpSuit)) {
            return null;
        }
        int out = hand.countMissing(trumpSuit, outCards);
        int sure = hand.countSequence(trumpSuit, outCards);
        if (out > 0 && (sure - reserve >= out || doubled && sure > 0)) {
            return hand.getTopCard(trumpSuit);
        }
        return null;
    }
}
