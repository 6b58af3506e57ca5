package app.ui2;

import com.briteren.android.cards.PlayActivity;

import app.spades.OptionsHolder;
import app.spades.Player;

import java.util.concurrent.CountDownLatch;

public class SeatPlayer implements Player {
    public static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(SeatPlayer.class);

    public final int seat;
    public final PlayActivity activity;
    public OptionsHolder player;
    public long startMillis;
    public long endMillis;
    public CountDownLatch latch;

    /**
     * startMillis and endMillis start at 0 and latch at null; player is not final and may be
     * replaced.
     */
    public SeatPlayer(int seat, PlayActivity activity, OptionsHolder player) {
        this.seat = seat;
        this.activity = activity;
        this.player = player;
    }

}
