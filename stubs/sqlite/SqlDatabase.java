// Stand-in for Room (SupportSQLiteDatabase), which is not part of this build: only the members the code calls.
package sqlite;

/**
 * Stand-in: does nothing.
 */
public interface SqlDatabase {
    SqlStatement compileStatement(String sql);
}
