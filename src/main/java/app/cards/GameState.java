/*
 * Holds a game's raw state as public arrays and counters, with no logic.
 */
package app.cards;

public class GameState
{
    public byte[] deck;
    public byte[] cards;
    public byte[] hands;
    public byte[] history;
    public int round;
    public int dealer;
    public int[] tricks;
    public int[] positions;
    public int[] scores;
}
