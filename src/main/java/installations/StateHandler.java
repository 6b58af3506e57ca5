package installations;

/**
 * Both methods return true only when the implementation acted on the state or error it was given.
 */
public interface StateHandler {
    /**
     * Handle a new PersistedInstallation state.
     *
     * @return a boolean signaling whether or not any work was done
     */
    boolean handleState(i8.d_2 persistedInstallationEntry);

    /**
     * Handle a new error state.
     */
    boolean handleError(Exception e);
}
