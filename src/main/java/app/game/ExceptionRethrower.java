package app.game;

import ma.d_2;
import na.b_2;

/**
 * Rethrows exceptions unchanged, drops d_2 exceptions silently, and wraps any other Throwable in
 * RuntimeException.
 */
@SuppressWarnings("unchecked")
public final class ExceptionRethrower implements b_2<Throwable> {

    public static final ExceptionRethrower INSTANCE = new ExceptionRethrower();

    @Override
    public void b(Throwable t) throws Exception {
        if (t instanceof Exception) {
            if (t instanceof d_2) {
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
