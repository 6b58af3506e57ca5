/*
 * Reports when an ad unit starts and stops being exposed, driven by visibility changes.
 * onVisibilityChanged passes the visible flag to setExposed. While the shared exposure reporter is
 * available for the held context, setExposed updates the flag under the lock and reports only real
 * transitions: a begin call when it turns true, an end call when it turns false. Each call goes
 * straight to the reporter when the context allows it, otherwise through the context.
 */
package ads.di;

import android.content.Context;
import android.text.TextUtils;

import calls.AdUnitAction;
import runtime.AdServices;

public final class AdExposureTracker implements VisibilityObserver {

    public final Context context;

    public final String adUnitId;

    /**
     * Last reported exposure state, read and written only inside synchronized blocks on lock.
     */
    public boolean exposed;
    public final Object lock;

    public AdExposureTracker(Context context, String adUnitId) {
        // Falls back to the given context only when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.adUnitId = adUnitId;
        this.exposed = false;
        this.lock = new Object();
    }

    @Override
    public final void onVisibilityChanged(VisibilityState state) {
        setExposed(state.visible);
    }

    public final void setExposed(boolean exposed) {
        AdServices services = AdServices.INSTANCE;
        // When the reporter is unavailable, the flag is left unchanged, so the next call with the
        // same value can still report a transition.
        if (services.exposureReporter.isAvailable(this.context)) {
            synchronized (this.lock) {
                // Repeated calls with the same value do nothing, so begin and end calls alternate.
                if (this.exposed != exposed) {
                    this.exposed = exposed;
                    // A null or empty unit id still updates the flag but sends no report.
                    if (!TextUtils.isEmpty(this.adUnitId)) {
                        if (this.exposed) {
                            ExposureReporter reporter = services.exposureReporter;
                            Context context = this.context;
                            String adUnitId = this.adUnitId;
                            // Availability is checked again here before the begin call is chosen.
                            if (reporter.isAvailable(context)) {
                                if (ExposureReporter.canCallDirectly(context)) {
                                    reporter.callMethod("beginAdUnitExposure", new AdUnitTask(adUnitId, 1));
                                } else {
                                    reporter.callViaContext(context, adUnitId, "beginAdUnitExposure");
                                }
                            }
                        } else {
                            ExposureReporter reporter2 = services.exposureReporter;
                            Context context2 = this.context;
                            String adUnitId2 = this.adUnitId;
                            if (reporter2.isAvailable(context2)) {
                                // Same direct-or-context choice as the begin path, with an
                                // AdUnitAction carrying only the id.
                                if (ExposureReporter.canCallDirectly(context2)) {
                                    reporter2.callMethod("endAdUnitExposure", new AdUnitAction(adUnitId2));
                                } else {
                                    reporter2.callViaContext(context2, adUnitId2, "endAdUnitExposure");
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
