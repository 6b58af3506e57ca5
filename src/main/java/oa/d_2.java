/*
 * Holds an la.b_2 in an atomic reference; dispose passes this holder to b_2.dispose.
 */
package oa;

import java.util.concurrent.atomic.AtomicReference;

public final class d_2 extends AtomicReference<la.b_2> implements la.b_2 {

	public d_2() {
	}

	public d_2(la.b_2 disposable) {
		super();
		lazySet(disposable);
	}

	@Override
	public void dispose() {
		b_2.dispose(this);
	}
}
