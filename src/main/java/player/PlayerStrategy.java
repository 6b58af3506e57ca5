package player;

import app.dealing.HandsSource;
import app.spades.GameView;
import crypto.HandsSourceFactory;

/**
 * Makes the dealer of the Monte Carlo samples for a seat's view.
 */
public class PlayerStrategy {

    /** Kept for the bid game's strategies; the whist dealer does not read it. */
    public final int level;

    public PlayerStrategy(int level) {
        this.level = level;
    }

    public HandsSource createHandsSource(GameView view, int seat) {
        return HandsSourceFactory.create(view, seat);
    }

    @Override
    public String toString() {
        return "PlayerStrategy [level=" + level + "]";
    }
}
