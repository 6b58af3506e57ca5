/*
 * Opens a new deal. Every seat gets the same snapshot, holding the deal count and the next dealer,
 * both read from the game's Dealer. Snapshot.update stores them and sets the trick, claim, hand
 * and pass fields to null, so nothing from the previous deal carries over. Once all moves are
 * applied, the state named at construction takes over.
 */
package app.quavonia.state;

import app.deal.DealBase;
import app.deal.Dealer;
import app.spades.BaseGame;
import app.spades.GameState2;
import app.spades.GameView2;
import app.spades.StateAction;

public class DealState extends NamedBaseState {

    /**
     * Creates a new instance of this class.
     *
     * @param iGame    the game
     * @param iHandler the name of the next state after all moves have been applied.
     */
    public DealState(GameView2 iGame, String iHandler) {
        super(iGame, iHandler);
    }

    @Override
    public StateAction playerStateFor(int playerIndex) {

        BaseGame game = (BaseGame) this.game;
        DealBase deal = game.deal;
        // Both values come from the Dealer and do not depend on playerIndex; the deal must be a
        // Dealer or the cast throws.
        int numHandsPlayed = ((Dealer) game.deal).getDealCount();
        int dealerIndex = ((Dealer) deal).nextDealer();
        return new Snapshot(numHandsPlayed, dealerIndex);
    }

    @Override
    public String getName() {
        return "DEAL_STATE";
    }

    static public class Snapshot extends StateAction {

        public final int dealerIndex;
        public final int numHandsPlayed;

        public Snapshot(int numHandsPlayed, int dealerIndex) {
            super("DEAL_STATE");
            this.numHandsPlayed = numHandsPlayed;
            this.dealerIndex = dealerIndex;
        }

        @Override
        public void update(GameState2 state) {

            state.numHandsPlayed = numHandsPlayed;
            state.dealerIndex = dealerIndex;
            // These fields are set to null rather than emptied, so readers must handle null until
            // the new deal fills them.
            state.tricks = null;
            state.tricksWithCurrentTrick = null;
            state.hasClaimed = null;
            state.claimRecord = null;
            state.roundHands = null;
            state.passRecord = null;
            state.pass2Record = null;
        }
    }
}
