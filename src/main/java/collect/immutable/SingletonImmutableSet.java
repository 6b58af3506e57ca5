/*
 * Immutable set holding exactly one non-null element. Its hash code is computed on first use and
 * cached, with 0 meaning not yet computed.
 */
package collect.immutable;

import java.util.Objects;

public final class SingletonImmutableSet<E> extends ImmutableSet<E> {
	public final transient E element;
	public transient int hash;

	public SingletonImmutableSet(final E element) {
		Objects.requireNonNull(element);
		this.element = element;
	}

	@Override
	public ImmutableList<E> createAsList() { return ImmutableList.of(element); }

	/**
	 * Reports a fast hash only after hashCode has cached a non-zero value, or when the second
	 * constructor supplied one.
	 */
	@Override
	public boolean isHashCodeFast() { return hash != 0; }

	@Override
	public UnmodifiableIterator<E> iterator() { return new SingletonIterator<E>(element); }

	@Override
	public int size() { return 1; }

	@Override
	public boolean isPartialView() { return false; }

	@Override
	public int copyIntoArray(final Object[] dst, final int offset) { dst[offset] = element; return offset + 1; }

	@Override
	public boolean contains(final Object object) { return element.equals(object); }

	/**
	 * An element whose hashCode is 0 leaves the cache at 0, so the hash is recomputed on every
	 * call.
	 */
	@Override
	public final int hashCode() {
		int h = this.hash;
		if (h == 0) h = hash = element.hashCode();
		return h;
	}

	@Override
	public String toString() { return '[' + element.toString() + ']'; }

	/**
	 * Takes a precomputed hash so hashCode can return it directly when it is non-zero.
	 */
	public SingletonImmutableSet(final E element, final int hash) {
		this.element = element;
		this.hash = hash;
	}
}
