/*
 * Counts tricks won per seat and per team for a trick-taking state and reports them as its scores.
 * initialize must run before any trick is recorded: it creates zeroed lists for four seats and two
 * teams and replays the finished tricks, after which scoreTrick adds each new trick. Legal moves
 * follow the follow-suit rule.
 */
package app.spades;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Suit;
import app.cards.Trick;
import app.cards.ValueList;

public abstract class AbstractTricksTaken extends AbstractBridgeState {
	public List<Integer> playerTricks;
	public List<Integer> teamTricks;

	/**
	 * Returns a mutable list of length zeros, which is empty for a length of 0 or less.
	 */
	public static List<Integer> zeros(int length) {
		final List<Integer> zeros = new ArrayList<>();
		for (int i = 0; i < length; i++) {
			zeros.add(0);
		}
		return zeros;
	}

	public AbstractTricksTaken(final GameOptions rules, final Collection<Card> deck) {
		super(rules, deck);
	}

	/**
	 * Copies the count lists so that tricks recorded on the copy leave the source unchanged; the
	 * source must already be initialized.
	 */
	public AbstractTricksTaken(final AbstractTricksTaken source) {
		super(source);
		playerTricks = new ArrayList<>(source.playerTricks);
		teamTricks = new ArrayList<>(source.teamTricks);
	}

	@Override
	public CardSet computeLegalMoves(final List<Trick> allTricks, final Trick currentTrick, final ValueList playerCards, final int who) {
		final CardSet hand = playerCards.values.get(who);
		final boolean leadTrick = currentTrick.size() == 0;
		// Any card may lead; otherwise the player must follow the lead suit when able and may play
		// anything when void in it.
		if (leadTrick) {
			return new CardSet(hand);
		}
		final Suit leadSuit = currentTrick.getLeadSuit();
		final boolean follow = hand.hasSuit(leadSuit);
		return follow ? hand.ofSuit(leadSuit) : new CardSet(hand);
	}

	@Override
	public void scoreTrick(final Trick currentTrick) {
		recordTrick(currentTrick);
	}

	public void initialize(final List<Trick> allTricks, final Trick currentTrick) {
		playerTricks = zeros(4);
		teamTricks = zeros(2);

		for (final Trick trick : allTricks) { 
			recordTrick(trick);
		}
	}

	public final void recordTrick(final Trick trick) {
		final int winner = trick.getWinnerIndex();
		playerTricks.set(winner, playerTricks.get(winner) + 1);
		// Seats 0 and 2 form team 0 and seats 1 and 3 form team 1; a trick won by seat 3 adds one
		// to playerTricks[3] and one to teamTricks[1].
		final int team = winner % 2;
		teamTricks.set(team, teamTricks.get(team) + 1);
	}

	/**
	 * getScores and getBids hand out the live lists, which later recorded tricks keep changing.
	 */
	@Override
	public List<Integer> getScores() {
		return teamTricks;
	}

	@Override
	public List<Integer> getBids() {
		return playerTricks;
	}

	@Override
	public GameView copyView() {
		return createCopy();
	}

	public abstract AbstractTricksTaken createCopy();

	/**
	 * Requires the exact same class and an equal base state before comparing the two count lists.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		if (super.equals(obj) == false) {
			return false;
		}
		final AbstractTricksTaken other = (AbstractTricksTaken) obj;

		if(!teamTricks.equals(other.teamTricks)) {
			return false;
		}
		if(!playerTricks.equals(other.playerTricks)) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + teamTricks.hashCode();
		result = prime * result + playerTricks.hashCode();
		return result;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("tricksTaken: " + getBids() + "\n");
		result.append("teamTricksTaken: " + getScores() + "\n");
		result.append(super.toString());
		return result.toString();
	}
}
