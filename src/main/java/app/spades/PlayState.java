/*
 * Bundles pass flags, two card sets, a hand set and pass definitions, with value equality over all
 * five fields.
 */
package app.spades;

import java.util.List;
import app.cards.CardSet;

public class PlayState {

	public List<Boolean> passedFlags;
	public CardSet fromCard;
	public CardSet toCard;
	public GameState2.HandSet claimRecord;
	public List<PassDefinition> passDefinitions;

	/**
	 * Copies references only, so the new state and the source share the same lists and sets, and a
	 * change made through one shows through the other.
	 */
	public PlayState(PlayState source) {
		super();

		this.passedFlags = source.passedFlags;
		this.fromCard = source.fromCard;
		this.toCard = source.toCard;
		this.claimRecord = source.claimRecord;
		this.passDefinitions = source.passDefinitions;
	}

	/**
	 * Requires exactly PlayState and compares each field null-safely, with null equal only to
	 * null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (PlayState.class != obj.getClass())
			return false;
		PlayState other = (PlayState) obj;
		if (passedFlags == null) {
			if (other.passedFlags != null)
				return false;
		} else if (!passedFlags.equals(other.passedFlags))
			return false;
		if (fromCard == null) {
			if (other.fromCard != null)
				return false;
		} else if (!fromCard.equals(other.fromCard))
			return false;
		if (toCard == null) {
			if (other.toCard != null)
				return false;
		} else if (!toCard.equals(other.toCard))
			return false;
		if (claimRecord == null) {
			if (other.claimRecord != null)
				return false;
		} else if (!claimRecord.equals(other.claimRecord))
			return false;
		if (passDefinitions == null) {
			if (other.passDefinitions != null)
				return false;
		} else if (!passDefinitions.equals(other.passDefinitions))
			return false;
		return true;
	}

	/**
	 * Starts from 0 and folds in each field's hash with factor 31, a null field counting as 0, in
	 * line with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 0;
		result = prime * result + ((passedFlags == null) ? 0 : passedFlags.hashCode());
		result = prime * result + ((fromCard == null) ? 0 : fromCard.hashCode());
		result = prime * result + ((toCard == null) ? 0 : toCard.hashCode());
		result = prime * result + ((claimRecord == null) ? 0 : claimRecord.hashCode());
		result = prime * result + ((passDefinitions == null) ? 0 : passDefinitions.hashCode());
		return result;
	}
}
