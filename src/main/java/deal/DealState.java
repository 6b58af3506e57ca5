package deal;

import java.util.List;

import app.cards.Suit;
import bridge.bidding.Contract;
import game.rules.GameRules;

/**
 * What the bid game's Monte Carlo dealer knows of a deal: the rules, the contract and the suit
 * each seat is held to follow (null for none).
 */
public class DealState {

    public final GameRules rules;
    public Contract contract;
    public List<Suit> followSuits;

    public DealState(GameRules rules) {
        this.rules = rules;
    }
}
