/*
 * Holds four text labels for one hand. The default labels are fixed, and the list constructor pads
 * the given labels to a common width.
 */
package app.game2;

import java.util.Arrays;
import java.util.List;

public class HandLabels {
    public List<String> names;

    public HandLabels() {
        names = Arrays.asList("A: AAAAA", "B: BBB", "C: CCCCC", "D: DD");
    }
    // pads each of the four names with spaces to 13 characters
    public HandLabels(List<String> newNames) {
        // Keeps the caller's list and overwrites its first four entries, so the list needs at
        // least four items and must support set.
        names = newNames;
        for (int i = 0; i < 4; i++) {
            String name = names.get(i);
            if (name.length() < 13) {
                // The 15-space literal is cut to the missing count, so "D: DD" (5 characters) gets
                // 8 spaces. Names of 13 or more characters stay whole.
                name = new StringBuilder(name).append("               ".substring(0, 13-name.length())).toString();
            }
            names.set(i, name);
        }
    }
}
