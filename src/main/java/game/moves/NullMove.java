/*
 * A move with no data of its own; equality and hashing come entirely from Move.
 */
package game.moves;

public class NullMove extends Move {

    public NullMove(int playerIndex) {
        super(playerIndex);
    }

    @Override
    public String toString() {
        return new StringBuilder("NullMove{").append(getPlayerIndex()).append(" ").append(getUndoType()).append("}").toString();
    }

}
