package game.moves;

import app.cards.Card;

import util.Strings;

import java.util.List;

public class PassMove extends Move {

    @n8.a_2
    @n8.c_2("pass")
    public final List<Card> pass;

    /**
     * The list reference is stored as given, so later changes to it by the caller change equals
     * and hashCode.
     */
    public PassMove(int playerIndex, List<Card> pass) {
        super(playerIndex);
        this.pass = pass;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        Class<?> objClass = obj.getClass();
        if (PassMove.class != objClass)
            return false;
        PassMove other = (PassMove) obj;
        // List.equals compares element by element in order, so the same cards in another order
        // count as a different pass.
        if (pass == null) {
            if (other.pass != null)
                return false;
        } else if (!pass.equals(other.pass))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        return prime * result + ((pass == null) ? 0 : pass.hashCode());
    }

    @Override
    public String toString() {
        return Strings.of("PassMove{")
                .append(getPlayerIndex()).append(" ")
                .append(getUndoType()).append(" ")
                .append(pass)
                .append("}")
                .toString();
    }

}
