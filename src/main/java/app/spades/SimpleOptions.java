/*
 * Declares a GameException subtype with no members of its own.
 */
package app.spades;

public class SimpleOptions extends GameException {}
