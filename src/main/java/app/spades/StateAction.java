package app.spades;

/**
 * Base class for actions on a {@link GameState2}. An action either copies its stored state into the target or sets
 * the target's state name and applies {@link #update}.
 */
public abstract class StateAction {
	/**
	 * The name of the action. It becomes the state of the target when no stored state is set.
	 */
	public final String name;
	/**
	 * The state copied into the target by {@link #apply}. When this is null, {@link #update} is used instead.
	 */
	public GameState2 state;
	/**
	 * Creates a new {@link StateAction} object
	 * @param name name of the new action
	 */
	public StateAction(String name) {
		this.name = name;
	}


	/**
	 * Applies this {@link StateAction} to the given {@link GameState2} instance.
	 * @param target the object to apply ths move to
	 */
	public final void apply(GameState2 target) {
		// A stored state replaces the target wholesale; name and update are then both ignored.
		if (state != null) {
			target.copyFrom(state);
		} else {
			target.state = name;
			update(target);
		}
	}

	/**
	 * Called after target.state has been set to name.
	 */
	public abstract void update(GameState2 target);

}
