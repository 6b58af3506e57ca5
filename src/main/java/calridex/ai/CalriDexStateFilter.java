/*
 * Filters a game view for the AI, swapping in the reversed contract state when the contract
 * position is low.
 */
package calridex.ai;

import app.rennenix.GameStateImpl;
import app.spades.GameView;
import state.StateCopier;

public class CalriDexStateFilter extends StateCopier {
  @Override
  public GameView filterState(
      final GameView gameViewState) {
    final GameStateImpl gameState = (GameStateImpl)gameViewState;
    return gameState.contract.position.isLow() ? gameState.reverseContract() : gameState;
  }
}
