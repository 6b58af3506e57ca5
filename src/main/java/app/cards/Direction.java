/*
 * Four table seats, each printed as one letter, split by ordinal parity into two partnerships:
 * north-south and east-west.
 */
package app.cards;

import java.util.HashMap;
import java.util.Map;

public enum Direction {
    // order of enum is important for isUs() implementation. Consists of two
    // groups of directions which are 'us' and 'them.'

    NORTH(0), EAST(1), SOUTH(2), WEST(3);

    /**
     * Keyed by the one-letter toString form, so fromString("N") gives NORTH and any other text
     * gives null.
     */
    final private static Map<String, Direction> stringToDirection = new HashMap<>();

    static {
        for (Direction d : Direction.values())
            stringToDirection.put(d.toString(), d);
    }

    public static Direction fromString(String string) {
        return stringToDirection.get(string);
    }

    public static Direction get(int i) {
        return Direction.values()[i];
    }

    final private String[] directionStrings = {"N", "E", "S", "W"};

    final private int direction;

    Direction(int i) {
        direction = i;
    }

    public boolean isEastWest() {
        return isUs(Direction.EAST);
    }

    public boolean isNorthSouth() {
        return isUs(Direction.NORTH);
    }

    public boolean isThem(Direction direction) {
        return !isUs(direction);
    }

    /**
     * Seats are partners when their ordinals share parity: SOUTH(2) with NORTH(0) sums to 2, which
     * is even, so true; EAST(1) with NORTH sums to 1, so false.
     */
    public boolean isUs(Direction direction) {
        return (ordinal() + direction.ordinal()) % 2 == 0;
    }

    public String toString() {
        return directionStrings[direction];
    }
}
