// Stand-in for Firebase Crashlytics, which is not part of this build: only the members the code calls.
package o7;

/**
 * Stand-in: the source of breadcrumbs, given its handler.
 */
public interface b_2 {
    void b(a_2 handler);
}
