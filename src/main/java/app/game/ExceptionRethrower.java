package app.game;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;

/**
 * Rethrows exceptions unchanged, drops undeliverable exceptions silently, and wraps any other Throwable in
 * RuntimeException.
 */
@SuppressWarnings("unchecked")
public final class ExceptionRethrower implements Consumer<Throwable> {

    public static final ExceptionRethrower INSTANCE = new ExceptionRethrower();

    @Override
    public void accept(Throwable t) throws Exception {
        if (t instanceof Exception) {
            if (t instanceof UndeliverableException) {
                // Exceptions of this type are swallowed; all others are rethrown.
                return;
            }
            throw (Exception) t;
        } else {
            //noinspection ProhibitedExceptionThrown
            throw new RuntimeException(t);
        }
    }
}
