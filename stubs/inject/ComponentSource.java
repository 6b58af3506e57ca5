// Stand-in for Firebase components, which is not part of this build: only the members the code calls.
package inject;

/**
 * Stand-in: does nothing.
 */
public interface ComponentSource {
}
