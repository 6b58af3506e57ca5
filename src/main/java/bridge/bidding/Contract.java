/*
 * Holds a contract as a level stored as a Direction value, a point count, a strain and a high/low
 * position, with value equality over all four fields. The int constructor maps a level number
 * through Direction.get, and getLevelIndex turns the stored value back into that enum's ordinal.
 * toString supports only HIGH and LOW positions.
 */
package bridge.bidding;

import app.cards.Direction;
import app.cards.Ordering;
import app.cards.Strain;

public class Contract {
    
    public final int points;
    /**
     * Despite its type, this holds the contract level; getLevelIndex returns its ordinal.
     */
    public final Direction bidLevel;
    public final Strain strain;
    public final Ordering position;

    public Contract(Direction bidLevel, int points, Strain strain, Ordering position) {
        this.points = points;
        this.bidLevel = bidLevel;
        this.strain = strain;
        this.position = position;
    }
    
    public Contract(int level, int points, Strain strain, Ordering position) {
        this.points = points;
        // Direction.get decides which constant a level number maps to.
        this.bidLevel = Direction.get(level);
        this.strain = strain;
        this.position = position;
    }


    public int getLevelIndex() {
        return bidLevel.ordinal();
    }
    
    public boolean isNoTrump() {
        // True only for NOTRUMP; a null strain counts as not no-trump.
        return strain == Strain.NOTRUMP;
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
        Contract other = (Contract) obj;
        // The int is compared by value; the three object fields are compared with !=, by identity.
        if (points != other.points) {
            return false;
        }
        if (bidLevel != other.bidLevel) {
            return false;
        }
        if (position != other.position) {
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
        result = prime * result + points;
        result = prime * result + ((bidLevel == null) ? 0 : bidLevel.hashCode());
        result = prime * result + ((position == null) ? 0 : position.hashCode());
        result = prime * result + ((strain == null) ? 0 : strain.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Output is the level, the points, H or L, then the strain, e.g. 3 points with HIGH gives
        // "<level> 3 H <strain>"; any other position throws.
        switch (position) {
        case HIGH:
            return bidLevel + " " + points + " H " + strain;
        case LOW:
            return bidLevel + " " + points + " L " + strain;
        default:
            throw new RuntimeException("not supported yet");
        }
    }

}
