/*
 * Collects per-round trick counts and two-team running totals and winner flags, then wraps them
 * into a GenericGameScores.
 */
package app.spades;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GameScoresBuilder implements Scorer {
	public final GameOptions options;
	public final List<TrickCounts> roundScores;
	public List<Integer> totals;
	public List<Boolean> winners;
	public GameScoresBuilder(GameOptions options) {
		this.options = options;
		this.roundScores = new ArrayList<>();
		totals = new ArrayList<>();
		winners = new ArrayList<>();
		Objects.requireNonNull(options);
		// One slot per team, starting at zero points and not winning; GenericGameScores reads a
		// two-entry total list as a team game.
		for (int teamIndex = 0; teamIndex < 2; teamIndex++) {
			totals.add(0);
			winners.add(false);
		}
	}

	public GenericGameScores build() {
		// The scores object gets these same lists, so later changes to the builder show through
		// it.
		return new GenericGameScores(roundScores, totals, winners);
	}
}
