// Stand-in for Google datatransport (Firebase event transport), which is not part of this build: only the members the code calls.
package scheduling;

/**
 * Stand-in: does nothing.
 */
public class ContextRescheduler {
    public synchronization.StoreGuard guard;
    public app.storage.EventStore eventStore;
    public Scheduler scheduler;

    /** Schedules one delivery context. */
    public interface Scheduler {
        void schedule(transport.DeliveryContext context, int attempt);
    }
}
