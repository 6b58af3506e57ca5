/*
 * Deferred task that moves one request id from the tracker's delayed set to its ready set and
 * notifies the activity. It does nothing if the id is no longer delayed.
 */
package app.ui2;

public final class MoveToCompletedRunnable implements Runnable {
  public final RequestTracker owner;
  public final long id;

  public MoveToCompletedRunnable(RequestTracker owner, final long id) {
    this.owner = owner;
    this.id = id;
  }

  @Override
  public final void run() {
    RequestTracker tracker = this.owner;
    long id = this.id;
    // Removing the id guards against a second run, which finds the id gone and does nothing.
    if (tracker.delayedIds.contains(id)) {
      tracker.delayedIds.remove(id);
      tracker.readyIds.add(id);
      tracker.notifyActivity();
    }
  }
}
