/*
 * Passes an installation entry's c() value to idSink.b when the entry is UNREGISTERED, REGISTERED
 * or has h() set, and then returns true. Any other entry returns false without touching the sink,
 * and handleError always returns false.
 */
package installations;

import i8.c_2;

import z5.i_2;

public class IdStateHandler
        implements StateHandler {
    public final i_2<String> idSink;

    public IdStateHandler(i_2<String> idSink) {
        this.idSink = idSink;
    }

    @Override
    public boolean handleState(final i8.d_2 entry) {
        final boolean isUnregistered = entry.f() == c_2.a_2.UNREGISTERED;

        final boolean isRegistered = entry.f() == c_2.a_2.REGISTERED;

        final boolean isValid = isUnregistered || isRegistered || entry.h();

        if (!isValid) {
            return false;
        }
        idSink.b(entry.c());
        return true;
    }

    @Override
    public boolean handleError(Exception exception) {
        return false;
    }
}
