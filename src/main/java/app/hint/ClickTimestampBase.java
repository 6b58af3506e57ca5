package app.hint;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** Helper class for keeping track of click timestamps. */
public abstract class ClickTimestampBase {
    /**
     * Uptime in milliseconds of the previous click; starts at zero.
     */
    public long lastClickTime;

    public ClickTimestampBase(DefaultConstructorMarker marker) {}
}
