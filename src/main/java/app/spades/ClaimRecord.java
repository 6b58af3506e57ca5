/*
 * Tracks one claim and the vote of each seat on it. votes and voted are parallel lists indexed by
 * seat and both start all false; voted tells whether a seat has answered and votes holds its
 * answer.
 */
package app.spades;

import game.moves.ClaimMove;
import java.util.ArrayList;
import java.util.List;

public class ClaimRecord {
	public final List<Boolean> votes;
	public final List<Boolean> voted;
	public ClaimMove claimMove;

	public ClaimRecord(final int players) {
		super();

		this.votes = new ArrayList<>();
		this.voted = new ArrayList<>();

		for (int i = 0; i < players; ++i) {
			this.votes.add(false);
			this.voted.add(false);
		}
	}

	/**
	 * True only when every seat has voted; a record for zero players counts as fully voted.
	 */
	public boolean hasAllVoted() {
		for (final boolean b : voted) {
			if (!b) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Requires exactly ClaimRecord, not a subclass, and compares the claim and both vote lists
	 * null-safely.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (ClaimRecord.class != obj.getClass())
			return false;
		ClaimRecord other = (ClaimRecord) obj;
		if (claimMove == null) {
			if (other.claimMove != null)
				return false;
		} else if (!claimMove.equals(other.claimMove))
			return false;
		if (voted == null) {
			if (other.voted != null)
				return false;
		} else if (!voted.equals(other.voted))
			return false;
		if (votes == null) {
			if (other.votes != null)
				return false;
		} else if (!votes.equals(other.votes))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((claimMove == null) ? 0 : claimMove.hashCode());
		result = prime * result + ((voted == null) ? 0 : voted.hashCode());
		result = prime * result + ((votes == null) ? 0 : votes.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "ClaimRecord [claimMove=" + claimMove + ", votes=" + votes + ", voted=" + voted + "]";
	}
}
