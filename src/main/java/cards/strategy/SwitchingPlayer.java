/*
 * Delegates each card choice to player0 until few enough tricks remain, then to player1.
 */
package cards.strategy;

import app.cards.Card;
import app.cards.CardSet;
import app.spades.GameView;

public class SwitchingPlayer extends CardPlayer {

	public final int tricksUntilSwitch;
	public final CardPlayer player0;
	public final CardPlayer player1;
	
	@Deprecated()
	public SwitchingPlayer(CardPlayer player0, CardPlayer player1, int tricksUntilSwitch) {
		this.player0 = player0;
		this.player1 = player1;
		this.tricksUntilSwitch = tricksUntilSwitch;
	}
	
	@Override
	public CardPlayer copy() {
		// Both delegates are copied as well, so the new player shares neither of them with this
		// one.
		return new SwitchingPlayer(player0.copy(), player1.copy(), tricksUntilSwitch);
	}

	@Override
	public Card chooseCard(GameView table, CardSet legalCards) {
		int numTricks = table.getTricks().size();
		// With tricksUntilSwitch 3, once table.getTricks() lists 10 tricks, 13 - 10 = 3 ≤ 3 and
		// player1 decides from then on.
		if (13 - numTricks <= tricksUntilSwitch) {
			return player1.chooseCard(table, legalCards);
		} 
		return player0.chooseCard(table, legalCards);
	}

	 @Override
     public String toString() {
         return new StringBuilder("SwitchingSimulationPlayer [numTricksRemainingToSwitch=").append(tricksUntilSwitch)
                .append(", player0=").append(player0).append(", player1=").append(player1).append("]").toString();
     }
}
