/*
 * Scores each legal card by sampling plausible deals of the unseen cards and playing each card out
 * with a copied strategy player. Deals come from a hands source built for the current seat. Each
 * requested deal keeps the lowest-valued of several samples, and identical deals are counted
 * instead of replayed. For every distinct deal and every card, a copy of the view plays the card
 * and the player continues the play. The trick count of the starting seat's side becomes the
 * sample, weighted by how often that deal was drawn.
 */
package game.montecarlo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.Trick;
import app.cards.ValueList;
import app.dealing.HandValueComparator;
import app.dealing.HandsSource;
import app.dealing.HandsValuePair;
import app.dealing.HandValuePairBase;
import app.game2.HandLabels;
import app.game2.ScoreBoard;
import app.rennenix.GameStateImpl;
import app.spades.GameView;
import cards.strategy.CardPlayer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import montecarlo2.MonteCarloSimulationPlayer;
import montecarlo2.PlayerWrapper;
import montecarlo2.ScoreTable;
import player.PlayerStrategy;
import evaluation.PlayEvaluator;

public class MonteCarloEvaluator implements Evaluator {

    public static final Logger LOG = LoggerFactory.getLogger(MonteCarloEvaluator.class);

    public final PlayerWrapper rng;
    public final PlayerStrategy dealerFactory;

    public MonteCarloEvaluator(PlayerStrategy monteCarloDealerFactory, PlayerWrapper rng) {
        this.dealerFactory = monteCarloDealerFactory;
        this.rng = rng;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ScoreTable evaluate(int numDeals, GameView view, Collection<Card> cards) {

        CardPlayer prototype = rng.player;
        PlayEvaluator settings = rng.settings;
        Logger simulationLog = MonteCarloSimulationPlayer.log;
        // Simulations run on a copy of the prototype player paired with its settings, not on the
        // prototype itself.
        PlayerWrapper player = new PlayerWrapper(prototype.copy(), settings);

        HandsSource dealer = dealerFactory.createHandsSource(view, view.getCurrentSeat());
        // Adds one before truncating: 10 deals over 3 cards give (int)(3.33 + 1.0) = 4, and 9
        // deals over 3 cards also give 4.
        int numDealsPerLegalPlay = (int) (((float) numDeals) / cards.size() + 1.0F);

        if (LOG.isTraceEnabled()) {
            LOG.trace("cards: {} hands: {} numDealsPerLegalPlay: {}", cards, view.getHands().toString(), numDealsPerLegalPlay);
        }

        ScoreTable evaluatorResults = new ScoreTable();

        // for each requested deal keep the lowest valued sample, counting repeated deals
        HandValuePairBase monteCarloDealer = (HandValuePairBase) dealer;
        // Counting relies on HandsValuePair's equals and hashCode to recognise the same deal drawn
        // twice.
        Map<HandsValuePair, Integer> dealCounts = new HashMap<>();
        // Each iteration draws monteCarloDealer.value samples and skips null ones. If every sample
        // is null, the iteration records no deal, so fewer deals than requested may result.
        for (int i = 0; i < numDealsPerLegalPlay; i++) {
            List<HandsValuePair> candidates = new ArrayList<>();
            ValueList bestHands = null;
            double bestValue = Double.MAX_VALUE;
            for (int j = 0; j < monteCarloDealer.value; j++) {
                ValueList sample = monteCarloDealer.getHands();
                if (sample != null) {
                    sample = monteCarloDealer.completer.complete(sample);
                    // Completion runs before valuing, so the kept value and the kept hands both
                    // refer to the completed deal.
                    double sampleValue = monteCarloDealer.computeValue(sample);
                    if (sampleValue < bestValue) {
                        bestHands = sample;
                        bestValue = sampleValue;
                    }
                }
            }
            if (bestHands != null) {
                candidates.add(new HandsValuePair(bestHands, bestValue));
            }
            if (candidates.size() > 0) {
                // The candidates list holds at most one pair here, so the minimum is simply the
                // best sample of this iteration.
                HandsValuePair best = Collections.min(candidates, HandValueComparator.INSTANCE);
                if (dealCounts.containsKey(best)) {
                    dealCounts.put(best, dealCounts.get(best) + 1);
                } else {
                    dealCounts.put(best, 1);
                }
            }
        }
        List<HandValuePairBase.HandCount> deals = new ArrayList<>();
        for (Map.Entry<HandsValuePair, Integer> entry : dealCounts.entrySet()) {
            // Each distinct deal is rebuilt with its draw count, so later play can weight it
            // without replaying duplicates.
            deals.add(new HandsValuePair(entry.getKey().hands, entry.getKey().value, entry.getValue()));
        }
        // Trace-only report of each distinct deal and overall totals; it does not change the
        // results.
        if (HandValuePairBase.LOGGER.isTraceEnabled() && numDealsPerLegalPlay > 0) {
            double totalValue = 0.0;
            int totalCount = 0;
            for (HandValuePairBase.HandCount handCount : deals) {
                ValueList fullHands = monteCarloDealer.completer.complete(handCount.getHands());
                Object[] args = new Object[4];
                args[0] = fullHands;
                HandsValuePair pair = (HandsValuePair) handCount;
                args[1] = pair.value;
                args[2] = handCount.getCount();
                args[3] = handCount.getHands();
                HandValuePairBase.LOGGER.trace("deal: {} value: {} count: {} partialHands: {}", args);
                totalCount += handCount.getCount();
                totalValue += pair.value;
            }
            HandValuePairBase.LOGGER.trace("deals: overallTotal {} averageValue: {} unique: {} requested: {} numSamplesPerDeal: {} ", totalCount,
                    totalValue / totalCount, deals.size(), numDealsPerLegalPlay, monteCarloDealer.value);
        }

        for (HandValuePairBase.HandCount handCount : deals) {
            
            GameView view2 = view.withHands(handCount.getHands());

            ScoreTable dealResults = new ScoreTable();

            if (PlayerWrapper.log.isTraceEnabled()) {
                PlayerWrapper.log.trace("Evaluating: cards: {} hands: {}", cards, view2.getHands());
            }

            for (Card card : cards) {
                int startSeat = view2.getCurrentSeat();
                GameView view3 = view2.copyView();
                // Playing the candidate card first on a private copy keeps each card's trial
                // independent of the others.
                view3.onCardRemoved(card);

                // The copied player keeps choosing cards for whoever is to move until the view
                // reports isTrickComplete.
                while (!view3.isTrickComplete()) {
                    Card c = player.player.play(view3);
                    if (PlayerWrapper.log.isTraceEnabled()) {
                        // Only when trace is enabled, each simulated card is logged at info level,
                        // and at the start of a trick the table is drawn as a scoreboard.
                        PlayerWrapper.log.info("test {}: {}",
                                PlayerWrapper.class.getSimpleName(),
                                view3.describeCard(c));
                        Trick lastTrick = view3.getLastTrick();
                        if (lastTrick.size() == 0) {
                            ValueList hands = view3.getHands();
                            Trick trick = lastTrick.size() == 0 && view3.getCurrentTrick() != null
                                    ? view3.getCurrentTrick()
                                    : lastTrick;
                            ScoreBoard scoreBoard = new ScoreBoard();
                            scoreBoard.hands.clear();
                            for (CardSet cardSet : hands) {
                                String suits[] = {"C: ", "D: ", "H: ", "S: "};
                                // String.split drops trailing empty strings, so appending ".a"
                                // keeps empty suit fields at the end and provides the four indexes
                                // read below.
                                String suitCards[] = (cardSet.toString() + ".a").split("\\.");
                                List<String> handDescrLines = new ArrayList<>();
                                for (int i = 0; i < 4; i++) {
                                    // Suit parts are laid out from index 3 down to 0, each with
                                    // its characters reversed, so index 3 goes first under the "S:
                                    // " label.
                                    handDescrLines.add(suits[3 - i] + new StringBuilder(suitCards[3 - i]).reverse());
                                }
                                HandLabels labels = new HandLabels(handDescrLines);
                                scoreBoard.hands.add(labels);
                            }
                            if (trick != null) {
                                int leader = trick.getLeader();
                                scoreBoard.leader = leader;
                                scoreBoard.reset_hint_labels();
                                for (int i = 0; i < trick.size(); i++) {
                                    // Trick positions map to seats counting on from the leader:
                                    // leader 3 at position 2 gives (3 + 2) % 4 = 1.
                                    int seat = (leader + i) % 4;
                                    String c1 = trick.get(i).toString();
                                    scoreBoard.hintLabels.set(seat, c1);
                                }
                            }
                            String bs = scoreBoard.toString();
                            PlayerWrapper.log.info("\n{}", bs);
                        }
                    }
                    view3.onCardRemoved(c);
                }

                // The view must be a GameStateImpl, otherwise this cast throws ClassCastException.
                GameStateImpl state = (GameStateImpl) view3;
                int tricks0 = state.getScores().get(0);
                // both sides together must account for all 13 tricks
                if (state.getScores().get(1) + tricks0 != 13) {
                    throw new IllegalArgumentException();
                }
                // Seats 0 and 2 read side 0's tricks and seats 1 and 3 read side 1's, so the
                // sample is the total of the starting seat's side.
                double value = state.getScores().get(startSeat % 2);
                if (PlayerWrapper.log.isTraceEnabled()) {
                    PlayerWrapper.log.trace("card: {}  value: {} {}", card, value, view3.getTricks());
                }
                dealResults.addSample(card, value);
            }
            PlayerWrapper.log.info("Results: {}", dealResults);
            // Adding the per-deal table once per draw means a deal drawn three times counts three
            // times in the merged result.
            for (int i = 0; i < handCount.getCount(); i++) {
                evaluatorResults.addAll(dealResults);
            }
        }

        LOG.info("result: {}", evaluatorResults);
        return evaluatorResults;
    }

    @Override
    public String toString() {
        return new StringBuilder("MonteCarloEvaluator [monteCarloDealerFactory=").append(dealerFactory).append("]").toString();
    }

}
