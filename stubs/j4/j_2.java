// Stand-in for Google Mobile Ads, which is not part of this build: only the members the code calls.
package j4;

import ads.di.d60;

/**
 * Stand-in: holds a listener.
 */
public class j_2 {
    public d60 q;
}
