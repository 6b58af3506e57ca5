// Stand-in for Google Play services Tasks, which is not part of this build: only the members the code calls.
package tasks;

/**
 * Stand-in: does nothing.
 */
public class CompletionSource {
    public void setException(Exception e) {
    }

    public void setResult(Object result) {
    }
}
