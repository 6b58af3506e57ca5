/*
 * Base iterator whose remove always throws, making every subclass read-only.
 */
package collect.immutable;

import java.util.Iterator;

public abstract class UnmodifiableIterator<E> implements Iterator<E> {
	@Deprecated @Override
	public final void remove() { throw new UnsupportedOperationException(); }
}
