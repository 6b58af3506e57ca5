/*
 * A player's request to undo, serialized with an "undo" flag that is always true and the requested
 * kind under "type". UndoMoveType has SKIP_DEAL, which UndoType lacks; UndoType is the kind every
 * Move carries in its base undoType field.
 */
package game.moves;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UndoMove extends Move {

    @Expose
    @SerializedName("undo")
    private final boolean undo;
    @Expose
    @SerializedName("type")
    private final UndoMoveType type;

    public UndoMove(int playerIndex, UndoMoveType type) {
        super(playerIndex);
        this.undo = true;
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        Class<?> objClass = obj.getClass();
        if (UndoMove.class != objClass)
            return false;
        UndoMove other = (UndoMove) obj;
        // The undo flag is left out of the comparison because every instance has it set to true.
        return type == other.type;
    }

    public UndoMoveType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        return prime * result + ((type == null) ? 0 : type.hashCode());
    }

    @Override
    public String toString() {
        return new StringBuilder("UndoMove{").append(getPlayerIndex()).append(" ").append(getUndoType()).append("}").toString();
    }

    public enum UndoMoveType {
        START_DEAL,
        LAST_MOVE,
        START_PLAY,
        SKIP_DEAL,
    }

    public enum UndoType {
        START_DEAL,
        LAST_MOVE,
        START_PLAY
    }

}
