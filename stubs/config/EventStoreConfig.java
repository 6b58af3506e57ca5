// Stand-in for Google datatransport (Firebase event transport), which is not part of this build: only the members the code calls.
package config;

/**
 * Stand-in: does nothing.
 */
public class EventStoreConfig {
    public int getLoadBatchSize() {
        return 0;
    }
}
