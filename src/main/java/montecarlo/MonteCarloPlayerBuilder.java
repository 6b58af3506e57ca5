/*
 * Collects settings for a Monte Carlo player as public mutable fields, with toString as its only
 * method.
 */
package montecarlo;

import evaluation.PlayEvaluator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import cards.strategy.CardPlayer;

import game.rules.GameRules;

import player.PlayerStrategy;

public class MonteCarloPlayerBuilder{
	public static final Logger LOGGER = LoggerFactory.getLogger(MonteCarloPlayerBuilder.class);
	
	public PlayEvaluator handOverEvaluator=null;
	/**
	 * noiseFactor and numDeals start at 0, and handOverEvaluator and both player fields start
	 * null, until a caller sets them.
	 */
	public double noiseFactor = 0;
	public int numDeals;
	public GameRules gameOptions;
	public CardPlayer simulationPlayerFactory=null;
	public PlayerStrategy strategy;
	public CardPlayer thresholdSimulationPlayer = null;
	/**
	 * Both the threading flag and the increasing-depth flag default to true.
	 */
	public boolean useThreads = true;
	public boolean useIncreasingDepth = true;
	
	@Override
	public String toString()
	{
		// The label and the thresholdToUseMonteCarloResult entry are fixed text, and that entry
		// always prints 0.0 because no field backs it; gameOptions is printed under the key
		// options.
		return new StringBuilder("CalriDexMonteCarloSimulationPlayerBuilder{")
				.append("handOverEvaluator=")
				.append(handOverEvaluator)
				.append(", noiseFactor=")
				.append(noiseFactor)
				.append(", numDeals=")
				.append(numDeals)
				.append(", options=")
				.append(gameOptions)
				.append(", simulationPlayerFactory=")
				.append(simulationPlayerFactory)
				.append(", strategy=")
				.append(strategy)
				.append(", thresholdSimulationPlayer=")
				.append(thresholdSimulationPlayer)
				.append(", thresholdToUseMonteCarloResult=")
				.append(0.0)
				.append(", useThreads=")
				.append(useThreads)
				.append(", useIncreasingDepth=")
				.append(useIncreasingDepth)
				.append('}')
				.toString();
	}
	
	
}
