/*
 * Routes each card decision to one of eight abstract hooks chosen by the state of the current
 * trick. selectCard first copies the view's seat, contract, last trick, legal cards and void
 * matrix into fields, then dispatches; the hooks read those fields, so they are valid only during
 * that call. With no last trick or no winner the hook is playFreeLead; otherwise the choice
 * depends on whether the hand holds the lead suit, on the strain's suit and on how many cards the
 * trick holds. getRightSuit and getLeftSuit search earlier tricks for a team's lead suit and cache
 * the answer until the next selectCard.
 */
package cards.strategy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Strain;
import app.cards.Suit;
import app.cards.Trick;
import app.spades.GameView;

public abstract class TrickPlayer extends CardPlayer {

	public static final Logger LOG = LoggerFactory.getLogger(TrickPlayer.class); 
	
	public Card topCard;
	public int seat;
	public Integer contractLevel;
	public Suit leadSuit;
	public Trick trickHistory;
	public Strain currentCard;
	public CardSet hand;
	public CardSet seenCards;
	public boolean[][] voidSuits;
	public int rightSeat;
	public int partnerSeat;
	public int winnerSeat;
	public Suit rightSuit;
	public boolean rightSuitComputed;
	public Suit leftSuit;
	public boolean leftSuitComputed;
	public GameView state;
      
	@Override
	public Card chooseCard(GameView state, CardSet legalCards) {
	    // A null choice is logged as a warning and is still returned to the caller.
	    final Card answer = selectCard(state, legalCards);
	    if (answer == null) {
	        LOG.warn("test {}: {}", getClass().getSimpleName(),
	            state.describeCard(Card.aceOfSpades));
	    }
		if (LOG.isDebugEnabled())
		    LOG.debug("test {}: {}", this.getClass().getSimpleName(), state.describeCard(answer));
		return answer;
	}
	    
	public Card selectCard(GameView state, CardSet legalCards) {
		this.state = state;
        this.currentCard = state.getTrick();
		contractLevel = state.getContract();
		seat = state.getCurrentSeat();
		// Seats are numbered 0 to 3; rightSeat is the next seat and partnerSeat the one two seats
		// on, both wrapping past 3.
		rightSeat = (seat + 1) % 4;
		partnerSeat = (seat + 2) % 4;
		int leftSeat = (seat + 4 - 1) % 4;
		
		// Cleared here so the cached suits are recomputed once per decision rather than reused
		// from the previous one.
		leftSuitComputed = false;
		rightSuitComputed = false;

		trickHistory = state.getLastTrick();
		hand = legalCards;
		seenCards = state.getLeadCards();
		
		voidSuits = state.getPlayableMatrixFor(seat);
		
		boolean[] partnerVoid = voidSuits[partnerSeat]; 
		if (trickHistory.isEmpty() || trickHistory.getWinnerIndex() == null) {
			winnerSeat = -1;
		} else {
			leadSuit = trickHistory.getLeadSuit();
			topCard = trickHistory.getWinningCard();
            winnerSeat = trickHistory.getWinnerIndex();
		}
		// A single legal card is returned before any hook runs.
		if (hand.size == 1) {
			return hand.get(0);
		}
        
		if (!trickHistory.isEmpty() && trickHistory.getWinnerIndex() != null) {
			if (hand.hasSuit(leadSuit)) {
			    // The number of cards already in the trick selects the hook; any other count
			    // throws.
			    switch(trickHistory.size()) {
			        case 1:
			            return playSingleCardLead();
                    case 2:
                        return playTwoCardLead();
			        case 3:
			            return playLastTrick();

			        default:
                        throw new RuntimeException("should not be here");
			    }

			} else if (matchesLeadSuit(leadSuit)) {
				return playNoSuitPlay();
			} else {
				// When the hand lacks the lead suit but holds the strain's suit, the trick size
				// chooses among playFollowLowest, playFollowHighest and playDiscard; otherwise
				// playNoSuitPlay.
				if (currentCard.isSuit() && hand.hasSuit(currentCard.toCardSuit())) {
					
	                switch(trickHistory.size()) {
                        case 1:
                            return playFollowLowest();
                        case 2:
                            return playFollowHighest();
	                    case 3:
	                        return playDiscard();

	                    default:
	                        throw new RuntimeException("should not be here");
	                }
	            } else{
					return playNoSuitPlay();
				}
			}
		} else {
			return playFreeLead();
		}
	}

	public abstract Card playFreeLead();
	public abstract Card playNoSuitPlay();
	public abstract Card playDiscard();
	public abstract Card playFollowLowest();
	public abstract Card playFollowHighest();
	public abstract Card playLastTrick();
	public abstract Card playSingleCardLead();
	public abstract Card playTwoCardLead();

	/**
	 * Returns the lead suit of the first trick whose leader is unknown or sits on the same side as
	 * the given seat, judged by seat parity. If none matches, it falls back to the last trick,
	 * giving null when that trick was led from the other side; for seat 1 with tricks led by seats
	 * 0 then 3, the second trick's suit is returned.
	 */
	public final Suit findSuitForSeat(int partnerSeat) {
		Suit leftSuit = null;
		if (state.getTricks().size() > 0) { 
			for(Trick t : state.getTricks()) {
				Integer winner = t.getLeader();
				if (winner == null || winner%2 == partnerSeat%2) {
					leftSuit = t.getLeadSuit();
					break;
				}
			}
		}
		if (leftSuit == null) {
			Trick lastTrick = state.getLastTrick();
			Integer winner = lastTrick.getLeader();
			if (winner != null && winner%2 != partnerSeat%2) {
				leftSuit = null;
			} else {
				leftSuit = lastTrick.getLeadSuit();			
			}
		}
		return leftSuit;
	}

	/**
	 * Cached until the next selectCard; getLeftSuit does the same for this player's own seat.
	 */
	public Suit getRightSuit() {
		if (!rightSuitComputed) {
			rightSuit = findSuitForSeat(rightSeat);
			rightSuitComputed = true;
		}
		return rightSuit;
	}

	public Suit getLeftSuit() {
		if (!leftSuitComputed) {
			leftSuit = findSuitForSeat(seat);
			leftSuitComputed = true;
		}
		return leftSuit;
	}

	/**
	 * False outside team games and whenever winnerSeat is -1 because the last trick has no winner.
	 */
	public final boolean isPartnerWinning() {
		return state.getOptions().isTeamGame() && winnerSeat == partnerSeat;
	}
	
	public boolean matchesLeadSuit(Suit candidate) {
		return currentCard.isSuit() && candidate.equals(currentCard.toCardSuit());
	}

	/**
	 * Reads topCard, which selectCard sets only when the last trick has a winner.
	 */
	public boolean hasCardOfLeadSuit() {
		return currentCard.isSuit() && topCard.getSuit().equals(currentCard.toCardSuit());
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName();
	}
}
