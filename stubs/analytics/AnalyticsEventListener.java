// Stand-in for Firebase Analytics, which is not part of this build: only the members the code calls.
package analytics;

/**
 * Stand-in: does nothing.
 */
public interface AnalyticsEventListener {
    void onEvent(String name, android.os.Bundle params);
}
