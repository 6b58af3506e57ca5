/*
 * Works out, for a contract, the suit the seat at getLevelIndex() is assumed to hold and the
 * minimum count of that suit that computeValue expects.
 */
package montecarlo;

import java.util.List;

import app.cards.Suit;
import app.cards.ValueList;

import bridge.bidding.Contract;

import game.rules.GameRules;

public class PlayContext {
	 public final Contract gameState;
	 public final ValueList hand;
	 public final List<Suit> seatSuits;
	 public final Suit dealerSuit;
	 public final int threshold;
	
	 public PlayContext(final GameRules rules, final Contract gameState,
			final ValueList hand2, final List<Suit> followSuit) {
        this.gameState = gameState;
        this.hand = hand2;
        seatSuits = followSuit;
        // dealerSuit is null when followSuit has no suit for that seat, which makes computeValue
        // return 0.
        dealerSuit = this.seatSuits.get(gameState.getLevelIndex());

        // Minimum number of dealer-suit cards wanted
        int threshold;
        
    	// Both branches give the same result: 5 for the FOUR, FIVE and SIX kitty size types, and 4
    	// for any other.
    	if (gameState.isNoTrump())
    	{
			switch (rules.kittySizeType) {
    		case FOUR:
    		case FIVE:
    		case SIX:
    			threshold = 5;
    			break;
    		default:
    			threshold = 4;
    			break;
    		}
    	}
    	else
    	{
    		switch (rules.kittySizeType) {
			case FIVE:
			case SIX:
			case FOUR:
				threshold = 5;
				break;
			default:
				threshold = 4;
				break;
    		}
    	}
    	
    
        this.threshold = threshold;

    }
}
