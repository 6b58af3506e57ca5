// Stand-in for Google Play services Tasks, which is not part of this build: only the members the code calls.
package async;

/**
 * Stand-in: does nothing.
 */
public class PendingTask {
}
