/*
 * Marks one kind of game error as its own GameException subtype, with no added fields.
 */
package app.spades;

public class EmptyGameException extends GameException {
}
