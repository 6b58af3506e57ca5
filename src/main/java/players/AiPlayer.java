package players;

/**
 * A computer player's card and claim logic, driven by QuavoniaPlayer.
 */
public interface AiPlayer {
}
