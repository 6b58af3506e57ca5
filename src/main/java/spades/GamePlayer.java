package spades;

/**
 * A seat of the game loop; computer seats on the play screen are app.ui2.SeatPlayer.
 */
public interface GamePlayer {
}
