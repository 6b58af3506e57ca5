package calridex.layout;

import app.cards.Card;
import game.geometry.Extent;
import game.geometry.Rect2;

/**
 * Interface for card layout algorithms.
 */
public interface CardLayout extends CardLayoutFactory {
    
    /**
     * Returns the index of a card within this layout.
     * 
     * @param c The card to find
     * @return Index of the card in the layout
     */
    int indexOf(Card c);
    
    /**
     * Returns the Rect2 that should be used to draw a card at a given index.
     * 
     * @param index The index of the target card
     * @param upCard true if the card is raised
     * @return Rect2 that gives the position of the card
     */
    Rect2 getCardPosition(int index, boolean upCard);
    
    /**
     * Get the card at position index.
     * 
     * @param index The index into the card layout
     * @return the card at index
     */
    Card getCard(int index);
    
    /**
     * @return the computed card size
     */
    Extent getCardSize();
}
