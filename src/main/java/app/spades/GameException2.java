/*
 * GameException subtype whose only constructor passes a message up to the parent.
 */
package app.spades;

public class GameException2 extends GameException {
	public GameException2(String message) {
		super(message);
	}
}
