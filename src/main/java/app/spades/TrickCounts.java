/*
 * Exposes lists of trick counts per player and per team, and hand sizes.
 */
package app.spades;

import java.util.List;

public interface TrickCounts {

	List<Integer> getPlayerTricks();

	List<Integer> getTeamTricks();

	List<Integer> getHandSizes();

}
