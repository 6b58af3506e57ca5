/*
 * Read and update operations on one deal in play. They cover hands (all of them, per seat, the
 * cards a seat has not seen, and the kitty), the current, last and completed tricks, bids,
 * contract and scores, the cards each seat may play, and the calls that play a card and advance.
 * BaseGame reads getHands from it during the play phases.
 */
package app.spades;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.Strain;
import app.cards.Suit;
import app.cards.Trick;
import app.cards.ValueList;
import java.util.Collection;
import java.util.List;

public interface GameView {
	public abstract GameView copyView();

	public abstract GameOptions getOptions();
	
	public abstract ValueList getHands();
	public abstract ValueList getHandsFor(int player);
	public abstract Collection<Card> getCardsForPlayer(int player);
	
	public abstract Trick getCurrentTrick();
	
	public abstract Trick getLastTrick();
	public abstract List<Trick> getTricks();
	public abstract List<Trick> getCompletedTricks();
	public abstract CardSet getLeadCards();
	
	public abstract List<Integer> getScores();
	
	public Strain getTrick();
	public boolean isKnownVoid(int who, Suit suit);
	
	public abstract List<Integer> getBids();
	public abstract Integer getContract();

	@Deprecated
	public abstract GameView withHands(ValueList hands);
	
	public abstract boolean isTrickComplete();
	
	public abstract void playCard(Card card);
	public abstract void advance();
	
	public abstract void onCardPlayed(Card card);
	public abstract void onCardRemoved(Card card);
	
	public String getPhase();
	
	public abstract boolean[][] getPlayableMatrix();
	public abstract boolean[][] getPlayableMatrixFor(int who);
	
	public abstract CardSet getKitty();
	public abstract CardSet getLegalCards();
	public abstract CardSet combineCards(CardSet c1, CardSet c2);
	
	public abstract boolean isRoundOver();
	public abstract Integer getCurrentSeat();

	public abstract String describeCard(Card card);
	public abstract int[] getScoreDeltas(int myIndex);
}
