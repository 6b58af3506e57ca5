/*
 * Base of every game move, holding the acting player's index and an optional undo type, serialized
 * as "pi" and "undoType". Subclasses chain to its equals and hashCode, which require exactly the
 * same class, the same player and the same undo type.
 */
package game.moves;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class Move {

    @Expose
    @SerializedName("pi")
    private final int playerIndex;

    @Expose
    @SerializedName("undoType")
    private UndoMove.UndoType undoType;

    public Move(int playerIndex) {
        this.playerIndex = playerIndex;
        this.undoType = null;
    }

    public int getPlayerIndex() {
        return playerIndex;
    }

    public UndoMove.UndoType getUndoType() {
        return undoType;
    }

    /**
     * Returns this so a move can be tagged inline inside another call.
     */
    public Move setUndoType(UndoMove.UndoType undoType) {
        this.undoType = undoType;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Move other = (Move) obj;
        if (playerIndex != other.playerIndex)
            return false;
        return undoType == other.undoType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Example: player 2 with no undo type gives 31 * (31 + 2) + 0 = 1023.
        result = prime * result + playerIndex;
        return prime * result + ((undoType == null) ? 0 : undoType.hashCode());
    }

    @Override
    public String toString() {
        return new StringBuilder("Move{").append(playerIndex).append(" ").append(undoType).append("}").toString();
    }

}
