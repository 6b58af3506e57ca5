package app.spades;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the game's states by name and the name of the current one. Switching to a state commits
 * it, which hands it to the game.
 */
public class StateHolder {
	/**
	 * The states, by name.
	 */
	public final Map<String, GameState> states;
	/**
	 * The name of the current state.
	 */
	public String currentName;

	public StateHolder(int capacity, String current) {
		states = new HashMap<>(capacity);
		currentName = current;
	}

	/**
	 * Returns the current state, or null when no state is registered under the current name.
	 */
	public GameState current() {
		return states.get(currentName);
	}

	/**
	 * Makes the named state the current one and commits it.
	 */
	public void switchTo(String name) {
		currentName = name;
		current().commit();
	}
}
