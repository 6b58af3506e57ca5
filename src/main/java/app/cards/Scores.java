package app.cards;

/**
 * Scores that a move may carry (see game.moves.ScoreProvider).
 */
public interface Scores {
}
