package calridex.ai;

/**
 * Places the kitty in the bid game; the whist players have none.
 */
public interface KittyPlacer {
}
