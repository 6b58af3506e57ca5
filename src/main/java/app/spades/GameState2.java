/*
 * Holds a snapshot of a card game round: phase name, player to move, dealer, tricks, claim and
 * pass records, scores and hands. copyFrom lets one snapshot overwrite another, and
 * isWaitingForPlayer reads the phase name together with the claim and pass records to tell whether
 * a seat's input is awaited. padHands turns partly visible hands into display lists by filling
 * hidden slots with the card back. equals and hashCode cover the same set of fields, so snapshots
 * compare by value.
 */
package app.spades;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.Trick;
import app.cards.ValueList;
import com.google.common.collect.ImmutableSet;
import java.util.ArrayList;
import java.util.List;

public abstract class GameState2 {
	/**
	 * Placeholder put in by padHands for each card a hand holds but does not reveal.
	 */
	public final static Card defaultCard = Card.cardBack;
	/**
	 * isPlayState and the later checks in isWaitingForPlayer call state.equals, so a null state
	 * throws there.
	 */
	public String state;
	public Integer playerToMove;
	public Integer dealerIndex;
	public GameOptions options;
	public GameScores totalScores;
	public int numHandsPlayed;
	/**
	 * In PLAY_STATE a non-null set is what makes isWaitingForPlayer answer true.
	 */
	public CardSet playableCards;
	public TrickCounts previousRound;
	public List<Trick> tricks;
	public List<Trick> tricksWithCurrentTrick;
	public Trick currentTrick;
	public ClaimRecord claimRecord;

	public List<Boolean> hasClaimed;
	public List<Integer> trickWinners;
	public List<Integer> trickPoints;
	public PlayState passRecord;
	public PlayState pass2Record;

	/**
	 * Seat index read from claimRecord.voted and the pass records' passedFlags; a flag list
	 * shorter than this throws.
	 */
	public int handIndex;
	public HandSet roundHands;

	public GameState2() {
	}
	/**
	 * Uses instanceof, so instances of different subclasses with equal fields count as equal;
	 * nullable fields match only when both are null or equal by value.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof GameState2)) return false;

		GameState2 gameState = (GameState2) o;

		if (numHandsPlayed != gameState.numHandsPlayed) return false;
		if (handIndex != gameState.handIndex) return false;
		if (passRecord != null ? !passRecord.equals(gameState.passRecord) : gameState.passRecord != null) return false;
		if (claimRecord != null ? !claimRecord.equals(gameState.claimRecord) : gameState.claimRecord != null)	return false;
		if (currentTrick != null ? !currentTrick.equals(gameState.currentTrick) : gameState.currentTrick != null)	return false;
		if (dealerIndex != null ? !dealerIndex.equals(gameState.dealerIndex) : gameState.dealerIndex != null) return false;
		if (options != null ? !options.equals(gameState.options) : gameState.options != null) return false;
		if (totalScores != null ? !totalScores.equals(gameState.totalScores) : gameState.totalScores != null) return false;
		if (hasClaimed != null ? !hasClaimed.equals(gameState.hasClaimed) : gameState.hasClaimed != null) return false;
		if (roundHands != null ? !roundHands.equals(gameState.roundHands) : gameState.roundHands != null) return false;
		if (playableCards != null ? !playableCards.equals(gameState.playableCards) : gameState.playableCards != null) return false;
		if (playerToMove != null ? !playerToMove.equals(gameState.playerToMove) : gameState.playerToMove != null) return false;
		if (state != null ? !state.equals(gameState.state) : gameState.state != null) return false;
		if (tricks != null ? !tricks.equals(gameState.tricks) : gameState.tricks != null) return false;
		if (trickWinners != null ? !trickWinners.equals(gameState.trickWinners) : gameState.trickWinners != null) return false;
		if (trickPoints != null ? !trickPoints.equals(gameState.trickPoints) : gameState.trickPoints != null) return false;
		if (tricksWithCurrentTrick != null ? !tricksWithCurrentTrick.equals(gameState.tricksWithCurrentTrick) : gameState.tricksWithCurrentTrick != null) return false;
		if (previousRound != null ? !previousRound.equals(gameState.previousRound) : gameState.previousRound != null) return false;
		return pass2Record != null ? pass2Record.equals(gameState.pass2Record) : gameState.pass2Record == null;

	}
	/**
	 * Leaves out passRecord, pass2Record, trickWinners, trickPoints, previousRound and handIndex;
	 * openHands comes from roundHands through getOpenHands.
	 */
	@Override
	public String toString() {
		String message = "state: " + state + "\n";
		message += "options: " + getOptions() + "\n";
		message += "playerToMove: " + playerToMove + "\n";
		message += "numHandsPlayed: " + numHandsPlayed + " ";
		message += "dealerIndex: " + dealerIndex + "\n";
		message += "playableCards: " + playableCards + "\n";
		message += "tricks: " + tricks + "\n";
		message += "currentTrick: " + currentTrick + "\n";
		message += "tricksWithCurrentTrick: " + tricksWithCurrentTrick + "\n";
		message += "claimRecord: " + claimRecord + "\n";
		message += "openHands: " + getOpenHands() + "\n";
		message += "hasClaimed: " + hasClaimed + "\n";
		message += "totalScores: " + totalScores + "\n";
		return message;
	}
	/**
	 * Mixes the same fields that equals compares, so equal states give equal hashes.
	 */
	@Override
	public int hashCode() {
		int result = passRecord != null ? passRecord.hashCode() : 0;
		result = 31 * result + (claimRecord != null ? claimRecord.hashCode() : 0);
		result = 31 * result + (currentTrick != null ? currentTrick.hashCode() : 0);
		result = 31 * result + (dealerIndex != null ? dealerIndex.hashCode() : 0);
		result = 31 * result + (options != null ? options.hashCode() : 0);
		result = 31 * result + (totalScores != null ? totalScores.hashCode() : 0);
		result = 31 * result + numHandsPlayed;
		result = 31 * result + (hasClaimed != null ? hasClaimed.hashCode() : 0);
		result = 31 * result + (roundHands != null ? roundHands.hashCode() : 0);
		result = 31 * result + (playableCards != null ? playableCards.hashCode() : 0);
		result = 31 * result + handIndex;
		result = 31 * result + (playerToMove != null ? playerToMove.hashCode() : 0);
		result = 31 * result + (state != null ? state.hashCode() : 0);
		result = 31 * result + (tricks != null ? tricks.hashCode() : 0);
		result = 31 * result + (trickWinners != null ? trickWinners.hashCode() : 0);
		result = 31 * result + (trickPoints != null ? trickPoints.hashCode() : 0);
		result = 31 * result + (tricksWithCurrentTrick != null ? tricksWithCurrentTrick.hashCode() : 0);
		result = 31 * result + (previousRound != null ? previousRound.hashCode() : 0);
		result = 31 * result + (pass2Record != null ? pass2Record.hashCode() : 0);
		return result;
	}

	/**
	 * true gives the round's full hands, false the visible ones; both give null when no HandSet is
	 * set.
	 */
	public OpenHands getHandsView(boolean roundView) {
		return roundView ? (roundHands == null ? null : roundHands.fullHands) : getOpenHands();
	}

	public OpenHands getOpenHands() {
		return roundHands == null ? null : roundHands.openHands;
	}

	/**
	 * Gets the set of all cards in the tricks
	 * @return the set of cards
	 */
	public CardSet getAllTrickCards() {
		CardSet deckCompleteTrick = new CardSet();
		// Only finished tricks in tricks are gathered; currentTrick is left out, and a null list
		// gives an empty set.
		if (tricks != null) {
			for (Trick t : tricks) {
				deckCompleteTrick.addAll(t.getCards());
			}
		}
		return deckCompleteTrick;
	}

	/**
	 * In PLAY_STATE the answer rests only on playableCards. In CLAIM, PASS and PASS2 states it is
	 * true while the seat at handIndex has not yet voted or passed; once it has, control falls to
	 * the fixed set below, which lacks those names, so the result is false. Any state in that set,
	 * such as SCORE_END_STATE, counts as waiting.
	 */
	public boolean isWaitingForPlayer() {
		if ("PLAY_STATE".equals(state)) {
			return playableCards != null;
		}
		if ("CLAIM_STATE".equals(state)) {
			// claimRecord must be non-null in CLAIM_STATE, and the matching pass record in the
			// pass states, or this throws.
			if (!claimRecord.voted.get(handIndex)) {
				return true;
			}
		}
		if (state.equals("PASS_STATE")) {
			if (!passRecord.passedFlags.get(handIndex)) {
				return true;
			}
		}
		if (state.equals("PASS2_STATE")) {
			if (!pass2Record.passedFlags.get(handIndex)) {
				return true;
			}
		}
		return ImmutableSet.of("PASS_START_STATE", "PASS2_START_STATE", "PASS_END_STATE", "PASS2_END_STATE", "CLAIM_ACCEPTED_STATE", "CLAIM_REJECTED_STATE", "SCORE_BEGIN_STATE", "SCORE_END_STATE", "GAME_OVER_STATE").contains(state);
	}
	public final boolean isPlayState() {
		return state.equals("PLAY_STATE");
	}
	/**
	 * The base answer is false; a subclass must override to enable dealing, and likewise for
	 * claims below.
	 */
	public boolean isDealEnabled() {
		return false;
	}
	public boolean isClaimEnabled() {
		return false;
	}
	public GameOptions getOptions() {
		return options;
	}
	public abstract GameState2 copy();

	/**
	 * Returns a new list so the input stays as it was; a null trick adds nothing, so three tricks
	 * plus null gives a copy of three.
	 */
	static public List<Trick> copyAndAdd(List<Trick> list, Trick added) {
		List<Trick> newList = new ArrayList<>(list);
		if (added != null ) {
			newList.add(added);
		}
		return newList;
	}
	/**
	 * The trick, winner and point lists get new ArrayLists, so adding to them here leaves the
	 * source's lists alone, though the tricks inside are shared; pass records are rebuilt through
	 * the PlayState constructor and currentTrick through its copy method, while claimRecord,
	 * hands, scores, playableCards and previousRound stay shared references.
	 */
	public void copyFrom(GameState2 from) {
		claimRecord = from.claimRecord;
		currentTrick = from.currentTrick == null ? null : from.currentTrick.copy();
		dealerIndex = from.dealerIndex;
		options = from.options;
		totalScores = from.totalScores;
		numHandsPlayed  = from.numHandsPlayed;
		hasClaimed = from.hasClaimed;
		roundHands = from.roundHands;
		playableCards = from.playableCards;
		handIndex = from.handIndex;
		playerToMove = from.playerToMove;
		state = from.state;
		tricks = from.tricks == null ? null : new ArrayList<>(from.tricks);
		previousRound = from.previousRound;
		tricksWithCurrentTrick = from.tricksWithCurrentTrick == null ?  null : new ArrayList<>(from.tricksWithCurrentTrick);
		trickWinners = from.trickWinners == null ? null : new ArrayList<>(from.trickWinners);
		trickPoints = from.trickPoints == null ? null : new ArrayList<>(from.trickPoints);
		passRecord = from.passRecord == null ? null : new PlayState(from.passRecord);
		pass2Record = from.pass2Record == null ? null : new PlayState(from.pass2Record);
	}
	/**
	 * Pads each visible hand with card backs up to that seat's card count: two known cards and a
	 * count of 5 give those two cards then three defaultCard entries, and a hand already at or
	 * above its count is left as is. Null input gives null, and numCardsInHands needs an entry for
	 * every hand.
	 */
	public static List<List<Card>> padHands(OpenHands openHands) {
		if (openHands == null) return null;
		List<List<Card>> displayHands = new ArrayList<>();
		ValueList openHandsHands = openHands.hands;
		List<Integer> numCardsInHands = openHands.numCardsInHands;
		for (int i = 0; i < openHandsHands.size(); i++) {
			List<Card> currentOpenHand = openHandsHands.get(i).toList();
			// Padding goes into a new list so the list returned by toList is not changed.
			currentOpenHand = new ArrayList<>(currentOpenHand);
			int numCardsInPlayerHand = numCardsInHands.get(i);
			for (int handIndex = currentOpenHand.size(); handIndex < numCardsInPlayerHand; handIndex++) {
				currentOpenHand.add(defaultCard);
			}
			displayHands.add(currentOpenHand);
		}
		return displayHands;
	}
	/**
	 * Pairs the visible hands with the full hands of a round; extraHands is always null, as the
	 * constructor sets it, yet equals and hashCode still include it.
	 */
	public static class HandSet {
		public final OpenHands openHands;
		public final OpenHands fullHands;
		public final OpenHands extraHands;

		/**
		 * The second argument becomes fullHands.
		 */
		public HandSet(OpenHands openHands, OpenHands otherCards) {
			this.openHands = openHands;
			this.fullHands = otherCards;
			extraHands = null;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			HandSet handSet = (HandSet) o;

			if (openHands != null ? !openHands.equals(handSet.openHands) : handSet.openHands != null) return false;
			if (fullHands != null ? !fullHands.equals(handSet.fullHands) : handSet.fullHands != null) return false;
			return extraHands != null ? extraHands.equals(handSet.extraHands) : handSet.extraHands == null;

		}

		@Override
		public int hashCode() {
			int result = openHands != null ? openHands.hashCode() : 0;
			result = 31 * result + (fullHands != null ? fullHands.hashCode() : 0);
			result = 31 * result + (extraHands != null ? extraHands.hashCode() : 0);
			return result;
		}
	}
}
