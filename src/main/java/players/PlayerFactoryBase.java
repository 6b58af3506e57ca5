package players;

import app.spades.ActionFactory;
import app.spades.GameOptions;

/**
 * Makes the player of a seat from the options' computer levels, e.g. "3,3,C,5" (one code a seat).
 */
public abstract class PlayerFactoryBase {

    public ActionFactory createPlayer(GameOptions options, int seat) {
        String level = options.getVariantName().split(",")[seat].trim();
        return createAiPlayer(options, level, seat);
    }

    public abstract ActionFactory createAiPlayer(GameOptions options, String level, int seat);

    /**
     * True for a level code made of digits only ("1".."6"); false for "C".
     */
    public boolean isNumeric(String level) {
        return level.matches("\\d+");
    }
}
