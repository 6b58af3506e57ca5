/*
 * Chooses a move, from a whole game state or one seat's view.
 */
package app.spades;

import game.moves.Move;

public interface ActionFactory {
	Move chooseAction(GameState2 state);

	Move chooseActionFor(StateAction action);
}
