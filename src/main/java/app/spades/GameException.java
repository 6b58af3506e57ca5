/*
 * Base unchecked exception for rule breaks in this game's state handling.
 */
package app.spades;

public class GameException extends RuntimeException {
    public GameException(String s) {
        super(s);
    }

    public GameException() {
        super();
    }
}
