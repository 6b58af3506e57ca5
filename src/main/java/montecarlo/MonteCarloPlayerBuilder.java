package montecarlo;

import ads.di.HandOverEvaluator;

import cards.strategy.CardPlayer;

import game.rules.GameRules;

import player.PlayerStrategy;

/**
 * Holds simulation settings. Threads and increasing depth are on by default, noiseFactor starts at
 * 0, and numDeals at 0 until set.
 */
public class MonteCarloPlayerBuilder{
	public static final ab.b_2 LOGGER = ab.c_2.c(MonteCarloPlayerBuilder.class);
	
	public HandOverEvaluator handOverEvaluator=null;
	public double noiseFactor = 0;
	public int numDeals;
	public GameRules gameOptions;
	public CardPlayer simulationPlayerFactory=null;
	public PlayerStrategy strategy;
	public CardPlayer thresholdSimulationPlayer = null;
	public boolean useThreads = true;
	public boolean useIncreasingDepth = true;
	
	@Override
	public String toString()
	{
		return b.c_2.a("CalriDexMonteCarloSimulationPlayerBuilder{")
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
