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
	public final Map<String, GameState> n;
	/**
	 * The name of the current state.
	 */
	public String o;

	public StateHolder(int capacity, String current) {
		n = new HashMap<>(capacity);
		o = current;
	}

	/**
	 * Returns the current state, or null when no state is registered under the current name.
	 */
	public GameState i() {
		return n.get(o);
	}

	/**
	 * Makes the named state the current one and commits it.
	 */
	public void f(String name) {
		o = name;
		i().commit();
	}
}
