package app.hint;

import com.briteren.android.cards.layout.PlayFragment;

import app.advice.CardGroupHint;
import app.advice.CardsHint;
import app.advice.Hint;
import app.advice.HintInfo;
import app.advice.PlayCardHint;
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
            int currentPlayer = fragment.getGameState().currentPlayer;
            Hint hint = fragment.hintController.hint;
            PlayFragment.LOGGER.b("player cards {}, hint {}, whenDifferentHintShown {}", cardSet, hint,
                    fragment.whenDifferentHintShown);
            // only hints that name cards can be compared with the selected cards
            boolean cardHint = hint instanceof CardsHint || hint instanceof PlayCardHint || hint instanceof CardGroupHint;
            // A selection against a hint that names no cards, or that differs from the hint's
            // cards, shows the hint and updates the controls with false instead of playing, but
            // only while whenDifferentHintShown is false.
            if ((!cardHint || !fragment.cardsMatch(currentPlayer, cardSet,
                    CardSetFactory.fromList(fragment.getHintCards(hint)))) && !fragment.whenDifferentHintShown) {
                fragment.showHint(fragment.hintController.hint);
                fragment.updateControls(false);
            } else {
                // Only the first selected card is played, and it is credited to the player whose
                // turn it is.
                Card card = cardSet.get(0);
                Hint lastMove = new PlayCardHint(currentPlayer, card);
                lastMove.setSource(HintInfo.Source.LAST_MOVE);
                fragment.applyHint(lastMove);
            }
        } else {
            // Without hints the move is credited to the player given to the constructor, not the
            // current player.
            Card card = cardSet.get(0);
            Hint lastMove = new PlayCardHint(player, card);
            lastMove.setSource(HintInfo.Source.LAST_MOVE);
            fragment.applyHint(lastMove);
        }
    }
}
