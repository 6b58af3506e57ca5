// Stand-in for Google datatransport (Firebase event transport), which is not part of this build: only the members the code calls.
package app.storage;

/**
 * Stand-in: does nothing.
 */
public class EventStore {
    public static final config.EventStoreConfig DEFAULT_CONFIG = new config.EventStoreConfig();
    public static final encoding.Encoding DEFAULT_ENCODING = new encoding.Encoding();
    public config.EventStoreConfig config = DEFAULT_CONFIG;

    public java.util.List<transport.DeliveryContext> loadActiveContexts() {
        return new java.util.ArrayList<>();
    }

    public Long findContextId(android.database.sqlite.SQLiteDatabase db, transport.TransportContext context) {
        return null;
    }

    public static Object readCursor(android.database.Cursor cursor, functional.Mapper mapper) {
        return mapper.map(cursor);
    }

    /** A query on a cursor. */
    public interface QueryFunction {
        Object map(Object cursor);
    }

    /** Work on the database. */
    public interface DatabaseFunction {
        Object apply(Object db);
    }

    /** One metadata pair of an event. */
    public static class EventMetadata {
        public final String key;
        public final String value;

        public EventMetadata(String key, String value, Object unused) {
            this.key = key;
            this.value = value;
        }
    }
}
