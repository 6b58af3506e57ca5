// Stand-in for Play services Tasks, which is not part of this build: only the members the code calls.
package runtime;

/**
 * Stand-in: does nothing.
 */
public class ExecutionContext {
}
