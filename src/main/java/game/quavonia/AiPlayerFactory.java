package game.quavonia;

import calridex.ai.SimulationCalriDexAiPlayer;

import app.spades.AbstractOptions;
import app.spades.ActionFactory;
import engine.GameOptions;

import evaluation.PlayEvaluator;

import heuristic.BridgeAiPlayer;

import logging.Logger2;
import logging.LoggerFactory;

import montecarlo.MonteCarloPlayerBuilder;
import montecarlo.RulesStrategy;

import players.PlayerFactoryBase;

import game.rules.GameRules;

import search.LevelStrategy;

import montecarlo2.MonteCarloSimulationPlayer;

import cards.strategy.CardPlayer;
import cards.strategy.SwitchingPlayer;

import whistgame.QuavoniaGameOptions;
import whistgame.QuavoniaRulesFactory;

public class AiPlayerFactory extends PlayerFactoryBase {

    public static final Logger2 LOGGER = LoggerFactory.getLogger(AiPlayerFactory.class);

    @Override
    public ActionFactory createAiPlayer(GameOptions gameOptions, String level, int playerIndex) {
        QuavoniaGameOptions opts = ((QuavoniaGameOptions) gameOptions);
        GameRules cardFace = QuavoniaRulesFactory.createRules(opts);

        CardPlayer aiPlayer;
        int numDeals;
        double noiseFactor;
        AbstractOptions.AiSettings aiSettings = opts.aiSettings;
        // Level "3" uses the heuristic player alone. Its deal and noise values are only logged.
        if (level.equals("3")) {
            aiPlayer = new BridgeAiPlayer(cardFace);
            noiseFactor = 0.0;
            numDeals = 0;

        } else {

            // Indexed by the level parsed as an integer, so only levels 0 to 6 fit the table.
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

            double playComputationTime = opts.aiSettings.playComputationTime;
            if (isNumeric(level)) {
                // Ten slots, e.g. a time of 0.35 gives index 3 and 32 deals. A time of 1.0 or more
                // runs past the table.
                int index = (int) (10 * playComputationTime);
                numDeals = timeNumDeals[index];
            } else {
                // Integer.valueOf throws NumberFormatException for text that is not an integer.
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

            double playRandomness = opts.aiSettings.playRandomness;
            if (isNumeric(level)) {
                // Same mapping as for time, e.g. a randomness of 0.5 gives index 5 and noise 1.5.
                // It must stay below 1.0.
                int index = (int) (10 * playRandomness);
                noiseFactor = randomnessNoise[index];
            } else {
                noiseFactor = levelNoise[Integer.valueOf(level)];
            }
            // This heuristic instance is separate from the builder's default player.
            CardPlayer playerFactory = new BridgeAiPlayer(cardFace);
            MonteCarloPlayerBuilder builder = new MonteCarloPlayerBuilder();
            builder.gameRules = cardFace;
            builder.numDeals = numDeals;
            builder.noiseFactor = noiseFactor;
            builder.useThreads = true;
            builder.increasingDepth = true;
            builder.evaluator = new PlayEvaluator(7);
            builder.strategy = new LevelStrategy(2);
            // fill in defaults for anything not configured
            if (builder.defaultPlayer == null) {
                builder.defaultPlayer = new BridgeAiPlayer(builder.gameRules);
            }
            if (builder.rolloutPlayer == null) {
                // Rollouts get their own copy of the default player instead of sharing it.
                builder.rolloutPlayer = builder.defaultPlayer.copy();
            }
            if (builder.evaluator == null) {
                builder.evaluator = new PlayEvaluator(7);
            }
            if (builder.strategy == null) {
                builder.strategy = new RulesStrategy(builder.gameRules);
            }
            MonteCarloPlayerBuilder.LOGGER.debug("{}", builder);
            // Arguments are positional, so their order must match the constructor.
            MonteCarloSimulationPlayer simulationPlayer = new MonteCarloSimulationPlayer(builder.gameRules, builder.numDeals, 0.0,
                    builder.noiseFactor, builder.rolloutPlayer, builder.useThreads, builder.increasingDepth, builder.strategy,
                    builder.evaluator, builder.defaultPlayer, true);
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
