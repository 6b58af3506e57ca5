// Stand-in for Firebase Crashlytics, which is not part of this build: only the members the code calls.
package o7;

/**
 * Stand-in: handles one breadcrumb.
 */
public interface a_2 {
    void a(String breadcrumb);
}
