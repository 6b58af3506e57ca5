package kitty;

import app.cards.CardSet;

/**
 * Cards set aside while a kitty is being placed in the bid game; reset empties them.
 */
public class KittyHelper {

    public static final KittyHelper INSTANCE = new KittyHelper();

    public final CardSet placed = new CardSet();

    public void reset() {
        placed.clear();
    }
}
