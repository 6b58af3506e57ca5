package app.billing;

import java.util.concurrent.atomic.AtomicBoolean;

import app.dispatch.MultiTask;

import z0.c_2;
import z0.g_2;
import z0.i_2;

/**
 * LiveData that flags every value it is given and wraps each of its observers.
 */
public class SingleEventLiveData<T> extends g_2<T>
{
    public final AtomicBoolean delivered = new AtomicBoolean(false);

    @Override
    public void f(c_2 owner, i_2<? super T> observer)
    {
        super.f(owner, new MultiTask<>(this, observer));
    }

    @Override
    public void k(T value)
    {
        // The flag is set before super.k, so it is already true while the value is handled.
        // Nothing here clears it again.
        delivered.set(true);
        super.k(value);
    }
}
