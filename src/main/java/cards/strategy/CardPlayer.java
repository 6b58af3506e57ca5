package cards.strategy;

import app.cards.Card;
import app.cards.CardSet;
import app.spades.GameView;

/**
 * Base for card choosers. play passes the view's legal cards to chooseCard.
 */
public abstract class CardPlayer {

    /**
     * Plays a card and returns the card selection.
     */
    public final Card play(GameView table) {
        Card card = chooseCard(table, table.getLegalCards());
        return card;
    }

    public abstract Card chooseCard(GameView table, CardSet legalCards);

    /**
     * Creates a new instance of this card player.
     */
    public abstract CardPlayer copy(); 
}
