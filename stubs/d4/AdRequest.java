// Stand-in for Google Mobile Ads (interstitials) (AdRequest), which is not part of this build: only the members the code calls.
package d4;

import android.os.Bundle;

/**
 * Stand-in: an ad request; nothing is ever requested.
 */
public class AdRequest {
    public AdRequest(Builder builder) {
    }

    /**
     * Stand-in: builds a request.
     */
    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            return this;
        }
    }
}
