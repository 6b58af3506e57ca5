package app.cards;

/**
 * Whether high or low cards win a trick.
 */
public enum Ordering {
    HIGH, LOW;

    /**
     * @param s "H" or "L"
     * @return HIGH or LOW, or null for any other string
     */
    public static Ordering fromString(String s) {
        if ("H".equals(s))
            return HIGH;
        if ("L".equals(s))
            return LOW;
        return null;
    }

    public boolean isHigh() {
        return this == HIGH;
    }

    public boolean isLow() {
        return this == LOW;
    }

    public Ordering getOpposite() {
        return this == HIGH ? LOW : HIGH;
    }
}
