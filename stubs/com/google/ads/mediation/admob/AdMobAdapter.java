// Stand-in for Google Mobile Ads (interstitials), which is not part of this build: only the members the code calls.
package com.google.ads.mediation.admob;

/**
 * Stand-in: names the network whose extras a request carries.
 */
public class AdMobAdapter {
}
