/*
 * Base AI player holding a bidder and a kitty placer, with a CalriDexStateFilter given to the
 * parent as its state filter. toGameInput reads the options, dealer index, open hands, tricks,
 * contract and kitty from a snapshot into a GameStateImpl.
 */
package calridex.ai;

import java.util.List;

import app.cards.CardSet;
import app.cards.Trick;
import app.cards.ValueList;
import app.rennenix.GameStateImpl;
import app.rennenix.GameStateSnapshot;
import app.spades.GameState2;
import bridge.bidding.Contract;
import game.rules.GameRules;
import players.AbstractAiPlayer;

/**
 * Base Bid Quavonia AI player holding a bidder and a kitty placer.
 */
public abstract class AbstractCalriDexAiPlayer extends AbstractAiPlayer {
	public final Bidder bidder;
	public final KittyPlacer kittyPlacer;
	
	public AbstractCalriDexAiPlayer(final Bidder bidder, final KittyPlacer kittyPlacer) {
		super(new CalriDexStateFilter());
		
		this.bidder = bidder;
		this.kittyPlacer = kittyPlacer;
	}
	
	/**
	 * Builds the AI input state from a game state snapshot.
	 */
	@Override
	public final GameStateImpl toGameInput(final GameState2 s) {
		// The state must be a GameStateSnapshot and its options a GameRules, otherwise these casts
		// throw ClassCastException.
		final GameStateSnapshot ss = (GameStateSnapshot)s;
		final GameRules gameOptions = (GameRules)ss.options;
		final List<Trick> completedTricks = ss.tricks;
		final Trick openTrick = ss.currentTrick;
		final ValueList hands = ss.getOpenHands().hands;
		final Contract contract = ss.contract;
		// With no round hands or no extra hands the kitty is an empty set; otherwise it is the
		// first extra hand.
		final CardSet kitty = ss.roundHands == null || ss.roundHands.extraHands == null
									  ?
									  new CardSet()
									  :
									  ss.roundHands.extraHands.hands.get(0)
									  ;
		return new GameStateImpl(gameOptions, ss.dealerIndex, hands, kitty, completedTricks, openTrick, contract);
	}

	@Override
	public String toString() {
		return String.format("AbstractCalriDexAiPlayer [bidder=%s, kittyPlacer=%s]", this.bidder, this.kittyPlacer);
	}
}
