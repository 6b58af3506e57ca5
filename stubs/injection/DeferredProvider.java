// Stand-in for Firebase components (OptionalProvider), which is not part of this build: only the members the code calls.
package injection;

/**
 * Stand-in: does nothing.
 */
public class DeferredProvider {
    public static final inject.LazyComponent.Handler<Object> NO_OP_HANDLER = source -> { };
    public inject.ComponentSource delegate = EmptySource.EMPTY;
    public inject.LazyComponent.Handler handler;
}
