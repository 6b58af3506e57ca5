/*
 * Parses bid text such as "PASS", "2L" or "3NT" into a value made of a level and either a strain
 * or a high/low position. Bids are compared by those three parts. The static block builds every
 * bid from its text when the class loads, so a name that fails to parse would fail class
 * initialisation. toString writes a pass and the high/low forms back in the short form they were
 * parsed from.
 */
package bridge.bidding;

import app.cards.BidToken;
import app.cards.Ordering;
import app.cards.Strain;

import com.google.common.collect.ImmutableList;

public class Bid implements BidToken {

    // Builds an immutable list of every bid; the list itself is not kept.
    static {
        Bid pass = new Bid("PASS");
        Bid oneHigh = new Bid("1H");
        Bid oneLow = new Bid("1L");
        Bid oneNoTrump = new Bid("1NT");
        Bid twoHigh = new Bid("2H");
        Bid twoLow = new Bid("2L");
        Bid twoNoTrump = new Bid("2NT");
        Bid threeHigh = new Bid("3H");
        Bid threeLow = new Bid("3L");
        Bid threeNoTrump = new Bid("3NT");
        Bid fourHigh = new Bid("4H");
        Bid fourLow = new Bid("4L");
        Bid fourNoTrump = new Bid("4NT");
        Bid fiveHigh = new Bid("5H");
        Bid fiveLow = new Bid("5L");
        Bid fiveNoTrump = new Bid("5NT");
        Bid sixHigh = new Bid("6H");
        Bid sixLow = new Bid("6L");
        Bid sixNoTrump = new Bid("6NT");
        Bid sevenHigh = new Bid("7H");
        Bid sevenLow = new Bid("7L");
        Bid sevenNoTrump = new Bid("7NT");
        ImmutableList.Builder<Bid> builder = ImmutableList.builder();
        builder.add(pass);
        builder.add(oneHigh);
        builder.add(oneLow);
        builder.add(oneNoTrump);
        builder.add(twoHigh);
        builder.add(twoLow);
        builder.add(twoNoTrump);
        builder.add(threeHigh);
        builder.add(threeLow);
        builder.add(threeNoTrump);
        builder.add(fourHigh);
        builder.add(fourLow);
        builder.add(fourNoTrump);
        builder.add(fiveHigh);
        builder.add(fiveLow);
        builder.add(fiveNoTrump);
        builder.add(sixHigh);
        builder.add(sixLow);
        builder.add(sixNoTrump);
        builder.add(sevenHigh);
        builder.add(sevenLow);
        builder.add(sevenNoTrump);
        builder.build();
    }

    /**
     * -1 marks a pass; otherwise it is the single digit at the start of the name, 1 to 7 for the
     * bids built above.
     */
    public final int level;
    /**
     * Set only for names of three or more characters, e.g. "3NT" reads "NT"; null for a pass and
     * for two-character names.
     */
    public final Strain strain;
    /**
     * Set only for two-character names such as "2L". It is not final yet is part of equals and
     * hashCode, so changing it alters the bid's equality and hash.
     */
    public Ordering position;

    public Bid(String name) {
        // "P" and "PASS" give the same pass value: level -1, no strain, no position.
        if (name.equals("P") || name.equals("PASS")) {
            level = -1;
            strain = null;
            position = null;
        } else {
            // Only the first character is read as the level, so a level must be one digit; a
            // non-digit throws NumberFormatException.
            level = Integer.parseInt(name.substring(0, 1));
            // Length decides the kind: "2H" gives level 2 and a position read from "H"; "2NT"
            // gives level 2 and a strain read from characters 1 and 2.
            if (name.length() == 2) {
                position = Ordering.fromString(name.substring(1, 2));
                strain = null;
            } else {
                strain = Strain.fromString(name.substring(1, 3));
                position = null;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Bid other = (Bid) obj;
        // Position and strain are compared with !=, by identity; two passes are equal because all
        // three parts match (-1, null, null).
        if (position != other.position) {
            return false;
        }
        if (level != other.level) {
            return false;
        }
        if (strain != other.strain) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the same three fields as equals, with null counted as 0.
        result = prime * result + ((position == null) ? 0 : position.hashCode());
        result = prime * result + level;
        result = prime * result + ((strain == null) ? 0 : strain.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // A pass is recognised by its level alone.
        if (level == -1) {
            return "PASS";
        }
        if (strain != null) {
            return level + strain.toString();
        }
        // Any position other than LOW prints as "H".
        return level + (position == Ordering.LOW ? "L" : "H");
    }

}
