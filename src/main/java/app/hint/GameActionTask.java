/*
 * Runnable that performs one of five table actions on a PlayFragment, chosen by action code. Code
 * 0 highlights the computed hint, 1 plays it with LAST_MOVE undo type, and 2 highlights it and
 * requests a card play. Code 3 continues the game, and any other code triggers the selection
 * task's primary action.
 */
package app.hint;

import com.briteren.android.cards.layout.PlayFragment;

import game.moves.Move;
import game.moves.UndoMove;

public final class GameActionTask implements Runnable {

    public final PlayFragment table;
    public final int action;

    public GameActionTask(PlayFragment table, int i) {
        this.action = i;
        this.table = table;
    }

    @Override
    public void run() {
        int i = this.action;
        if (i == 0) {
            Move hint = table.hintTask.hint;
            table.highlightMove(hint);
        } else if (i == 1) {
            final PlayFragment table = this.table;
            Move move = table.hintTask.hint;
            // Needs hintTask.hint to be set; a null hint throws NullPointerException here.
            move.setUndoType(UndoMove.UndoType.LAST_MOVE);
            table.makeMove(move);
        } else if (i == 2) {
            final PlayFragment table = this.table;
            Move hint = table.hintTask.hint;
            table.highlightMove(hint);
            table.requestCardPlay(false);
        } else if (i == 3) {
            final PlayFragment table = this.table;
            table.continueGame();
        } else {
            table.selectionTask.onPrimary();
        }
    }
}
