package rounds;

/**
 * The state of the round a loaded game is in.
 */
public class RoundState {
}
