/*
 * Moves a card from a hand layout into the trick layout. Mode 0 only posts a copy in mode 1 to a
 * new Handler, so the move happens on a later pass of the message queue; any other mode moves the
 * card at once. The trick seat is updated for the new card, the hand gets a new list without the
 * card at index, and animEndRunnable runs last.
 */
package app.hint;

import android.os.Handler;

import app.cards.Card;
import com.briteren.android.cards.layout.CardTableLayout;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.cards.layout.TrickLayout;

import java.util.ArrayList;
import java.util.List;

public final class PlayCardTask implements Runnable {
    public final Card card;
    public final HandLayout handLayout;
    public final int index;
    public final Runnable animEndRunnable;
    public final CardTableLayout table;
    public final int mode;

    public PlayCardTask(CardTableLayout table, Card card, HandLayout hand, int cardIndex, Runnable anim_end_r, int mode) {
        this.mode = mode;
        this.table = table;
        this.card = card;
        this.handLayout = hand;
        this.index = cardIndex;
        this.animEndRunnable = anim_end_r;

    }

    @Override
    public void run() {
        if (mode == 0) {
            // Play the card on a later pass of the message queue.
            new Handler().post(new PlayCardTask(table, card, handLayout, index, animEndRunnable, 1));
            return;
        }
        TrickLayout trickLayout = table.trickLayout;
        trickLayout.cards.add(card);
        // The last list position is the card just added, so with two cards already in the trick,
        // seat 2 is updated.
        trickLayout.updateSeat(trickLayout.cards.size() - 1);
        List<Card> hand = handLayout.getCards();
        List<Card> newList = new ArrayList<>(hand);
        // index is an int, so remove(int) drops by position; an index outside the hand throws
        // IndexOutOfBoundsException before anything further runs.
        newList.remove(index);
        handLayout.setCards(newList);
        if (animEndRunnable != null)
            animEndRunnable.run();
    }
}
