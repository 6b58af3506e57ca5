package state;

import app.spades.GameView;

/**
 * Turns the view an AI player is given into the view it plays on.
 */
public class StateCopier {

    public GameView filterState(GameView gameView) {
        return gameView;
    }
}
