/*
 * A player's yes-or-no vote, serialized under "vote"; equality adds the vote to Move's player and
 * undo-type checks.
 */
package game.moves;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VoteMove extends Move {

    @Expose
    @SerializedName("vote")
    public final boolean vote;

    public VoteMove(int playerIndex, boolean vote) {
        super(playerIndex);
        this.vote = vote;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        Class<?> objClass = obj.getClass();
        if (VoteMove.class != objClass)
            return false;
        VoteMove other = (VoteMove) obj;
        return vote == other.vote;
    }

    @Override
    public int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. For example, a
        // Move hash of 1023 with a yes vote gives 31713 + 1231 = 32944.
        return super.hashCode() * 31 + (vote ? 1231 : 1237);
    }

}
