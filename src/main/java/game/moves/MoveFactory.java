package game.moves;

/**
 * The play screen's source of moves (PlayFragment.getMoveFactory). Quavonia's moves are made
 * directly by their constructors, so it holds nothing.
 */
public class MoveFactory {
}
