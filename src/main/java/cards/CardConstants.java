package cards;

import app.cards.CardSet;

/**
 * Card sets the play screen's rules refer to.
 */
public final class CardConstants {
    /**
     * Cards that break a run between two cards of a claim. Quavonia's deck has no such cards.
     */
    public static final CardSet BLOCKING_CARDS = new CardSet();

    private CardConstants() {
    }
}
