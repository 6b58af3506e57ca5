// Stand-in for Google Play services Tasks, which is not part of this build: only the members the code calls.
package tasks;

/**
 * Stand-in: does nothing.
 */
public class TaskResult {
    public boolean isSuccessful() {
        return false;
    }

    public Object getResult() {
        return null;
    }

    public Exception getException() {
        return null;
    }
}
