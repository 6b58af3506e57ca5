/*
 * Single-axis hand layout that spreads the cards actually present across the full hand length, but
 * never spaces them more than 1.1 card lengths apart. createLayout copies the settings into a new
 * instance and runs layoutCards, which sets cards before calling computeSpacing.
 */
package calridex.layout;

import java.util.List;

import app.cards.Card;
import app.cards.Direction;
import game.geometry.Extent;

/**
 * Layout cards in a single layer along a directed axis.
 */
public class SingleLayerCardLayout extends AbstractCardLayout {
    
    public SingleLayerCardLayout(final Direction direction, final Extent fullHandSize, 
                                 final float spacingRatio, final float selectAreaRatio) {
        super(direction, fullHandSize, spacingRatio, selectAreaRatio);
    }
    
    @Override
    public Extent computeSpacing() {
        // Reads the list set by layoutCards, so computeSpacing needs layoutCards to have assigned
        // cards first.
        final int numCards = this.cards.size();
        // Zero or one card needs no gap and skips the division by numCards - 1.
        if (numCards < 2) {
            return new Extent(0, 0);
        }
        
        int spacingWidth = 0;
        int spacingHeight = 0;
        
        if (this.direction == Direction.NORTH || this.direction == Direction.SOUTH) {
            // For horizontal layout, fill the available width but limit max spacing to 1.1 card widths
            final int fullWidth = this.fullHandSize.width;
            final int cardWidth = this.cardSize.width;
            final int avgSpacing = (fullWidth - cardWidth) / (numCards - 1);
            // Example: a 600-wide hand with 100-wide cards gives (600 - 100) / 4 = 125 for 5
            // cards, capped to 110, and 55 for 10 cards.
            spacingWidth = (int) Math.min(cardWidth * 1.1f, avgSpacing);
        } else if (this.direction == Direction.EAST || this.direction == Direction.WEST) {
            // For vertical layout, fill the available height but limit max spacing to 1.1 card heights
            final int fullHeight = this.fullHandSize.height;
            final int cardHeight = this.cardSize.height;
            final int avgSpacing = (fullHeight - cardHeight) / (numCards - 1);
            spacingHeight = (int) Math.min(cardHeight * 1.1f, avgSpacing);
        } else {
            throw new RuntimeException("Not supported yet");
        }
        
        return new Extent(spacingWidth, spacingHeight);
    }
    
    @Override
    public CardLayout createLayout(final List<Card> values) {
        final AbstractCardLayout result = new SingleLayerCardLayout(
            this.direction, this.fullHandSize, this.spacingRatio, this.selectAreaRatio);
        result.layoutCards(values);
        return result;
    }
}
