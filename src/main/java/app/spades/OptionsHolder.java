/*
 * Exposes the GameOptions an object uses through one getter.
 */
package app.spades;

public interface OptionsHolder {
	GameOptions getOptions();
}
