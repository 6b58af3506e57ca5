package play;

import java.util.List;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.CardSetFactory;
import app.cards.Strain;
import app.cards.Suit;
import app.cards.Trick;
import app.spades.GameView;
import cards.strategy.CardPlayer;

/**
 * Template of the rule-based players. play reads the seat's view into the fields below, then
 * leads through findBestBid (a trump lead, or null) and findBestPlay, or follows by the usual
 * rules: second hand low, third hand high, win as cheaply as possible, no overtaking a partner
 * who is sure to win, ruff low when void, discard low.
 */
public abstract class AbstractCardPlayer extends CardPlayer {

    public GameView view;
    /** The legal cards (the whole hand when leading). */
    public CardSet hand;
    /** Cards out of play: the played cards and the cards of the current trick. */
    public CardSet partnerHand;
    /** Known voids as this seat sees them, [seat][suit index]. */
    public boolean[][] playable;
    public int seat;
    /** Seat of a bid target in the bid game; null in whist. */
    public Integer leadRank;
    public Integer targetRank;
    public List<Trick> history;
    public Strain strain;

    @Override
    public Card chooseCard(GameView table, CardSet legalCards) {
        return play(table, legalCards);
    }

    public Card play(GameView view, CardSet legalCards) {
        this.view = view;
        hand = legalCards;
        seat = view.getCurrentSeat();
        Trick trick = view.getLastTrick();
        partnerHand = CardSetFactory.copyOf(view.getLeadCards());
        partnerHand.addAll(trick.getCards());
        playable = view.getPlayableMatrixFor(seat);
        history = view.getTricks();
        strain = view.getTrick();
        if (hand.size == 1) {
            return hand.get(0);
        }
        if (trick.size() == 0) {
            Card card = strain.isSuit() ? findBestBid() : null;
            return card != null ? card : findBestPlay();
        }
        return follow(trick);
    }

    /**
     * The suit the partner led first in this deal, or null.
     */
    public Suit getLeadSuit() {
        for (Trick t : history) {
            if (t.getLeader() == (seat + 2) % 4) {
                return t.getLeadSuit();
            }
        }
        return null;
    }

    public Suit getTrumpSuit() {
        return strain.isSuit() ? strain.toCardSuit() : null;
    }

    /**
     * True when no unplayed card outside this seat's hand ranks above the card in its suit.
     */
    public boolean isMaster(Card card) {
        CardSet held = view.getHands().get(seat);
        for (int rank = card.getRankIndex() + 1; rank < CardSet.FACTORY.rankCount; rank++) {
            Card above = Card.get(rank, card.getSuitIndex());
            if (!held.containsCard(above) && !partnerHand.containsCard(above)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The lowest legal card of the suit that ranks above the given card, or null.
     */
    public Card lowestAbove(Suit suit, Card card) {
        int from = card.getSuit() == suit ? card.getRankIndex() + 1 : 0;
        for (int rank = from; rank < CardSet.FACTORY.rankCount; rank++) {
            Card c = Card.get(rank, suit.getIndex());
            if (hand.containsCard(c)) {
                return c;
            }
        }
        return null;
    }

    public Card follow(Trick trick) {
        Suit lead = trick.getLeadSuit();
        Suit trump = getTrumpSuit();
        Card winning = trick.getWinningCard();
        Integer winner = trick.getWinnerIndex();
        boolean partnerWins = winner != null && winner == (seat + 2) % 4;
        boolean last = trick.size() == 3;
        if (hand.hasSuit(lead)) {
            Card low = hand.lowestCardOf(lead);
            if (winning.getSuit() != lead || partnerWins && (last || isMaster(winning))) {
                return low;
            }
            Card beat = lowestAbove(lead, winning);
            if (beat == null) {
                return low;
            }
            if (last) {
                return beat;
            }
            Card top = hand.getTopCard(lead);
            // second hand plays low unless it holds the top card; third hand plays high
            return trick.size() == 1 && !isMaster(top) ? low : top;
        }
        if (trump != null && hand.hasSuit(trump) && !partnerWins) {
            Card ruff = lowestAbove(trump, winning);
            if (ruff != null) {
                return ruff;
            }
        }
        return discard(trump);
    }

    /**
     * The lowest card outside the trump suit, or the lowest trump when only trumps are left.
     */
    public Card discard(Suit trump) {
        Card result = null;
        for (Suit suit : Suit.SUITS_WITH_JOKERS) {
            Card low = hand.lowestCardOf(suit);
            if (low != null && (result == null || result.getSuit() == trump
                    || suit != trump && low.getRankIndex() < result.getRankIndex())) {
                result = low;
            }
        }
        return result;
    }

    /**
     * The lead when the view offers a free choice.
     */
    public abstract Card findBestPlay();

    /**
     * A trump lead, or null to lead through findBestPlay.
     */
    public abstract Card findBestBid();
}
