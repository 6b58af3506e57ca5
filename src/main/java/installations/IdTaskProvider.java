package installations;

import z5.h_2;

/**
 * Provides an ID through an asynchronous {@link h_2}.
 */
public interface IdTaskProvider {
    /**
     * @return a task that completes with the ID.
     */
    h_2<String> getId();
}
