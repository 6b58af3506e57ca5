/*
 * Holds round trick counts, total scores and winner flags, and answers which participant won and
 * what the latest round scored. equals and hashCode cover all three lists.
 */
package app.spades;

import java.util.List;

public class GenericGameScores implements GameScores {
	public final List<? extends TrickCounts> roundScores;
	public final List<Integer> totalScores;
	public final List<Boolean> winners;

	public GenericGameScores(List<? extends TrickCounts> roundScores, List<Integer> totalScores, List<Boolean> winners) {
		this.roundScores = roundScores;
		this.totalScores = totalScores;
		this.winners = winners;
	}

	public TrickCounts getLastRoundScore() {
		int size = roundScores.size();
		// An empty round list gives null rather than throwing.
		if (size > 0) {
			return roundScores.get(size - 1);
		} else {
			return null;
		}
	}

	public boolean isWinner(int participant) {
		// A total list of exactly two entries means a team game; seats then fold onto teams, so
		// participant 3 maps to 3 % 2 = 1, the same team as participant 1.
		boolean isTeamGame = totalScores.size() == 2;
		if (isTeamGame) {
			participant = participant % 2;
		}
		return winners.get(participant);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		GenericGameScores that = (GenericGameScores) o;

		if (roundScores != null ? !roundScores.equals(that.roundScores) : that.roundScores != null) return false;
		if (totalScores != null ? !totalScores.equals(that.totalScores) : that.totalScores != null) return false;
		return winners != null ? winners.equals(that.winners) : that.winners == null;

	}

	@Override
	public int hashCode() {
		int result = roundScores != null ? roundScores.hashCode() : 0;
		result = 31 * result + (totalScores != null ? totalScores.hashCode() : 0);
		result = 31 * result + (winners != null ? winners.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "GenericGameScores{" +
				"roundScores=" + roundScores +
				", totalScores=" + totalScores +
				", winner=" + winners +
				'}';
	}
}
