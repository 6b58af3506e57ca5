// Stand-in for Room (SupportSQLiteStatement), which is not part of this build: only the members the code calls.
package sqlite;

/**
 * Stand-in: does nothing.
 */
public interface SqlStatement {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindString(int index, String value);

    void bindBlob(int index, byte[] value);
}
