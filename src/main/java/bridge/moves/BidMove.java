package bridge.moves;

import bridge.bidding.Bid;
import bridge.bidding.Signal;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import game.moves.Move;

/**
 * A bid or a bid choice of the bidding game. ContractAdapter reads a move as this class when it
 * holds either key.
 */
public class BidMove extends Move {

    @Expose
    @SerializedName("bid")
    public final Bid bid;

    @Expose
    @SerializedName("bidChoice")
    public final Signal bidChoice;

    public BidMove(int playerIndex, Bid bid, Signal bidChoice) {
        super(playerIndex);
        this.bid = bid;
        this.bidChoice = bidChoice;
    }
}
