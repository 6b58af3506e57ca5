package calridex.layout;

import java.util.List;

import app.cards.Card;
import app.cards.Direction;
import game.geometry.Extent;
import game.geometry.Point;
import game.geometry.Rect2;

/**
 * Abstract base class for card layout algorithms that lay cards out along one axis.
 */
public abstract class AbstractCardLayout implements CardLayout {
    
    public final Direction direction;
    public final float spacingRatio;
    public final float selectAreaRatio;
    
    /** The card size set for this layout algorithm */
    public final Extent cardSize;
    
    /** The full hand's size */
    public Extent fullHandSize;
    
    /** The hand's size with select area space */
    public Extent withSelectAreaHandSize;
    
    /** The hand's size without select area space */
    public Extent noSelectAreaHandSize;
    
    /** The offset for an upCard */
    public Point upCardOffset;
    
    /** The spacing between cards in a layout */
    public Extent cardSpacing;
    
    /** The offset of one card from the next */
    public Point cardSpacingOffset;
    
    /** The offset for a non up Card */
    public Point normalCardOffset;
    
    /** The offset for the first card in the spacing (taking into account up cards etc) */
    public Point firstCardOffset;
    
    /** The cards in display order */
    public List<Card> cards;
    
    /**
     * Constructor for abstract card layout.
     * 
     * @param direction The player direction this layout is for
     * @param fullHandSize the full size of the hand for this direction
     * @param spacingRatio Ratio of the card's side along the hand to its side across the hand
     * @param selectAreaRatio Normalized ratio for space reserved for selection area (0.0 to 1.0)
     */
    public AbstractCardLayout(final Direction direction, final Extent fullHandSize, 
                             final float spacingRatio, final float selectAreaRatio) {
        this.direction = direction;
        this.fullHandSize = fullHandSize;
        this.spacingRatio = spacingRatio;
        this.selectAreaRatio = selectAreaRatio;
        // The card size is fixed here from the constructor's fullHandSize. Reassigning
        // fullHandSize later does not resize cards.
        this.cardSize = computeCardSize(direction, fullHandSize, spacingRatio, selectAreaRatio);
    }
    
    /**
     * Computes the card size based on available space and ratios.
     */
    public static Extent computeCardSize(final Direction direction, final Extent handSize,
                                           final float spacingRatio, final float selectAreaRatio) {
        // NORTH/SOUTH example: height 200, selectAreaRatio 0.2 and spacingRatio 0.7 give a 112x160
        // card. Every direction other than NORTH/SOUTH takes this width branch, where spacingRatio
        // scales width into height.
        if (direction != Direction.NORTH && direction != Direction.SOUTH) {
            // Card width takes the hand width left after the select area
            final float cardWidth = (1.0f - selectAreaRatio) * handSize.width;
            return new Extent((int) cardWidth, (int) (spacingRatio * cardWidth));
        } else {
            // Card height takes the hand height left after the select area
            final float cardHeight = (1.0f - selectAreaRatio) * handSize.height;
            return new Extent((int) (spacingRatio * cardHeight), (int) cardHeight);
        }
    }
    
    @Override
    public int indexOf(final Card c) {
        // Uses List.indexOf, so the match is by equals and the result is -1 when absent.
        return this.cards.indexOf(c);
    }
    
    @Override
    public Rect2 getCardPosition(final int index, final boolean upCard) {
        // Position is firstCardOffset + index * cardSpacingOffset + the up or normal offset. All
        // of these are set by layoutCards, so it must run first. index is not checked against the
        // card count.
        final Point baseOffset = this.cardSpacingOffset;
        final int offsetX = baseOffset.x * index;
        final int offsetY = index * baseOffset.y;
        
        final Point cardOffset;
        if (upCard) {
            cardOffset = new Point(this.firstCardOffset.x + offsetX, this.firstCardOffset.y + offsetY)
                    .add(this.upCardOffset);
        } else {
            cardOffset = new Point(this.firstCardOffset.x + offsetX, this.firstCardOffset.y + offsetY)
                    .add(this.normalCardOffset);
        }
        
        return new Rect2(cardOffset.x, cardOffset.y, this.cardSize);
    }
    
    @Override
    public Card getCard(final int index) {
        return this.cards.get(index);
    }
    
    /**
     * Sets the cards for this layout and computes positions.
     */
    public void layoutCards(final List<Card> values) {
        // The list is kept as given, not copied. It must be set before computeSpacing, which may
        // read it.
        this.cards = values;
        final int numCards = values.size();
        
        if (this.direction == Direction.NORTH || this.direction == Direction.SOUTH) {
            // Horizontal card flow for North/South
            this.cardSpacing = computeSpacing();
            
            // For 5 cards, spacing 30 and card width 100: 4*30 + 100 = 220. A single card has
            // spacing 0, so the width is one card.
            final int hsWidth = (numCards - 1) * this.cardSpacing.width + this.cardSize.width;
            final int hsHeight = this.cardSize.height;
            // Dividing by (1 - ratio) restores the height that includes the select area, e.g. 160
            // / 0.8 = 200, truncated to int.
            final int withSelectAreaHeight = (int) (hsHeight / (1.0f - this.selectAreaRatio));
            
            this.withSelectAreaHandSize = new Extent(hsWidth, withSelectAreaHeight);
            this.noSelectAreaHandSize = new Extent(hsWidth, hsHeight);
            
            if (this.direction == Direction.SOUTH) {
                // At the bottom, cards flow left to right
                this.firstCardOffset = new Point((this.fullHandSize.width - hsWidth) / 2,
                                               this.fullHandSize.height - withSelectAreaHeight);
                // Normal cards sit lowered by the select-area height, and raised cards sit at its
                // top.
                this.normalCardOffset = new Point(0, withSelectAreaHeight - hsHeight);
                this.upCardOffset = new Point(0, 0);
                this.cardSpacingOffset = new Point(this.cardSpacing.width, this.cardSpacing.height);
            } else { // NORTH
                // At the top, cards flow right to left
                this.firstCardOffset = new Point((this.fullHandSize.width - hsWidth) / 2 + hsWidth - this.cardSize.width,
                                               this.fullHandSize.height - withSelectAreaHeight);
                // The first card is at the right end and the flow runs leftward. A raised card
                // moves down by the select-area height.
                this.upCardOffset = new Point(0, withSelectAreaHeight - hsHeight);
                this.normalCardOffset = new Point(0, 0);
                this.cardSpacingOffset = new Point(-this.cardSpacing.width, this.cardSpacing.height);
            }
            
        } else if (this.direction == Direction.EAST || this.direction == Direction.WEST) {
            // Vertical card flow for East/West
            this.cardSpacing = computeSpacing();
            
            // Same select-area recovery as above, applied to the width.
            final int withSelectAreaWidth = (int) (this.cardSize.width / (1.0f - this.selectAreaRatio));
            final int hsHeight = (numCards - 1) * this.cardSpacing.height + this.cardSize.height;
            final int hsWidth = this.cardSize.width;
            this.withSelectAreaHandSize = new Extent(withSelectAreaWidth, hsHeight);
            this.noSelectAreaHandSize = new Extent(hsWidth, hsHeight);
            
            if (this.direction == Direction.EAST) {
                // On right side
                this.normalCardOffset = new Point(withSelectAreaWidth - hsWidth, 0);
                // The first card is at the bottom of the centred column, and the negative y
                // spacing makes the flow run upward.
                final int yOffset = ((this.fullHandSize.height - hsHeight) / 2) + (hsHeight - this.cardSize.height);
                this.firstCardOffset = new Point(0, yOffset);
                this.upCardOffset = new Point(0, 0);
                this.cardSpacingOffset = new Point(this.cardSpacing.width, -this.cardSpacing.height);
            } else { // WEST
                // On left side
                this.firstCardOffset = new Point(this.fullHandSize.width - withSelectAreaWidth,
                                               (this.fullHandSize.height - hsHeight) / 2);
                // West mirrors east: normal cards sit at x 0, and raised cards shift right by the
                // select area.
                this.upCardOffset = new Point(withSelectAreaWidth - hsWidth, 0);
                this.normalCardOffset = new Point(0, 0);
                this.cardSpacingOffset = new Point(this.cardSpacing.width, this.cardSpacing.height);
            }
        } else {
            // Only the four compass directions can be laid out; any other direction throws.
            throw new RuntimeException("Not supported yet");
        }
    }
    
    /**
     * Compute the card spacing for this layout. Each layout plugs in its own algorithm.
     * 
     * @return card spacing size
     */
    public abstract Extent computeSpacing();
    
    @Override
    public Extent getCardSize() {
        return this.cardSize;
    }
    
    @Override
    public String toString() {
        return new StringBuilder("fullHandSize: ")
                .append(this.fullHandSize)
                .append(" withSelectAreaHandSize: ")
                .append(this.withSelectAreaHandSize)
                .append(" noSelectAreaHandSize: ")
                .append(this.noSelectAreaHandSize)
                .append(" cardSize: ")
                .append(this.cardSize)
                .append(" upCardOffset: ")
                .append(this.upCardOffset)
                .append(" cardSpacing: ")
                .append(this.cardSpacing)
                .append(" cardSpacingOffset ")
                .append(this.cardSpacingOffset)
                .append(" normalCardOffset: ")
                .append(this.normalCardOffset)
                .append(" firstCardOffset: ")
                .append(this.firstCardOffset)
                .toString();
    }
}
