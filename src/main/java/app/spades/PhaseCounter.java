/*
 * Keeps an undo count for each undo phase of a game and replays skipped deals on its dealer.
 * toPhase folds the two deal-related undo move types into one phase. advanceSteps raises the
 * dealer's ignored-deal count and deals again once for each step.
 */
package app.spades;

import app.deal.DealBase;
import app.deal.Dealer;
import game.moves.UndoMove;
import game.moves.UndoMove.UndoMoveType;
import game.moves.UndoMove.UndoType;
import java.util.HashMap;
import java.util.Map;

public class PhaseCounter {
	public final BaseGame game;
	public Map<UndoMove.UndoType, Integer> counts = new HashMap<>();
	public PhaseCounter(BaseGame game2) {
		game = game2;
		counts.put(UndoType.LAST_MOVE, 0);
		counts.put(UndoType.START_DEAL, 0);
		counts.put(UndoType.START_PLAY, 0);
	}
	/**
	 * Unboxes the stored count, so a type the constructor did not seed throws
	 * NullPointerException.
	 */
	public final int countOf(UndoType type) {
		return counts.get(type);
	}
	public final UndoType toPhase(UndoMoveType type) {
		switch (type) {
			case LAST_MOVE:
				return UndoType.LAST_MOVE;
			case START_DEAL:
			case SKIP_DEAL:
				return UndoType.START_DEAL;
			case START_PLAY:
				return UndoType.START_PLAY;
		}
		// Reached only for a move type not listed above.
		throw new IllegalArgumentException();
	}
	public static void advanceSteps(GameView2 view, int stepCount) {
		DealBase deal = ((BaseGame) view).deal;
		for (int iterx = 0; iterx < stepCount; iterx++) {
			Dealer dealer = (Dealer) deal;
			dealer.ignoredDeals++;
			// With numDeals 3, the fourth ignored deal throws before dealing, and the count stays
			// raised.
			if (dealer.ignoredDeals > dealer.numDeals) {
				throw new IllegalStateException();
			}
			dealer.deal();
		}
	}

}
