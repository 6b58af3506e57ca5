/*
 * Creates threads with a fixed name for the heartbeat executor. INSTANCE is the one shared
 * factory.
 */
package app.heartbeat;

import java.util.concurrent.ThreadFactory;

public final class HeartbeatThreadFactory implements ThreadFactory {
    public static final HeartbeatThreadFactory INSTANCE = new HeartbeatThreadFactory();

    @Override
    public final Thread newThread(final Runnable runnable) { return new Thread(runnable, "heartbeat-information-executor"); }
}
