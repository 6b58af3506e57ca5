package ads.di;

import android.view.View;

import org.json.JSONObject;

/**
 * Builds a view's JSON form and records a view with its state.
 */
public interface ViewabilityTracker {
    JSONObject buildViewJson(View view);

    void trackView(View view, JSONObject json, ViewabilityState state, boolean recursive);
}
