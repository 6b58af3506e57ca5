/*
 * Looks up a column's index in an Android Cursor. It tries the plain name first, then the name
 * wrapped in backticks, and on API level 25 or lower it scans every reported name for one that
 * ends in the qualified form of the column. If none of these match, it throws an
 * IllegalArgumentException that lists the available columns.
 */
package db.util;

import android.database.Cursor;
import android.os.Build;

import concat.Concat;

import format.Format;

import java.util.Arrays;

public class CursorUtil {

    public static int getColumnIndex(Cursor c, String columnName) {
        int index = c.getColumnIndex(columnName);
        if (index < 0) {
            index = c.getColumnIndex("`" + columnName + "`");
        }
        if (index < 0) {
            // older platforms may report columns prefixed with a table name
            if (Build.VERSION.SDK_INT <= 25) {
                // An empty column name skips the suffix scan entirely and falls through to the
                // exception.
                if (columnName.length() != 0) {
                    String[] names = c.getColumnNames();
                    String dot = Concat.concat(".", columnName);
                    String dotBacktick = Format.format(".", columnName, "`");
                    for (int i = 0; i < names.length; i++) {
                        String name = names[i];
                        // A candidate must be at least two characters longer than the column name,
                        // so a bare name of the same length is never taken as a qualified match.
                        if (name.length() >= columnName.length() + 2) {
                            if (name.endsWith(dot) || (name.charAt(0) == '`' && name.endsWith(dotBacktick))) {
                                index = i;
                                break;
                            }
                        }
                    }
                }
            }
        }
        if (index < 0) {
            String columns = "";
            // Listing the columns is best effort: a failure leaves the text empty, and the
            // IllegalArgumentException is still thrown.
            try {
                columns = Arrays.toString(c.getColumnNames());
            } catch (Exception e) {
            }
            throw new IllegalArgumentException("column '" + columnName + "' does not exist. Available columns: " + columns);
        }
        return index;
    }

}
