// Stand-in for Firebase components, which is not part of this build: only the members the code calls.
package injection;

/**
 * Stand-in: does nothing.
 */
public final class EmptySource implements inject.ComponentSource {
    public static final EmptySource EMPTY = new EmptySource();
}
