package display;

import java.util.ArrayList;
import java.util.List;

/**
 * A block of text lines that strings are written into at a column and row; toString joins the
 * lines, each trimmed at its right end.
 */
public class TextGrid {

    public final List<StringBuilder> rows = new ArrayList<>();

    public TextGrid(int rowCount) {
        for (int i = 0; i < rowCount; i++) {
            rows.add(new StringBuilder());
        }
    }

    public void write(String text, int column, int row) {
        StringBuilder line = rows.get(row);
        while (line.length() < column + text.length()) {
            line.append(' ');
        }
        line.replace(column, column + text.length(), text);
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (StringBuilder line : rows) {
            text.append(line.toString().replaceAll("\\s+$", "")).append('\n');
        }
        return text.toString();
    }
}
