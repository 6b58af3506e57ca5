/*
 * Callbacks that receive the activity when a card is selected or a message is given.
 */
package app.ui2;

import com.briteren.android.cards.AbstractMainActivity;

public interface CardListener {
    void onCardSelected(AbstractMainActivity activity);

    void onCardMessage(AbstractMainActivity activity, String message);
}
