/*
 * Draws four hands at the compass points of one 15-row text grid, along with hint labels around
 * the centre, an optional leader line and four placeholder lines. The grid is created once and is
 * not cleared here, and each toString call writes everything onto it again before rendering it.
 */
package app.game2;

import display.TextGrid;

import java.util.ArrayList;
import java.util.List;

public class ScoreBoard {
    /**
     * Indexed by leader, so leader must be 0 to 3, with 0 meaning N.
     */
    public static final String[] DIRECTIONS = new String[]{"N", "E", "S", "W"};
    public final List<HandLabels> hands;
    public final List<String> hintLabels;
    public final List<String> placeholders;
    public final TextGrid board;

    /**
     * While null, no leader line is written.
     */
    public Integer leader;

    public ScoreBoard() {
        board = new TextGrid(15);
        hands = new ArrayList<>();
        hintLabels = new ArrayList<>();
        placeholders = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            hands.add(new HandLabels());
        }
        // After this call hintLabels always holds four entries, which toString reads by index.
        reset_hint_labels();
        placeholders.clear();
        for (int i = 0; i < 4; i++) {
            placeholders.add("");
        }
    }

    public final void reset_hint_labels() {
        hintLabels.clear();
        for (int i = 0; i < 4; i++) {
            hintLabels.add("");
        }
    }
    /**
     * Writes the four labels on consecutive rows from upper down, all starting at column left.
     */
    public final void drawHand(HandLabels hand, int left, int upper) {
        for (int i = 0; i < 4; i++) {
            board.write(hand.names.get(i), left, upper + i);
        }
    }

    @Override
    public String toString() {
        // Hands follow the DIRECTIONS order: 0 at the top, 1 on the right, 2 at the bottom and 3
        // on the left.
        drawHand(hands.get(0), 20, 0);
        drawHand(hands.get(1), 40, 6);
        drawHand(hands.get(3), 0, 6);
        drawHand(hands.get(2), 20, 12);

        // Hints 0 and 2 sit above and below the centre at column 22, and hints 1 and 3 sit to its
        // right and left on row 7.
        board.write(hintLabels.get(0), 22, 6);
        board.write(hintLabels.get(2), 22, 8);
        board.write(hintLabels.get(1), 25, 7);
        board.write(hintLabels.get(3), 19, 7);

        if (leader != null) {
            board.write(new StringBuilder("leader: ").append(DIRECTIONS[leader]).toString(), 0, 13);
        }

        // Placeholders are written last, at column 0 of rows 0 to 3.
        for (int i = 0; i < 4; i++) {
            board.write(placeholders.get(i), 0, i);
        }
        return board.toString();
    }
}
