package claims;

import app.spades.GameView;

/**
 * Judges whether a seat's side is sure to take every trick still to play.
 */
public interface ClaimEvaluator {

    boolean isClaimValid(GameView view, int claimer);
}
