// Stand-in for Google datatransport (Firebase event transport), which is not part of this build: only the members the code calls.
package synchronization;

/**
 * Stand-in: does nothing.
 */
public interface StoreGuard {
    Object runGuarded(GuardedSection section);

    /** Work run under the guard. */
    interface GuardedSection {
        Object execute();
    }
}
