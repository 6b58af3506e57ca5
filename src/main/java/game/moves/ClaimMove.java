package game.moves;

/**
 * Holds no state of its own beyond the inherited fields; claim is always true.
 */
public class ClaimMove extends Move {

    @n8.a_2
    @n8.c_2("claim")
    private final boolean claim;

    public ClaimMove(int playerIndex) {
        super(playerIndex);
        claim = true;
    }

}
