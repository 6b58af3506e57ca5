/*
 * A game phase that has a name, gives per-seat views and applies moves.
 */
package app.spades;

import game.moves.Move;

public interface GameState extends HandInfo {
	public abstract StateAction playerStateFor(int player);

	@Override
	public abstract String getName();
	
	public abstract void applyAction(Move action);
}
