/*
 * Bundles the inputs that MonteCarloSimulationPlayer.getHands reads when it places a kitty; they
 * are computed once per player and never change.
 */
package montecarlo;

import java.util.Set;

import app.cards.CardSet;
import app.cards.Suit;

import bridge.bidding.Contract;

import game.rules.GameRules;

import kitty.KittyHelper;

public class KittyContext {
	 public final GameRules gameOptions;
	 public final Contract gameState;
	 public final Suit trumpSuit;
	 public final Set<Suit> suitsOfInterest;
	 public final int kittySize;
	 public final CardSet hand;
	 public final KittyHelper kittyHelper;

	 public KittyContext(final GameRules gameOptions, final Contract bidState,
			final Suit trumpSuit, final Set<Suit> suitsOfInterest, final CardSet hand) {
		this.gameOptions = gameOptions;
		this.gameState = bidState;
		this.trumpSuit = trumpSuit;
		this.suitsOfInterest = suitsOfInterest;
		// The kitty size is whatever rules.getMaxPoints returns; a value of 0 makes getHands leave
		// the kitty empty.
		kittySize = this.gameOptions.getMaxPoints();
		this.hand = hand;
		kittyHelper = new KittyHelper();
	}

}
