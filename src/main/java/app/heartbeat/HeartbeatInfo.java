/*
 * Defines how heartbeats are queried. Each HeartbeatCode carries an integer code from 0 for NONE
 * to 3 for COMBINED.
 */
package app.heartbeat;

public interface HeartbeatInfo {
    enum HeartbeatCode {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int code;

        HeartbeatCode(int code) { this.code = code; }

        public int getCode() { return this.code; }
    }

    HeartbeatCode getHeartbeatCode(String heartbeatTag);
}
