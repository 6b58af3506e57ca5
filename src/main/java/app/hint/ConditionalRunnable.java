/*
 * Wraps an optional Runnable: run invokes task when it is non-null and does nothing otherwise,
 * whatever the mode.
 */
package app.hint;

import org.slf4j.Logger;

import com.briteren.android.cards.layout.HandCardAnimator;

public final class ConditionalRunnable implements Runnable {
  public final int mode;
  public final Runnable task;

  public ConditionalRunnable(Runnable task, int mode) {
    this.mode = mode;
    this.task = task;
  }

  @Override
  public void run() {
    if (mode != 0) {
      Logger log = HandCardAnimator.LOG;
    }
    if (task != null) { task.run(); }
  }
}
