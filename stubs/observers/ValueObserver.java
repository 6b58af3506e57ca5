// Stand-in for AndroidX lifecycle (Observer), which is not part of this build: only the members the code calls.
package observers;

/**
 * Stand-in: does nothing.
 */
public interface ValueObserver {
    void onChanged(Object value);
}
