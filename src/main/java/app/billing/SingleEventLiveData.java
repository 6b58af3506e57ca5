package app.billing;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.dispatch.MultiTask;

/**
 * LiveData that flags every value it is given and wraps each of its observers.
 */
public class SingleEventLiveData<T> extends MediatorLiveData<T>
{
    public final AtomicBoolean delivered = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer)
    {
        super.observe(owner, new MultiTask(this, observer));
    }

    @Override
    public void setValue(T value)
    {
        // The flag is set before super.setValue, so it is already true while the value is handled.
        // Nothing here clears it again.
        delivered.set(true);
        super.setValue(value);
    }
}
