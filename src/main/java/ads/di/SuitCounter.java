package ads.di;

import app.cards.Suit;

/**
 * Reads a seat's view of who is void in which suit (voidMatrix[seat][suit index]).
 */
public class SuitCounter {

    public final int seat;
    public final boolean[][] voidMatrix;

    public SuitCounter(int seat, boolean[][] voidMatrix) {
        this.seat = seat;
        this.voidMatrix = voidMatrix;
    }

    /**
     * True when both opponents are known to be void in the suit.
     */
    public boolean opponentVoid(Suit suit) {
        return voidMatrix[(seat + 1) % 4][suit.getIndex()] && voidMatrix[(seat + 3) % 4][suit.getIndex()];
    }

    public boolean partnerVoid(Suit suit) {
        return voidMatrix[(seat + 2) % 4][suit.getIndex()];
    }

    /**
     * Seats, this one included, that may still hold the suit.
     */
    public int countHolders(Suit suit) {
        int holders = 0;
        for (int i = 0; i < 4; i++) {
            if (!voidMatrix[i][suit.getIndex()]) {
                holders++;
            }
        }
        return holders;
    }
}
