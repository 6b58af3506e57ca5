/*
 * Splits a deal budget into two passes over a wrapped evaluator. A first pass on every legal card
 * uses a quarter of the deals. From its ranking a shortlist is kept: the earliest card of each
 * suit, a second card if only one suit appears, and the simulator's own choice when a simulator is
 * set. The remaining deals are scaled up because fewer cards share them, spent on the shortlist
 * alone, and merged into the shortlist's first-pass scores.
 */
package game.montecarlo;

import java.security.InvalidParameterException;
import java.util.Collection;
import java.util.List;

import app.cards.Card;
import app.cards.CardSet;
import app.spades.GameView;
import cards.strategy.CardPlayer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import montecarlo2.PlayScore;
import montecarlo2.ScoreTable;

public class HybridEvaluator implements Evaluator {

    public static final Logger LOG = LoggerFactory.getLogger(HybridEvaluator.class);
    public final Evaluator inner;
    public final CardPlayer simulator;

    public HybridEvaluator(Evaluator inner, CardPlayer cardPlayer) {
        this.inner = inner;
        this.simulator = cardPlayer;
    }

    @Override
    public ScoreTable evaluate(int numDealsTotal, GameView view, Collection<Card> cards) {

        // Zero or negative budgets are rejected before any split, since the first pass always
        // needs at least one deal.
        if (numDealsTotal < 1) {
            throw new InvalidParameterException();
        }

        ScoreTable result;
        // With fewer than three legal cards no shortlist is built, and the whole budget goes
        // straight to the inner evaluator.
        if (cards.size() < 3) {
            return inner.evaluate(numDealsTotal, view, cards);
        } else {
            double ratio = .25;
            // Example: a budget of 100 gives deals1 = 25 and deals2 = 75, while a budget of 1
            // still gives deals1 = 1 and deals2 = 0, so no second pass runs.
            int deals1 = Math.max((int) (numDealsTotal * ratio), 1);
            int deals2 = numDealsTotal - deals1;
            ScoreTable evaluator1Results = inner.evaluate(deals1, view, cards);
            List<PlayScore> sortedResults = evaluator1Results.sortedResults();
            if (LOG.isDebugEnabled()) {
                LOG.debug("initial results: {}", sortedResults);
            }
            CardSet cardsSet = new CardSet();
            result = new ScoreTable();
            // keep the first result of each suit
            for (PlayScore r : sortedResults) {
                Card card = r.card;
                if (!cardsSet.hasSuit(card.getSuit())) {
                    cardsSet.add(card);
                    result.add(r);
                }
            }
            if (result.resultsByCard.size() == 1) {
                // only one suit: add the second result as well
                PlayScore result2 = sortedResults.get(1);
                Card card = result2.card;
                cardsSet.add(card);
                result.add(result2);
            }
            if (simulator != null) {
                // add the simulation card to future deals.
                Card simCard = simulator.play(view);
                if (!cardsSet.containsCard(simCard)) {
                    for (PlayScore scoreToCheck : sortedResults) {
                        // Cards are matched by reference, so the simulator's card is added only if
                        // it is the same instance that appears in the first-pass results.
                        if (scoreToCheck.card == simCard) {
                            result.add(scoreToCheck);
                            cardsSet.add(simCard);
                            LOG.debug("added simulation result {}", scoreToCheck);
                            break;
                        }
                    }
                }
            }
            deals1 = cardsSet.size();
            if (deals2 > 0 && deals1 > 0) {
                // Deals are scaled so each shortlisted card gets the share the full set would have
                // had: 10 cards, 75 remaining deals and 3 shortlisted cards give 10 * 75 / 3 =
                // 250.
                int newDeals = (cards.size() * deals2) / cardsSet.size();
                ScoreTable evaluator2Result = inner.evaluate(newDeals, view, cardsSet);
                LOG.debug("additional results {}", evaluator2Result);
                result.addAll(evaluator2Result);
            }
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("final results: {}", result);
        }
        return result;
    }
}
