package app.spades;

/**
 * A game that takes actions and exposes its state and scores.
 */
public interface GameView2 extends OptionsHolder {
	/** Applies an action to this game object. */
	void applyAction(GameState action);

	/**
	 * Returns the current state of the game.
	 */
	GameView getState();
	Scorer getScoreSource();
}
