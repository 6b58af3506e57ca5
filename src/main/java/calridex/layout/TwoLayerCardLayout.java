package calridex.layout;

import java.util.List;

import app.cards.Card;
import app.cards.Direction;
import game.geometry.Extent;
import game.geometry.Point;
import game.geometry.Rect2;

/**
 * Two-layer card layout for handling large numbers of cards.
 * Splits cards into upper and lower layers for better visibility.
 */
public class TwoLayerCardLayout implements CardLayout {
    
    public final Direction direction;
    public final float spacingRatio;
    public final float selectAreaRatio;
    public final int maxCardsPerLayer;
    
    /** The full hand's size */
    public Extent fullHandSize;
    
    /** Offset of upper hand */
    public Point upperHandOffset;
    
    /** Offset of lower hand */
    public Point lowerHandOffset;
    
    /** Number of cards in upper hand */
    public int upperCount;
    
    /** Number of cards in lower hand */
    public int lowerCount;
    
    /** The underlying upper SingleLayerCardLayout */
    public CardLayout upperLayout;
    
    /** The underlying lower SingleLayerCardLayout */
    public CardLayout lowerLayout;
    
    /** List of all cards */
    public List<Card> cards;
    
    /**
     * Construct a TwoLayer card layout.
     * 
     * @param direction The player's direction
     * @param fullHandSize the full size of the hand for this direction
     * @param spacingRatio Ratio of the card's side along the hand to its side across the hand
     * @param selectAreaRatio Normalized ratio for space reserved for selection area
     */
    public TwoLayerCardLayout(final Direction direction, final Extent fullHandSize,
                             final float spacingRatio, final float selectAreaRatio) {
        this.direction = direction;
        this.fullHandSize = fullHandSize;
        this.spacingRatio = spacingRatio;
        this.selectAreaRatio = selectAreaRatio;
        
        // Compute max cards per layer based on card width vs hand width
        final Extent cardSize = AbstractCardLayout.computeCardSize(direction, fullHandSize, spacingRatio, selectAreaRatio);
        // Example: width 1000 and card width 100 give 1000/40 + 0.5 - 1 = 24.5, truncated to 24.
        // The card width is used for every direction, and the limit never drops below 8.
        final double maxCards = ((double) fullHandSize.width) / (cardSize.width * 0.4d) + 0.5d - 1.0d;
        this.maxCardsPerLayer = Math.max((int) maxCards, 8); // Minimum limit
    }
    
    /**
     * Constructor used by the factory method with a known layer limit.
     */
    public TwoLayerCardLayout(final Direction direction, final Extent fullHandSize,
                              final float spacingRatio, final float selectAreaRatio, 
                              final int maxCardsPerLayer) {
        // The card-size computation is skipped so that copies keep the parent's layer limit
        // unchanged.
        this.direction = direction;
        this.fullHandSize = fullHandSize;
        this.spacingRatio = spacingRatio;
        this.selectAreaRatio = selectAreaRatio;
        this.maxCardsPerLayer = maxCardsPerLayer;
    }
    
    /**
     * Lays out the cards, splitting them into two layers when there are too many.
     * 
     * @param values List of cards to layout
     */
    public final void layoutCards(final List<Card> values) {
        this.cards = values;
        final int numCards = values.size();
        
        // Determine how many cards go in each layer
        if (numCards > this.maxCardsPerLayer) {
            // The hand is split only past the limit. The upper layer takes the extra card on odd
            // counts, so 13 cards give 7 upper and 6 lower.
            this.lowerCount = numCards / 2;
        } else {
            this.lowerCount = 0;
        }
        this.upperCount = numCards - this.lowerCount;
        
        this.upperHandOffset = new Point(0, 0);
        
        // These two instances serve only as factories; createLayout below builds the laid-out
        // layers.
        SingleLayerCardLayout upper = null;
        SingleLayerCardLayout lower = null;
        if (this.lowerCount == 0) {
            // Single layer case
            upper = new SingleLayerCardLayout(this.direction, this.fullHandSize, 
                                            this.spacingRatio, this.selectAreaRatio);
            // Cleared so that a repeated layout with one layer keeps no earlier lower layer.
            this.lowerLayout = null;
            this.lowerHandOffset = new Point(0, 0);
        } else {
            // Two layer case
            final Extent layerSize = new Extent(this.fullHandSize.width, (int) (this.fullHandSize.height * 0.7f));
            upper = new SingleLayerCardLayout(this.direction, layerSize, this.spacingRatio, this.selectAreaRatio);
            lower = new SingleLayerCardLayout(this.direction, layerSize, this.spacingRatio, this.selectAreaRatio);
            this.lowerHandOffset = new Point(0, this.fullHandSize.height - layerSize.height);
        }
        
        // subList returns views backed by cards, so both layers share that list with this layout.
        this.upperLayout = upper.createLayout(this.cards.subList(0, this.upperCount));
        if (lower != null) {
            this.lowerLayout = lower.createLayout(this.cards.subList(this.upperCount, numCards));
        }
    }
    
    @Override
    public int indexOf(final Card c) {
        return this.cards.indexOf(c);
    }
    
    @Override
    public Rect2 getCardPosition(final int index, final boolean upCard) {
        // Indices past upperCount go to the lower layer, renumbered from 0. With one layer,
        // upperCount equals the card count, so every index maps to the upper layer.
        final boolean isLowerCard = this.cards.size() > this.upperCount && index >= this.upperCount;
        
        if (isLowerCard) {
            // Card in lower layer
            return this.lowerLayout.getCardPosition(index - this.upperCount, upCard).translate(this.lowerHandOffset);
        } else {
            // Card in upper layer
            return this.upperLayout.getCardPosition(index, upCard).translate(this.upperHandOffset);
        }
    }
    
    @Override
    public Card getCard(final int index) {
        return this.cards.get(index);
    }
    
    @Override
    public CardLayout createLayout(final List<Card> values) {
        final TwoLayerCardLayout result = new TwoLayerCardLayout(
            this.direction, this.fullHandSize, this.spacingRatio, this.selectAreaRatio, this.maxCardsPerLayer);
        result.layoutCards(values);
        return result;
    }
    
    @Override
    public Extent getCardSize() {
        // upperLayout is null until layoutCards runs, so this needs a completed layout.
        return this.upperLayout.getCardSize();
    }
    
    @Override
    public String toString() {
        return new StringBuilder("fullHandSize: ")
                .append(this.fullHandSize)
                .append(" direction: ")
                .append(this.direction)
                .append(" numCardsInUpperHand ")
                .append(this.upperCount)
                .append(" numCardsInLowerHand: ")
                .append(this.lowerCount)
                .append(" upperHandOffset: ")
                .append(this.upperHandOffset)
                .append(" lowerHandOffset: ")
                .append(this.lowerHandOffset)
                .append(" upper: ")
                .append(this.upperLayout)
                .append(" lower: ")
                .append(this.lowerLayout)
                .toString();
    }
}
