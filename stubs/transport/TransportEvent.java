// Stand-in for Google datatransport (Firebase event transport), which is not part of this build: only the members the code calls.
package transport;

/**
 * Stand-in: does nothing.
 */
public class TransportEvent {
    public Builder toBuilder() {
        return new Builder();
    }

    /** Builds an event. */
    public static class Builder {
        public Builder addMetadata(String key, String value) {
            return this;
        }

        public TransportEvent build() {
            return new TransportEvent();
        }
    }
}
