/*
 * Builds a MonteCarloSimulationPlayer for a seat. It wraps the hands source from
 * HandsSourceFactory together with the seat's contract, completed tricks, hands and playable
 * matrix.
 */
package montecarlo;

import app.cards.CardSet;

import app.dealing.HandsSource;

import app.rennenix.GameStateImpl;

import app.spades.GameView;

import bridge.bidding.Contract;

import crypto.HandsSourceFactory;

import game.rules.GameRules;

import player.PlayerStrategy;

public class MonteCarloPlayerFactory extends PlayerStrategy {
	public final GameRules gameOptions;

	public MonteCarloPlayerFactory(final GameRules gameOptions) {
		super(2);
		this.gameOptions = gameOptions;
	}
	
	
	@Override
	public HandsSource createHandsSource(GameView gameState, int seatIndex)
	{
		HandsSource baseStrategy = HandsSourceFactory.create(gameState, seatIndex);
		// Each player is built with 20 splits, which are passed on to HandValuePairBase.
		int numSplits =20;
		
		// The cast requires the GameView to be a GameStateImpl; any other implementation throws
		// ClassCastException.
		GameStateImpl gameImpl = (GameStateImpl) gameState;
		Contract contract = gameImpl.contract;		
		CardSet hand =  gameImpl.hands.get(seatIndex);

		return new MonteCarloSimulationPlayer(
				gameOptions,
				contract,
				gameState.getCompletedTricks(),
				gameImpl.getHandsFor(seatIndex),
				gameState.getPlayableMatrix(),
				hand,
				baseStrategy,
				numSplits);
	}

}
