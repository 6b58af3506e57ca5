/*
 * Lets a caller fetch a GameState without knowing the object behind it.
 */
package game.moves;

import app.cards.GameState;

public interface StateProvider {
    GameState getState();
}
