package selection;

import app.cards.CardSet;
import app.hint.CardSelectionListener;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.layout.CardTableLayout;
import com.briteren.android.cards.layout.HandLayout;

/**
 * Listens to the selection in the hand of the player to move. With the drag-finger method one
 * selected card is played at once; with the tap-trick method the selection waits for a tap on the
 * trick (ActionClickListener mode 2 then plays it).
 */
public final class SelectCardsListener implements CardSelectionListener {
    public final CardTableLayout tableLayout;
    public final HandLayout handLayout;
    public final CardSelectionListener listener;

    public SelectCardsListener(CardTableLayout tableLayout, HandLayout handLayout, CardSelectionListener listener) {
        this.tableLayout = tableLayout;
        this.handLayout = handLayout;
        this.listener = listener;
    }

    @Override
    public void onSelection(CardSet cardSet) {
        if (tableLayout.getAppPreferences().getSelectCardMethod() == AppPreferences.SelectCardMethod.DRAG_FINGER
                && cardSet.size() == 1) {
            // The trick and the hand stop listening and the selection is cleared before the card
            // is passed on, so it is passed on only once.
            tableLayout.trickLayout.setOnClickListener(null);
            handLayout.setOnSelectCardsListener(null);
            handLayout.clearSelectableCards();
            listener.onSelection(cardSet);
        }
    }
}
