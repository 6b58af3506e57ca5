/*
 * Builds computer players for all four seats from AiPlayerFactory and drives the engine's Game
 * with them, checking claims, votes, whole games and the Monte Carlo levels. The options helpers
 * fix the game type, the per-seat level string and one shared AiSettings. players makes one
 * factory player per seat, and step then asks every seat in order 0 to 3 for its move and applies
 * it, so the players decide each move. simulation digs the Monte Carlo player out of a built level
 * so its settings can be read.
 */
package game.quavonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.spades.AbstractOptions;
import app.spades.ActionFactory;
import bridge.play.Game;
import bridge.play.GameOptions;
import calridex.ai.SimulationCalriDexAiPlayer;
import cards.strategy.SwitchingPlayer;
import claims.ClaimEvaluatorImpl;
import game.montecarlo.HybridEvaluator;
import game.montecarlo.ThreadedMonteCarloEvaluator;
import game.moves.ClaimMove;
import game.moves.Move;
import game.moves.PlayCardMove;
import game.moves.VoteMove;
import montecarlo2.MonteCarloSimulationPlayer;
import org.junit.Test;

/**
 * The computer players made by the factory, playing the engine's games.
 */
public class AiPlayerFactoryTest {

    static GameOptions options(String levels) {
        return options(GameOptions.GameType.STANDARD, levels);
    }

    static GameOptions options(GameOptions.GameType type, String levels) {
        GameOptions options = new GameOptions(type);
        options.computerLevels = levels;
        // The same settings feed the custom level C, whose deal count and noise are checked below.
        options.computerAi = new AbstractOptions.AiSettings(0.35, 0.5, 0.6, 0.5);
        return options;
    }

    static ActionFactory[] players(GameOptions options) {
        ActionFactory[] players = new ActionFactory[4];
        for (int seat = 0; seat < 4; seat++) {
            // Each seat gets a fresh factory, and the seat index passed in is the one the player
            // answers for.
            players[seat] = new AiPlayerFactory().createPlayer(options, seat);
        }
        return players;
    }

    /**
     * One step: each seat answers its state with its player's move. A seat on lead claims exactly
     * when the claim is sure (after the first trick), and the others accept every such claim.
     */
    static void step(Game game, ActionFactory[] players) {
        for (int seat = 0; seat < 4; seat++) {
            // Every seat is asked on every step, not only the seat to move, so players out of turn
            // also return a move that is applied.
            Move move = players[seat].chooseActionFor(game.getPlayerState(seat));
            // A seat leads when play is on, it is that seat's turn, and the current trick is still
            // empty.
            boolean leads = "PLAY_STATE".equals(game.getStateName()) && game.getState().getCurrentSeat() == seat
                    && game.getState().getLastTrick().size() == 0;
            // With one card left, the claim check is skipped.
            if (leads && game.getState().getHands().get(seat).size > 1) {
                // not in the deal's first trick, which the options leave out
                boolean mayClaim = !game.getState().getTricks().isEmpty();
                assertEquals(mayClaim && new ClaimEvaluatorImpl().isClaimValid(game.getState(), seat), move instanceof ClaimMove);
            }
            game.applyMove(move);
        }
        // No step may end in a rejected claim, since each claim made here is a sure one.
        assertNotEquals("CLAIM_REJECTED_STATE", game.getStateName());
    }

    static MonteCarloSimulationPlayer simulation(String level) {
        QuavoniaPlayer player = (QuavoniaPlayer) new AiPlayerFactory().createAiPlayer(options("3,3,3,3"), level, 0);
        // Casts through the wrapper chain; any other kind of player built for the level fails with
        // ClassCastException.
        return (MonteCarloSimulationPlayer) ((SwitchingPlayer) ((SimulationCalriDexAiPlayer) player.aiPlayer).player).player1;
    }

    @Test
    public void makesAPlayerForEachLevel() {
        for (String level : new String[] {"1", "2", "3", "4", "5", "6", "C"}) {
            assertTrue(level, new AiPlayerFactory().createAiPlayer(options("3,3,3,3"), level, 0) instanceof QuavoniaPlayer);
        }
        // Level 5 uses 100 simulated deals with no noise.
        assertEquals(100, simulation("5").numDeals);
        assertEquals(0.0, simulation("5").noiseFactor, 0);
        // the custom level reads the computation time 0.35 and the randomness 0.5
        assertEquals(32, simulation("C").numDeals);
        assertEquals(1.5, simulation("C").noiseFactor, 1e-9);
    }

    @Test
    public void fourComputerPlayersPlayAWholeGame() {
        // Every game type is played with the mixed levels 3, 1, 3 and 2.
        for (GameOptions.GameType type : GameOptions.GameType.values()) {
            GameOptions options = options(type, "3,1,3,2");
            Game game = new Game(options);
            ActionFactory[] players = players(options);
            for (int steps = 0; !"GAME_OVER_STATE".equals(game.getStateName()); steps++) {
                // Caps a game at 5000 steps so a stuck state fails the test instead of looping
                // forever.
                assertTrue(steps < 5000);
                step(game, players);
            }
        }
    }

    @Test
    public void monteCarloLevelsPlayADealWithLegalCards() {
        GameOptions options = options("5,C,6,4");
        Game game = new Game(options);
        ActionFactory[] players = players(options);
        // each candidate card is scored on the shared thread pool
        assertTrue(((HybridEvaluator) simulation("5").evaluator).inner instanceof ThreadedMonteCarloEvaluator);
        // Scoring begins once the deal's play is done, so every card of the first deal comes from
        // these four levels.
        while (!"SCORE_BEGIN_STATE".equals(game.getStateName())) {
            step(game, players);
        }
    }

    @Test
    public void votesFollowTheClaimAndTheOptions() {
        for (boolean alwaysAccept : new boolean[] {false, true}) {
            GameOptions options = options("3,3,3,3");
            options.computerAlwaysAcceptsClaims = alwaysAccept;
            Game game = new Game(options);
            ActionFactory[] players = players(options);
            while (!"PLAY_STATE".equals(game.getStateName())) {
                step(game, players);
            }
            // a claim on the first lead is not sure
            int claimer = game.getState().getCurrentSeat();
            for (int seat = 0; seat < 4; seat++) {
                // The current seat is made to claim on the very first lead, while the others still
                // answer with their own moves in the same pass.
                game.applyMove(seat == claimer ? new ClaimMove(seat) : players[seat].chooseActionFor(game.getPlayerState(seat)));
            }
            assertEquals("CLAIM_STATE", game.getStateName());
            for (int seat = 0; seat < 4; seat++) {
                Move move = players[seat].chooseActionFor(game.getPlayerState(seat));
                if (seat != claimer) {
                    // Only the option decides the vote here: with it off the unsure claim is
                    // rejected, and with it on it is accepted.
                    assertEquals(alwaysAccept, ((VoteMove) move).vote);
                }
                game.applyMove(move);
            }
            assertEquals(alwaysAccept ? "CLAIM_ACCEPTED_STATE" : "CLAIM_REJECTED_STATE", game.getStateName());
        }
    }

    @Test
    public void theHintForSouthIsALegalCardOfSouth() {
        GameOptions options = options("3,3,3,3");
        Game game = new Game(options);
        ActionFactory[] players = players(options);
        // Steps until South, seat 2, is to play a card.
        while (!"PLAY_STATE".equals(game.getStateName()) || game.getState().getCurrentSeat() != 2) {
            step(game, players);
        }
        // the play screen keeps South's state and asks a computer player for South's move
        players[2].chooseActionFor(game.getPlayerState(2));
        Move hint = new AiPlayerFactory().createPlayer(options, 2).chooseAction(((QuavoniaPlayer) players[2]).currentState);
        assertEquals(2, hint.getPlayerIndex());
        // The hint must be a card play by South, taken from the legal cards.
        assertTrue(game.getState().getLegalCards().contains(((PlayCardMove) hint).card));
    }
}
