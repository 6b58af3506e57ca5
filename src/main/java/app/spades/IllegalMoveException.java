/*
 * Thrown by onCardPlayed when a held card is not a legal play.
 */
package app.spades;

public class IllegalMoveException extends GameException {
    public IllegalMoveException(String s) {
        super(s);
    }
}
