// Stand-in for Google Mobile Ads (interstitials) (RequestConfiguration), which is not part of this build: only the members the code calls.
package d4;

import java.util.List;

/**
 * Stand-in: the configuration of later requests.
 */
public class RequestConfiguration {
    public RequestConfiguration(int childDirected, int underAge, String rating, List<String> testDeviceIds) {
    }
}
