// Stand-in for Firebase Analytics connector, which is not part of this build: only the members the code calls.
package connector;

/**
 * Stand-in: does nothing.
 */
public class EventForwarder {
    public analytics.AnalyticsEventListener listener;
}
