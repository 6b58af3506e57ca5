package app.spades;

/**
 * The scores of a game as handed to the players' states.
 */
public interface GameScores {
}
