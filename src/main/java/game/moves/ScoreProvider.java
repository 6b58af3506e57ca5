/*
 * Lets a caller fetch a Scores value without knowing the object behind it.
 */
package game.moves;

import app.cards.Scores;

public interface ScoreProvider {
    Scores getScores();
}
