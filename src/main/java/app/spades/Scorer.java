package app.spades;

/**
 * The game's score keeper, as the game hands it out through getScoreSource.
 */
public interface Scorer {
}
