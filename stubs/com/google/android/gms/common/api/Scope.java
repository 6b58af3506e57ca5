// Stand-in for Google Play services (base), which is not part of this build: only the members the code calls.
package com.google.android.gms.common.api;

/**
 * Stand-in: an OAuth scope.
 */
public class Scope {
    public final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
