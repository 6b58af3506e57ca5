/*
 * A player's claim move; its only field, serialized as "claim", is always true, and equality comes
 * from Move.
 */
package game.moves;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClaimMove extends Move {

    @Expose
    @SerializedName("claim")
    private final boolean claim;

    public ClaimMove(int playerIndex) {
        super(playerIndex);
        claim = true;
    }

}
