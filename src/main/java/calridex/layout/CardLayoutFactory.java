package calridex.layout;

import java.util.List;

import app.cards.Card;

/**
 * Every layout shown is also its own factory: it builds a fresh, laid-out copy with its settings
 * and leaves the receiver unchanged.
 */
public interface CardLayoutFactory {
    /**
     * This method is meant to be a factory: it makes a new CardLayout for a set of values.
     * @param values the values to be laid out by **this** card layout
     * @return the new card layout
     */
    CardLayout createLayout(List<Card> values);
}
