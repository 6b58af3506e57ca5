/*
 * Single-axis hand layout whose spacing comes from the card count given at construction rather
 * than from the list being laid out. createLayout copies this layout's settings into a new
 * instance and runs layoutCards, which calls computeSpacing to spread cardCount cards across the
 * full hand length.
 */
package calridex.layout;

import java.util.List;

import app.cards.Card;
import app.cards.Direction;
import game.geometry.Extent;

/**
 * Card layout for fixed number of card. Computes spacing to fill the hand size.
 */
public class FixedCountCardLayout extends AbstractCardLayout {
    
    public final int cardCount;
    
    public FixedCountCardLayout(final Direction direction, final Extent fullHandSize,
                               final float spacingRatio, final float selectAreaRatio,
                               final int cardCount) {
        super(direction, fullHandSize, spacingRatio, selectAreaRatio);
        this.cardCount = cardCount;
    }
    
    @Override
    public Extent computeSpacing() {
        // With zero or one card there is no gap to share, and returning early also keeps the
        // division below from dividing by zero.
        if (this.cardCount < 2) {
            return new Extent(0, 0);
        }
        
        int spacingWidth = 0;
        int spacingHeight = 0;
        
        if (this.direction == Direction.NORTH || this.direction == Direction.SOUTH) {
            // For horizontal layout, fill the available width
            final int availableWidth = this.fullHandSize.width - this.cardSize.width;
            // Integer division truncates: a 500-wide hand, 80-wide cards and cardCount 8 give (500
            // - 80) / 7 = 60.
            final int spacing = availableWidth / (this.cardCount - 1);
            spacingWidth = spacing;
        } else if (this.direction == Direction.EAST || this.direction == Direction.WEST) {
            // For vertical layout, fill the available height
            final int availableHeight = this.fullHandSize.height - this.cardSize.height;
            final int spacing = availableHeight / (this.cardCount - 1);
            spacingHeight = spacing;
        } else {
            throw new RuntimeException("Not supported yet");
        }
        
        return new Extent(spacingWidth, spacingHeight);
    }
    
    @Override
    public CardLayout createLayout(final List<Card> values) {
        // A fresh instance leaves this factory layout unchanged.
        final AbstractCardLayout result = new FixedCountCardLayout(
            this.direction, this.fullHandSize, this.spacingRatio, 
            this.selectAreaRatio, this.cardCount);
        result.layoutCards(values);
        return result;
    }
}
