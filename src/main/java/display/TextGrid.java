package display;

import java.util.ArrayList;
import java.util.List;

/**
 * A fixed number of text rows that strings are written into at a column, for plain-text boards in
 * debug output.
 */
public class TextGrid {
    public final List<StringBuilder> rows;

    public TextGrid(int rowCount) {
        rows = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            rows.add(new StringBuilder());
        }
    }

    /**
     * Writes text into the row from the column on, over what is there; a short row is padded with
     * spaces first.
     */
    public void write(String text, int column, int row) {
        StringBuilder line = rows.get(row);
        while (line.length() < column + text.length()) {
            line.append(' ');
        }
        line.replace(column, column + text.length(), text);
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        for (StringBuilder line : rows) {
            result.append(line).append('\n');
        }
        return result.toString();
    }
}
