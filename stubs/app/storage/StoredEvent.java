// Stand-in for Google datatransport (Firebase event transport), which is not part of this build: only the members the code calls.
package app.storage;

/**
 * Stand-in: does nothing.
 */
public class StoredEvent extends StoredEventRow {
    public StoredEvent(long id, transport.TransportContext context, transport.TransportEvent event) {
    }
}
