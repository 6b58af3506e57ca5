// Stand-in for Google datatransport (Firebase event transport), which is not part of this build: only the members the code calls.
package app.storage;

/**
 * Stand-in: does nothing.
 */
public class StoredEventRow {
    public long getId() {
        return 0L;
    }

    public transport.TransportContext getContext() {
        return null;
    }

    public transport.TransportEvent getEvent() {
        return new transport.TransportEvent();
    }
}
