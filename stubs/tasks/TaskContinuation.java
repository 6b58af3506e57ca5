// Stand-in for Google Play services Tasks, which is not part of this build: only the members the code calls.
package tasks;

/**
 * Stand-in: does nothing.
 */
public interface TaskContinuation {
    Object then(TaskResult task);
}
