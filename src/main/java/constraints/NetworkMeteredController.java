/*
 * Blocks work that requires a METERED network until the tracked network is both connected and
 * metered. Before API 26 it checks only for a connection and logs a debug note on each check, so
 * there any connected network satisfies it.
 */
package constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import executor.TaskExecutor;
import logging.Logger;
import model.WorkSpec;
import state.NetworkState;
import trackers.NetworkStateTracker;
import trackers.Trackers;

public class NetworkMeteredController extends ConstraintController {

  public static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

  public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
    super(
        (NetworkStateTracker) Trackers.getInstance(context, taskExecutor).networkStateTracker);
  }

  @Override
  public boolean hasConstraint(WorkSpec workSpec) {
    return workSpec.constraints.requiredNetworkType == NetworkType.METERED;
  }

  @Override
  public boolean isConstrained(Object value) {
    NetworkState networkState = (NetworkState) value;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      Logger.get().debug(TAG, "Metered network constraint is not supported before API 26, only "
          + "checking for connected state.");

      // When below API 26 we only check for 'connected' state.
      return !networkState.isConnected;
    }

    // True means constrained: connected but not metered gives !(true && false) = true, so the work
    // waits.
    return !(networkState.isConnected && networkState.isMetered);
  }
}
