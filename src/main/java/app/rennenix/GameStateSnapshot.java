/*
 * Extends GameState2 with bidding data: the bids made, signal choices, trick history, the contract
 * and the bids legal right now. copyFrom copies each list into a new list, or keeps null, and
 * shares the contract reference. equals and hashCode cover these same five fields on top of the
 * superclass fields. The string state field decides which bidding phases count as waiting for the
 * player whose handIndex matches playerToMove.
 */
package app.rennenix;

import java.util.ArrayList;
import java.util.List;

import app.cards.CardSet;
import app.cards.CardSetFactory;
import app.cards.Trick;
import app.spades.GameOptions;
import app.spades.GameState2;
import bridge.bidding.Bid;
import bridge.bidding.Contract;
import bridge.bidding.Signal;
import game.rules.GameRules;

/**
 * Game state with bids, bid choices, the contract and the legal bids.
 */
public class GameStateSnapshot extends GameState2 {
    public List<Bid> bids;
    public Contract contract;
    public List<Object> trickHistory;
    public List<Signal> choices;
    public List<Bid> legalBids;

    @Override
    public void copyFrom(GameState2 this_) {
        super.copyFrom(this_);
        // Only another GameStateSnapshot may be passed in; any other GameState2 throws
        // ClassCastException.
        GameStateSnapshot that = (GameStateSnapshot) this_;
        // Each list is a new list holding the same elements, so adding to or removing from one
        // snapshot's list leaves the other's alone.
        this.bids = that.bids != null ? new ArrayList<>(that.bids) : null;
        this.legalBids = that.legalBids != null ? new ArrayList<>(that.legalBids) : null;
        this.trickHistory = that.trickHistory != null ? new ArrayList<>(that.trickHistory) : null;
        this.choices = that.choices != null ? new ArrayList<>(that.choices) : null;
        this.contract = that.contract;
    }

    @Override
    public GameState2 copy() {
        // Returns a new empty snapshot; no fields are carried over here.
        return new GameStateSnapshot();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Classes must match exactly, so an instance of a subclass never equals a
        // GameStateSnapshot.
        if (o == null || GameStateSnapshot.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        GameStateSnapshot that = (GameStateSnapshot) o;

        if (bids != null ? !bids.equals(that.bids) : that.bids != null) return false;
        if (contract != null ? !contract.equals(that.contract) : that.contract != null) return false;
        if (trickHistory != null ? !trickHistory.equals(that.trickHistory) : that.trickHistory != null) return false;
        if (choices != null ? !choices.equals(that.choices) : that.choices != null) return false;
        return legalBids != null ? legalBids.equals(that.legalBids) : that.legalBids == null;
    }

    @Override
    public GameOptions getOptions() {
        return (GameRules) options;
    }

    /**
     * All cards except the contract's bid cards, together with the cards
     * of the tricks played.
     */
    @Override
    public CardSet getAllTrickCards() {
        // Starts from every card in the factory's list, removes the contract's bid cards, then
        // adds back the cards of each played trick. A null tricks list skips that last step.
        CardSet cs = CardSetFactory.fromList(CardSetFactory.getInstance().cards);
        cs.removeAll(((GameRules) options).bidCards(contract));
        if (tricks != null) {
            for (Trick t : tricks) {
                CardSet newCs = CardSetFactory.fromList(t.getCards());
                cs.addAll(newCs);
            }
        }
        return cs;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals, in the same order, so snapshots that are equal also
        // hash equally.
        int result = super.hashCode();
        result = 31 * result + (bids != null ? bids.hashCode() : 0);
        result = 31 * result + (contract != null ? contract.hashCode() : 0);
        result = 31 * result + (trickHistory != null ? trickHistory.hashCode() : 0);
        result = 31 * result + (choices != null ? choices.hashCode() : 0);
        result = 31 * result + (legalBids != null ? legalBids.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isClaimEnabled() {
        // state is compared as a string constant first, so a null state just gives false.
        return "BID_CHOICE_STATE".equals(state);
    }

    @Override
    public boolean isDealEnabled() {
        return "BID_STATE".equals(state);
    }

    @Override
    public boolean isWaitingForPlayer() {
        // In any of the three bidding states, the seat whose handIndex equals playerToMove is
        // waiting; every other case falls back to the superclass. playerToMove must not be null in
        // those states.
        if ("BID_STATE".equals(state) && handIndex == playerToMove.intValue())
            return true;
        else if ("BID_CHOICE_STATE".equals(state) && handIndex == playerToMove.intValue())
            return true;
        else if ("KITTY_STATE".equals(state) && handIndex == playerToMove.intValue())
            return true;
        else
            return super.isWaitingForPlayer();
    }

    @Override
    public String toString() {
        String s = super.toString();
        s += "bids: " + bids + "\n";
        s += "contract: " + contract + "\n";
        // The labels differ from the field names: trickPoints prints as teamTricksTaken and
        // trickWinners as tricksTaken.
        s += "teamTricksTaken: " + trickPoints + "\n";
        s += "tricksTaken: " + trickWinners + "\n";
        s += "legalBids: " + legalBids + "\n";
        return s;
    }
}
