package calridex.layout;

import app.cards.Direction;
import game.geometry.Extent;

/**
 * Represents the geometric configuration for a card layout.
 */
public class CardLayoutConfig {
    public enum LayoutType {
        FIXED_VARIABLE_SPACING, // Fixed number of cards with variable spacing to fill the available area
        VARIABLE_SPACING, // Variable number of cards
        TWO_LAYER_VARIABLE_SPACING // Two layers with variable spacing to fill the available area
    }
    
    public LayoutType layoutType;
    public float spacing;
    /**
     * scaleFactor starts at -1 rather than 0. Every other field keeps the Java default until it is
     * assigned.
     */
    public float scaleFactor = -1.f;
    public int cardCount;
    public Extent cardSize;
    
    public Direction direction;

}
