/*
 * Blocks work that requires a NOT_ROAMING network until the tracked network is connected and not
 * roaming. Below API 24 it checks only for a connection and logs a debug note on each check, so
 * there a roaming but connected network also satisfies it.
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

public class NetworkNotRoamingController extends ConstraintController {

  public static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

  public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {
    super(
        (NetworkStateTracker) Trackers.getInstance(context, taskExecutor).networkStateTracker);
  }

  @Override
  public boolean hasConstraint(WorkSpec workSpec) {
    return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING;
  }

  @Override
  public boolean isConstrained(Object value) {
    NetworkState networkState = (NetworkState) value;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      Logger.get().debug(TAG, "Not-roaming network constraint is not supported before API 24, only "
          + "checking for connected state.");

      // When below API 24 we only check for 'connected' state.
      return !networkState.isConnected;
    }

    // True means constrained: connected while roaming gives !(true && false) = true, so the work
    // waits.
    return !(networkState.isConnected && networkState.isNotRoaming);
  }
}
