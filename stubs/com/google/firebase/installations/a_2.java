// Stand-in for Firebase Installations, which is not part of this build: only the members the code calls.
package com.google.firebase.installations;

/**
 * Stand-in: does nothing.
 */
public class a_2 {
    public static final Object m = new Object();
    public platform.AppInstance a;
    public persistence.InstallationStore c;

    public String f(persistence.InstallationEntry entry) {
        return null;
    }

    public void i(persistence.InstallationEntry entry) {
    }
}
