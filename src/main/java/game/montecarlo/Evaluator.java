/*
 * Common contract: score each candidate card over a requested number of simulated deals.
 */
package game.montecarlo;

import java.util.Collection;

import app.cards.Card;
import app.spades.GameView;
import montecarlo2.ScoreTable;

public interface Evaluator {
    
    ScoreTable evaluate(int numDealsTotal, GameView view, Collection<Card> cards);
}
