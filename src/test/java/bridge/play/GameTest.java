package bridge.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.moves.Move;
import game.moves.NullMove;
import game.moves.PlayCardMove;
import org.junit.Test;

/**
 * Plays games through the engine's API, one move from each seat per step.
 */
public class GameTest {

    /**
     * The seat to move plays its first legal card; every other seat sends a NullMove.
     */
    static Move scriptedMove(Game game, int seat) {
        if ("PLAY_STATE".equals(game.getStateName()) && game.getState().getCurrentSeat() == seat) {
            return new PlayCardMove(seat, game.getState().getPlayedCards().iterator().next());
        }
        return new NullMove(seat);
    }

    static void step(Game game) {
        for (int seat = 0; seat < 4; seat++) {
            game.applyMove(scriptedMove(game, seat));
        }
    }

    @Test
    public void wholeGameReachesGameOver() {
        Game game = new Game(new GameOptions(GameOptions.GameType.STANDARD));
        int steps = 0;
        while (!"GAME_OVER_STATE".equals(game.getStateName())) {
            step(game);
            assertTrue(++steps < 5000);
        }
        int winners = 0;
        for (int team = 0; team < 2; team++) {
            if (game.isClaimable(team)) {
                winners++;
                assertTrue(game.getScoreSource() != null);
            }
        }
        assertTrue(winners > 0);
        assertEquals(steps * 4, game.store.moves.size());
    }
}
