/*
 * Holds one round's trump, trick counts and per-player score entries with honors, and exposes them
 * through TrickCounts. Each QuavoniaScore pairs an honors kind with its honors points and total
 * points, and the round keeps a separate points list taken from those entries. Equality and
 * hashing cover every field, so two rounds built from equal lists compare equal.
 */
package play;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.cards.Strain;
import app.spades.TrickCounts;

/**
 * Scores for one round. points is derived from quavoniaScores at construction, and the lists passed
 * in are kept as given.
 */
public class QuavoniaRoundScore implements TrickCounts, Serializable {
	public final Strain trumpSuit;
	public final List<Integer> tricksTaken;
	public final List<QuavoniaScore> quavoniaScores;
	public final List<Integer> points;



	public QuavoniaRoundScore(Strain trumpSuit, List<Integer> tricksTaken, List<QuavoniaScore> quavoniaScores) {
		this.trumpSuit = trumpSuit;
		this.tricksTaken = tricksTaken;
		this.quavoniaScores = quavoniaScores;

		this.points = new ArrayList<>();
		// points keeps quavoniaScores order: scores with points 3 and -1 give [3, -1].
		for (QuavoniaScore p : quavoniaScores) {
			points.add(p.points);
		}
	}

	/* TrickCounts methods */
	@Override
	public List<Integer> getHandSizes() {
		// Hand sizes aren't tracked here, so callers get null and must handle it.
		return null;
	}

	@Override
	public List<Integer> getPlayerTricks() {
		// The per-player view gives the scored points of each entry rather than raw trick counts;
		// those counts come from getTeamTricks.
		return points;
	}

	@Override
	public List<Integer> getTeamTricks() {
		return tricksTaken;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || QuavoniaRoundScore.class != o.getClass()) return false;

		QuavoniaRoundScore that = (QuavoniaRoundScore) o;

		// trumpSuit is compared by reference. points is compared too, though it follows from
		// quavoniaScores.
		if (trumpSuit != that.trumpSuit) return false;
		if (!quavoniaScores.equals(that.quavoniaScores)) return false;
		if (!tricksTaken.equals(that.tricksTaken)) return false;
		return points.equals(that.points);
	}

	@Override
	public int hashCode() {
		// trumpSuit must be non-null here or this throws NullPointerException, although equals
		// accepts two null trumps.
		int result = trumpSuit.hashCode();
		result = 31 * result + quavoniaScores.hashCode();
		result = 31 * result + tricksTaken.hashCode();
		return 31 * result + points.hashCode();
	}

	@Override
	public String toString() {
		return "QuavoniaRoundScore{" +
				"trumpSuit=" + trumpSuit +
				", scores=" + points +
				", tricksTaken=" + tricksTaken +
				'}';
	}

	/**
	 * The honors kinds that each QuavoniaScore records.
	 */
	public enum HonorsType {
		NONE,
		THREE_HONORS,
		FOUR_HONORS,
	}

	public static class QuavoniaScore implements Serializable {
		public final HonorsType honors;
		public final int honorsPoints;
		public final int points;

		public QuavoniaScore(HonorsType honors, int honorsPoints, int points) {
			this.honors = honors;
			this.honorsPoints = honorsPoints;
			this.points = points;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || QuavoniaScore.class != o.getClass()) return false;

			QuavoniaScore that = (QuavoniaScore) o;

			if (honorsPoints != that.honorsPoints) return false;
			if (points != that.points) return false;
			return honors == that.honors;
		}

		@Override
		public int hashCode() {
			// honors must be non-null or hashing throws; equals compares it by identity, which is
			// exact for enum constants.
			int result = honors.hashCode();
			result = 31 * result + honorsPoints;
			return 31 * result + points;
		}

		@Override
		public String toString() {
			return "QuavoniaScore{" +
					"honorsType=" + honors +
					", honorsPoints=" + honorsPoints +
					", points=" + points +
					'}';
		}
	}
}
