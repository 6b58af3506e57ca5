/*
 * Blocks work that requires an UNMETERED network while the tracked network is disconnected or
 * metered, with no API-level branch.
 */
package constraints;

import android.content.Context;

import androidx.work.NetworkType;

import executor.TaskExecutor;
import model.WorkSpec;
import state.NetworkState;
import trackers.NetworkStateTracker;
import trackers.Trackers;

public class NetworkUnmeteredController extends ConstraintController {

  public NetworkUnmeteredController(Context context, TaskExecutor taskExecutor) {
    super(
        (NetworkStateTracker) Trackers.getInstance(context, taskExecutor).networkStateTracker);
  }

  @Override
  public boolean hasConstraint(WorkSpec workSpec) {
    return workSpec.constraints.requiredNetworkType == NetworkType.UNMETERED;
  }

  @Override
  public boolean isConstrained(Object value) {
    NetworkState networkState = (NetworkState) value;
    // e.g. connected and metered gives false || true = true, so the work waits.
    return !networkState.isConnected || networkState.isMetered;
  }
}
