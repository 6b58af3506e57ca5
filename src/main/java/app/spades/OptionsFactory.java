package app.spades;

/**
 * Creates instances of {@link GameOptions}.
 */
public interface OptionsFactory {
	/**
	 * Creates a new options instance for a game.
	 * @param key the name of the game option set.
	 */
	GameOptions fromName(String key);
	/** Creates a new options instance for a game. */
	GameOptions fromDeckType(AbstractOptions.GameTypeProvider provider);
}
