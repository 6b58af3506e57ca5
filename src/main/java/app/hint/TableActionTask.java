/*
 * Runnable that performs one PlayFragment action by code: 0 requests a card play with true, 2
 * initialises the game, and 1 or any other code continues the game.
 */
package app.hint;

import org.slf4j.Logger;

import com.briteren.android.cards.layout.PlayFragment;

public final class TableActionTask implements Runnable {
    public final PlayFragment table;
    public final int action;

    public TableActionTask(PlayFragment table, int i) {
        this.action = i;
        this.table = table;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                Logger logger = PlayFragment.logger;
                // Passes true, unlike GameActionTask code 2, which passes false after highlighting
                // the hint.
                table.requestCardPlay(true);
                break;
            }
            case 1:
                table.continueGame();
                break;
            case 2: {
                Logger logger = PlayFragment.logger;
                table.initGame();
                break;
            }
            default: {
                Logger logger = PlayFragment.logger;
                table.continueGame();
                break;
            }
        }
    }
}
