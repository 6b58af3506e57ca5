package app.hint;

import support.ConstructorMarker;

/** Helper class for keeping track of click timestamps. */
public abstract class ClickTimestampBase {
    /**
     * Uptime in milliseconds of the previous click; starts at zero.
     */
    public long lastClickTime;

    public ClickTimestampBase(ConstructorMarker marker) {}
}
