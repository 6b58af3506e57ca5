/*
 * Decides whether work that requires a CONNECTED network must wait, using the shared network state
 * tracker. hasConstraint picks the specs that ask for it, and isConstrained returns true, meaning
 * blocked, unless the network is connected and, from API 26, also validated.
 */
package constraints;

import android.content.Context;
import android.os.Build;

import androidx.work.NetworkType;

import executor.TaskExecutor;
import model.WorkSpec;
import state.NetworkState;
import trackers.NetworkStateTracker;
import trackers.Trackers;

public class NetworkConnectedController extends ConstraintController {

  public NetworkConnectedController(Context context, TaskExecutor taskExecutor) {
    super(
        (NetworkStateTracker) Trackers.getInstance(context, taskExecutor).networkStateTracker);
  }

  @Override
  public boolean hasConstraint(WorkSpec workSpec) {
    return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED;
  }

  @Override
  public boolean isConstrained(Object value) {
    NetworkState networkState = (NetworkState) value;
    // From API 26 on the connection also has to be validated.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // e.g. connected but not validated gives !(true && false) = true, so the work waits.
      return !(networkState.isConnected && networkState.isValidated);
    }
    // When below API 26 we only check for 'connected' state.
    return !networkState.isConnected;
  }
}
