/*
 * Picks a card by scoring every candidate over simulated deals and taking the best average score.
 * The constructor builds the evaluator chain: a MonteCarloEvaluator, wrapped for threads when
 * parallel is set, and combined with the rule-based player in a HybridEvaluator when requested.
 * chooseCard returns a lone candidate directly. If no deal produced a score, it falls back to the
 * rule-based player. Otherwise it can add Gaussian noise to the averages, or, when the top scores
 * lie within a threshold, it lets the rule-based player choose from a narrowed set of cards.
 */
package montecarlo2;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Persistable;
import app.cards.RandomSource;
import app.cards.Suit;
import app.spades.GameOptions;
import app.spades.GameView;
import evaluation.PlayEvaluator;
import cards.strategy.CardPlayer;
import player.PlayerStrategy;
import game.montecarlo.Evaluator;
import game.montecarlo.HybridEvaluator;
import game.montecarlo.MonteCarloEvaluator;
import game.montecarlo.ThreadedMonteCarloEvaluator;
import crypto.Stats;

import java.util.List;

public class MonteCarloSimulationPlayer extends CardPlayer {

	public static final Logger log = LoggerFactory.getLogger(MonteCarloSimulationPlayer.class);
	public final int numDeals;
	public final Evaluator evaluator;
	public final PlayerStrategy dealerFactory;
	public final CardPlayer thresholdSimulationPlayer;
	public final double threshold;
	public final boolean scaleThresholdByCards;
	/**
	 * chooseCard casts this to RandomSource to draw noise, so the noise path needs the shared
	 * source to be one.
	 */
	public final Persistable random = RandomSource.getShared();
	public final double noiseFactor;
	public final GameOptions dealer;

	@Deprecated
	public MonteCarloSimulationPlayer(GameOptions dealer, int numDeals, double alwaysChooseBestThreshold,
			double noiseFactor, CardPlayer thresholdSimulationPlayer, boolean parallel,
			boolean alsoUseThresholdSimulationPlayer, PlayerStrategy dealerFactory, PlayEvaluator settings, CardPlayer rootPlayer, boolean scaleThresholdByPlayedTricks) {
		super();

		PlayerWrapper playerFactory = new PlayerWrapper(rootPlayer, settings);

		if (dealer == null) {
			throw new IllegalArgumentException("parameter cannot be null");
		}
		this.dealer = dealer;
		this.numDeals = numDeals;
		this.threshold = alwaysChooseBestThreshold;
		this.noiseFactor = noiseFactor;
		this.thresholdSimulationPlayer = thresholdSimulationPlayer;
		this.dealerFactory = dealerFactory;
		this.scaleThresholdByCards = scaleThresholdByPlayedTricks;

		Evaluator monteCarloEvaluator = new MonteCarloEvaluator(dealerFactory, playerFactory);
		// chooseCard depends on this player for the no-result fallback and for close calls, so
		// construction refuses null.
		if (thresholdSimulationPlayer == null) {
			throw new IllegalArgumentException("simulation player required");
		}

		if (parallel) {
			monteCarloEvaluator = new ThreadedMonteCarloEvaluator(monteCarloEvaluator);
		} else {
			log.info("Not using threads");
		}

		// In hybrid mode the rule-based player takes part in evaluation as well as acting as a
		// fallback.
		this.evaluator = alsoUseThresholdSimulationPlayer
				? new HybridEvaluator(monteCarloEvaluator, thresholdSimulationPlayer) : monteCarloEvaluator;
	}

	@Override
	public CardPlayer copy() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Card chooseCard(GameView game, CardSet playableCards) {
		// Kitty cards are scored together with the playable cards, so the evaluator sees the full
		// set of candidates.
		CardSet allCards = game.combineCards(playableCards, game.getKitty());

		Card result;
		// With one candidate there is nothing to compare, so no deals are simulated.
		if (allCards.size == 1) {
			result = allCards.iterator().next();
			log.debug("result: {}", result);
		} else {
			ScoreTable results = evaluator.evaluate(numDeals, game, allCards);
			if (results.resultsByCard.size() == 0) {
				// The fallback chooses only among playableCards, never among kitty cards.
				result = thresholdSimulationPlayer.chooseCard(game, playableCards);
				log.debug("no deals matched using rule based playableCards: {} result: {}", playableCards, result);

			} else {
				ScoreTable processedResults = results;

				// Noise and threshold exclude each other, and this is checked only on calls where
				// noise is active. Each card keeps a single sample, its average plus N(0,1) ×
				// noiseFactor; for example, average 5, draw -0.5 and noiseFactor 2 give 4.
				if (this.noiseFactor > 0) {
					if (this.threshold > 0) {
						throw new RuntimeException("cannot set both the noise factor and the threshold");
					}

					processedResults = new ScoreTable();
					for (PlayScore r : results.resultsByCard.values()) {
						double gausianNoise = ((RandomSource) random).random.nextGaussian();
						double result_ = gausianNoise * this.noiseFactor;
						processedResults.addSample(r.card, r.average() + result_);
					}
				}

				List<PlayScore> allResults = processedResults.sortedResults();

				if (log.isDebugEnabled()) {
					// This counts the samples of the top card only; the total sums the samples of
					// all cards.
					int totalDeals = allResults.get(0).samples.size();
					int totalEvaluations = 0;
					for (PlayScore r : allResults) {
						totalEvaluations += r.samples.size();
					}
					int numCards = allResults.size();
					log.debug("results: {} totalDeals {} numCards {} totalEvaluations {}/{}", allResults, totalDeals,
							numCards, totalEvaluations, this.numDeals);
				}
				if (this.threshold > 0) {
					// The margin is the top card's standard deviation (1 when it is zero) ×
					// threshold × scale. The scale is the share of 13 tricks still to play,
					// floored at 0.5. With deviation 2, threshold 0.5 and 5 tricks played: 2 × 0.5
					// × 8/13 ≈ 0.62. After 9 tricks, 4/13 rises to 0.5.
					double deviation = Stats.standardDeviation(allResults.get(0).samples);
					double scale = scaleThresholdByCards
							? (13.0 - game.getTricks().size()) / 13.0
							: 1.0;
					scale = Math.max(scale, 0.5);
					double threshold_ = (deviation != 0 ? deviation : 1) * this.threshold * scale;
					// When the best results are too close, let the simulation player pick among the suits of the close cards
					if (allResults.get(0).average() - allResults.get(1).average() < threshold_) {
						CardPlayer simPlayer = this.thresholdSimulationPlayer;
						CardSet simPlayableCards = new CardSet();
						CardSet closeCards = new CardSet();
						for (PlayScore finalResult : allResults) {
							// The top card always passes this test, since its difference from
							// itself is 0.
							if (allResults.get(0).average() - finalResult.average() < threshold_) {
								closeCards.add(finalResult.card);
							}
						}
						// Every playable card in a suit shared by any close card is offered, so
						// the narrowed set can hold cards outside closeCards.
						for (Suit s : Suit.SUITS_WITH_JOKERS) {
							if (closeCards.hasSuit(s)) {
								simPlayableCards.unionWith(playableCards.ofSuit(s));
							}
						}
						result = simPlayer.chooseCard(game, simPlayableCards);
						log.debug("close, threshold {}, using {} simPlayableCards: {} result: {}", threshold_, simPlayer,
								simPlayableCards, result);
					} else {

						result = allResults.get(0).card;
					}
				} else {
					result = allResults.get(0).card;
				}
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("test: {}", game.describeCard(result));
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("MonteCarloSimulationPlayer [");
		b.append("numDeals=").append(numDeals);
		b.append(", evaluator=").append(evaluator);
		b.append(", monteCarloDealerFactory=").append(dealerFactory);
		b.append(", thresholdToUseMonteCarloResult=").append(threshold);
		b.append(", thresholdSimulationPlayer =").append(thresholdSimulationPlayer);
		b.append("]");
		return b.toString();
	}
}
