/*
 * Supplies the threads for the shared evaluation pool, marking each one daemon so pending
 * simulations do not keep the JVM running at exit.
 */
package game.montecarlo;

import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;

public final class DaemonThreadFactory implements ThreadFactory {
    public static final DaemonThreadFactory INSTANCE = new DaemonThreadFactory();

    @Override
    public final Thread newThread(Runnable r) {
        Logger log = ThreadedMonteCarloEvaluator.LOG;
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    }
}
