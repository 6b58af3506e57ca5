/*
 * Immutable hash set that keeps its elements in insertion order in elements. A separate probe
 * table, where null marks an empty slot, answers contains. The hash code is precomputed and passed
 * in, and iteration, list views and array copies all read from elements.
 */
package collect.immutable;

import hashing.Hashing;

public final class RegularImmutableSet<E> extends ImmutableSet<E> {
	public final transient Object[] elements;
	public final transient int mask;
	public final transient int hash;
	public final transient Object[] table;
	public final transient int size;

	public static final RegularImmutableSet<Object> EMPTY = new RegularImmutableSet<>(new Object[0], 0, null, 0, 0);

	public RegularImmutableSet(final Object[] elements, final int hash, final Object[] table, final int mask, final int size) {
		this.elements = elements;
		this.table = table;
		this.mask = mask;
		this.hash = hash;
		this.size = size;
	}

	@Override
	public int size() { return size; }

	/**
	 * The list view wraps the first size entries of elements.
	 */
	@Override
	public ImmutableList<E> createAsList() { return ImmutableList.asImmutableList(elements, size); }

	@Override
	public UnmodifiableIterator<E> iterator() { return asList().listIterator(); }

	/**
	 * Returns the offset just past the copied block, so callers can chain copies.
	 */
	@Override
	public int copyIntoArray(final Object[] dst, final int offset) {
		System.arraycopy(elements, 0, dst, offset, size);
		return offset + size;
	}

	@Override
	public Object[] internalArray() { return elements; }

	@Override
	public int internalArrayLength() { return size; }

	@Override
	public int internalArrayStart() { return 0; }

	@Override
	public boolean isPartialView() { return false; }

	/**
	 * Probes from the smeared hash, wrapping with mask, until it finds an equal element or an
	 * empty slot. A null object or a null table, as in EMPTY, returns false without probing.
	 */
	@Override
	public boolean contains(final Object object) {
		final Object[] table = this.table;
		if ((object != null) && (table != null)) {
			for (int i = Hashing.smear(object.hashCode());; i++) {
				i &= mask;
				final Object candidate = table[i];
				if (candidate == null) break;
				else if (candidate.equals(object)) return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() { return hash; }
}
