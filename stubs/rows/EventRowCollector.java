// Stand-in for Google datatransport (Firebase event transport), which is not part of this build: only the members the code calls.
package rows;

/**
 * Stand-in: does nothing.
 */
public class EventRowCollector implements functional.Mapper {
    public EventRowCollector(app.storage.EventStore store, java.util.List<app.storage.StoredEventRow> rows,
            transport.TransportContext context) {
    }

    @Override
    public Object map(Object cursor) {
        return null;
    }
}
