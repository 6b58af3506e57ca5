/*
 * Builds the computer player for one seat. Level "3" gets a plain heuristic BridgeAiPlayer. Every
 * other level gets a SwitchingPlayer that pairs that heuristic with a Monte Carlo simulation
 * player, whose deal count and noise come from lookup tables. Numeric levels index the level
 * tables directly; non-numeric levels turn the options' play computation time and randomness into
 * table indexes. The chosen CardPlayer is wrapped in SimulationCalriDexAiPlayer and then in
 * QuavoniaPlayer, and that is returned.
 */
package game.quavonia;

import calridex.ai.SimulationCalriDexAiPlayer;

import app.spades.AbstractOptions;
import app.spades.ActionFactory;
import app.spades.GameOptions;

import evaluation.PlayEvaluator;

import heuristic.BridgeAiPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import montecarlo.MonteCarloPlayerBuilder;
import montecarlo.MonteCarloPlayerFactory;

import players.PlayerFactoryBase;

import game.rules.GameRules;

import player.PlayerStrategy;

import montecarlo2.MonteCarloSimulationPlayer;

import cards.strategy.CardPlayer;
import cards.strategy.SwitchingPlayer;

import whistgame.QuavoniaRulesFactory;

public class AiPlayerFactory extends PlayerFactoryBase {

    public static final Logger LOGGER = LoggerFactory.getLogger(AiPlayerFactory.class);

    @Override
    public ActionFactory createAiPlayer(GameOptions gameOptions, String level, int playerIndex) {
        AbstractOptions opts = ((AbstractOptions) gameOptions);
        GameRules cardFace = QuavoniaRulesFactory.createRules(opts);

        CardPlayer aiPlayer;
        int numDeals;
        double noiseFactor;
        AbstractOptions.AiSettings aiSettings = opts.computerAi;
        // Level "3" runs no simulation, so zero deals and zero noise are what gets logged for it.
        if (level.equals("3")) {
            aiPlayer = new BridgeAiPlayer(cardFace);
            noiseFactor = 0.0;
            numDeals = 0;

        } else {

            // Indexed by the numeric level, so only levels 0 to 6 fit; index 0 holds -1.
            final int[] levelNumDeals = {-1, 4, 4, 20, 20, 100, 400};

            final int[] timeNumDeals = {
                    4,
                    8,
                    16,
                    32,
                    64,
                    100,
                    200,
                    400,
                    800,
                    1600,

            };

            double playComputationTime = opts.computerAi.playComputationTime;
            if (!isNumeric(level)) {
                // Example: a computation time of 0.35 gives index 3 and 32 deals; the time must
                // stay below 1.0 to keep the index inside the ten entries.
                int index = (int) (10 * playComputationTime);
                numDeals = timeNumDeals[index];
            } else {
                // Example: level "5" gives 100 deals and level "1" gives 4.
                numDeals = levelNumDeals[Integer.valueOf(level)];
            }

            final double[] levelNoise = {-1.0, 2.0, 0.5, 0.0, 0.0, 0.0, 0.0};

            final double[] randomnessNoise =
                    {
                            0.0,
                            .3,
                            .6,
                            .9,
                            1.2,
                            1.5,
                            1.8,
                            2.1,
                            2.4,
                            2.7,
                    };

            double playRandomness = opts.computerAi.playRandomness;
            if (!isNumeric(level)) {
                // Example: a randomness of 0.5 gives index 5 and noise 1.5; as with time, the
                // value must stay below 1.0.
                int index = (int) (10 * playRandomness);
                noiseFactor = randomnessNoise[index];
            } else {
                // Level "1" gives noise 2.0, level "2" gives 0.5, and levels 3 to 6 give no noise.
                noiseFactor = levelNoise[Integer.valueOf(level)];
            }
            CardPlayer playerFactory = new BridgeAiPlayer(cardFace);
            MonteCarloPlayerBuilder builder = new MonteCarloPlayerBuilder();
            builder.gameOptions = cardFace;
            builder.numDeals = numDeals;
            builder.noiseFactor = noiseFactor;
            builder.useThreads = true;
            builder.useIncreasingDepth = true;
            builder.handOverEvaluator = new PlayEvaluator(7);
            builder.strategy = new PlayerStrategy(2);
            // fill in defaults for anything not configured
            if (builder.simulationPlayerFactory == null) {
                // The simulation factory gets a fresh BridgeAiPlayer on the same rules, and the
                // threshold player becomes a copy of it rather than the same instance.
                builder.simulationPlayerFactory = new BridgeAiPlayer(builder.gameOptions);
            }
            if (builder.thresholdSimulationPlayer == null) {
                builder.thresholdSimulationPlayer = builder.simulationPlayerFactory.copy();
            }
            if (builder.handOverEvaluator == null) {
                builder.handOverEvaluator = new PlayEvaluator(7);
            }
            if (builder.strategy == null) {
                builder.strategy = new MonteCarloPlayerFactory(builder.gameOptions);
            }
            MonteCarloPlayerBuilder.LOGGER.debug("{}", builder);
            // Only the builder's resolved fields are passed on, so the simulation player sees the
            // defaults filled in above.
            MonteCarloSimulationPlayer simulationPlayer = new MonteCarloSimulationPlayer(builder.gameOptions, builder.numDeals, 0.0,
                    builder.noiseFactor, builder.thresholdSimulationPlayer, builder.useThreads, builder.useIncreasingDepth, builder.strategy,
                    builder.handOverEvaluator, builder.simulationPlayerFactory, true);
            // Pairs the heuristic player with the simulation player; when to use which is decided
            // inside SwitchingPlayer.
            aiPlayer = new SwitchingPlayer(playerFactory, simulationPlayer, 12);
        }

        LOGGER.info("ai play - level: {}, numDeals: {} noiseFactor: {} playComputationTime: {} playRandomness: {}" //
                , level, numDeals, noiseFactor, aiSettings.playComputationTime, aiSettings.playRandomness);

        // QuavoniaPlayer casts its AiPlayer to both SimulationCalriDexAiPlayer and AbstractAiPlayer,
        // so it must be of this type.
        SimulationCalriDexAiPlayer player = new SimulationCalriDexAiPlayer(aiPlayer, null, null);
        ActionFactory aiPlayerController = new QuavoniaPlayer(player);

        return aiPlayerController;
    }

}
