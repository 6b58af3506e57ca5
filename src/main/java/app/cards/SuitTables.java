package app.cards;

/**
 * Lookup tables over suit rank masks, filled by {@link CardSetFactory#getInstance()}.
 */
public class SuitTables {
    /** Mask of every rank of a suit. */
    public int allRanks;
    /** Bit of the top rank. */
    public int highBit;
    /** rankMasks[i] holds ranks i and up. */
    public int[] rankMasks;
    /** rankComplements[i] holds the ranks below i. */
    public int[] rankComplements;
    /** For a 7-bit pattern, the sum of j+1 over its set bits j. */
    public byte[] sumTable;
    /** For a rank mask, its highest set bit. */
    public byte[] highestBit;
    /** For a rank mask, its lowest set bit. */
    public byte[] lowestBit;
    /** For a rank mask, the number of set bits. */
    public byte[] bitCount;
    /** For a rank mask, the ranks below the ace mirrored, the rest kept. */
    public int[] wrapMasks;
}
