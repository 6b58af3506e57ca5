/*
 * Turns a card selection into a play: the first selected card becomes a PlayCardMove tagged with
 * the LAST_MOVE undo type and is passed to the fragment's makeMove. With hints enabled, the
 * selection may instead be answered by highlighting the fragment's current hint and requesting a
 * card again, as long as the fragment's moveShown flag is false.
 */
package app.hint;

import com.briteren.android.cards.layout.PlayFragment;

import game.moves.ClaimMove;
import game.moves.KittyMove;
import game.moves.Move;
import game.moves.PlayCardMove;
import game.moves.UndoMove;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.CardSetFactory;

public final class LastMoveAction implements CardSelectionListener {
    public final boolean useHint;
    public final int player;
    public final PlayFragment fragment;

    public LastMoveAction(PlayFragment fragment, boolean useHint, int player) {
        this.fragment = fragment;
        this.useHint = useHint;
        this.player = player;
    }

    @Override
    public final void onSelection(CardSet cardSet) {
        if (useHint) {
            int currentPlayer = fragment.getGameState().playerToMove;
            Move hint = fragment.hintTask.hint;
            PlayFragment.logger.debug("player cards {}, hint {}, whenDifferentHintShown {}", cardSet, hint,
                    fragment.moveShown);
            // only hints that name cards can be compared with the selected cards
            boolean cardHint = hint instanceof KittyMove || hint instanceof PlayCardMove || hint instanceof ClaimMove;
            // The hint is highlighted when it names no cards or isRunUnblocked rejects the
            // selection against the hint's cards, but only while moveShown is false; otherwise the
            // selection is played.
            if ((!cardHint || !fragment.isRunUnblocked(currentPlayer, cardSet,
                    CardSetFactory.fromList(fragment.getMoveCards(hint)))) && !fragment.moveShown) {
                fragment.highlightMove(fragment.hintTask.hint);
                fragment.requestCardPlay(false);
            } else {
                // The mover here is the game state's playerToMove, not the stored player field.
                Card card = cardSet.get(0);
                Move lastMove = new PlayCardMove(currentPlayer, card);
                lastMove.setUndoType(UndoMove.UndoType.LAST_MOVE);
                fragment.makeMove(lastMove);
            }
        } else {
            // Without hints, the move is attributed to the player given at construction.
            Card card = cardSet.get(0);
            Move lastMove = new PlayCardMove(player, card);
            lastMove.setUndoType(UndoMove.UndoType.LAST_MOVE);
            fragment.makeMove(lastMove);
        }
    }
}
