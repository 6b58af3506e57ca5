// Stand-in for Firebase components, which is not part of this build: only the members the code calls.
package inject;

/**
 * Stand-in: does nothing.
 */
public class LazyComponent {
    /** Receives the component once it is provided. */
    public interface Handler<T> {
        void onResult(ComponentSource source);
    }
}
