/*
 * Immutable hash map stored as one flat array where entry i has its key at 2i and its value at
 * 2i+1. A separate int table maps hash slots to key indexes, and lookups use linear probing.
 * create picks the form by size: the shared EMPTY map, a one-entry map with no table, or a built
 * table that rejects null and duplicate entries. lookup serves get, and EntrySet, KeySet and
 * Values are views that read the same array by index.
 */
package collect.immutable;

import java.util.AbstractMap;
import java.util.Arrays;

import checks.Checks;
import hashing.Hashing;
import maps.MapUtil;

public final class RegularImmutableMap<K,V> extends ImmutableMap<K,V> {
	/**
	 * Only the first 2*size slots are read by get, the views and lookup.
	 */
	public final transient Object[] alternatingKeysAndValues;
	public final transient int size;
	// Open-addressing table of key indexes into alternatingKeysAndValues; -1 marks an empty slot.
	public final transient int[] hashTable;

	/**
	 * EMPTY has a null table and size 0, and lookup returns null for it through the keyTable ==
	 * null check.
	 */
	public static final ImmutableMap<Object, Object> EMPTY = new RegularImmutableMap<>(null, new Object[0], 0);

	/**
	 * For size 0 it returns the shared EMPTY. For size 1 it checks the one pair and builds no
	 * table, because lookup compares that single key directly. Larger sizes get a table from
	 * chooseTableSize.
	 */
	public static <K, V> RegularImmutableMap<K, V> create(final int size, final Object[] alternatingKeysAndValues) {
		if (size == 0) return (RegularImmutableMap<K, V>) EMPTY;
		else if (size == 1) {
			MapUtil.checkEntryNotNull(alternatingKeysAndValues[0], alternatingKeysAndValues[1]);
			return new RegularImmutableMap<K, V>(null, alternatingKeysAndValues, 1);
		}
		// Compares size with the number of pairs the array can hold; a length of 6 holds 3.
		Checks.checkSize(size, alternatingKeysAndValues.length >> 1);
		final int[] hashTable = createHashTable(alternatingKeysAndValues, size, ImmutableSet.chooseTableSize(size), 0);
		return new RegularImmutableMap<K, V>(hashTable, alternatingKeysAndValues, size);
	}

	/**
	 * keyOffset 0 or 1 picks which member of each pair is the key, and XOR with 1 gives its
	 * partner. With offset 0 and i = 2, the key is at index 4 and the value at 4 ^ 1 = 5.
	 */
	public static int[] createHashTable(final Object[] alternatingKeysAndValues, final int n, final int tableSize, final int keyOffset) {
		if (n == 1) {
			MapUtil.checkEntryNotNull(alternatingKeysAndValues[keyOffset], alternatingKeysAndValues[keyOffset ^ 1]);
			return null;
		}
		// Masking acts as modulo only when tableSize is a power of two. Probing also needs at
		// least one -1 slot left, or the loop never ends.
		final int mask = tableSize - 1;
		final int[] hashTable = new int[tableSize];
		Arrays.fill(hashTable, -1);
		for (int i = 0; i < n; i++) {
			final int keyIndex = 2 * i + keyOffset;
			final Object key = alternatingKeysAndValues[keyIndex];
			final Object value = alternatingKeysAndValues[keyIndex ^ 1];
			MapUtil.checkEntryNotNull(key, value);
			// Probing starts at the smeared hash and steps by one, wrapping through the mask. With
			// tableSize 8 and a smeared hash of 13, the slots tried are 5, 6, 7, 0 and so on.
			for (int h = Hashing.smear(key.hashCode());; h++) {
				h &= mask;
				final int previousKeyIndex = hashTable[h];
				if (previousKeyIndex == -1) {
					hashTable[h] = keyIndex;
					break;
				} else if (alternatingKeysAndValues[previousKeyIndex].equals(key))
					throw new IllegalArgumentException("Multiple entries with same key: " + key + "=" + value + " and " + alternatingKeysAndValues[previousKeyIndex]
							+ "=" + alternatingKeysAndValues[previousKeyIndex ^ 1]);
			}
		}
		return hashTable;
	}

	public RegularImmutableMap(final int[] hashTable, final Object[] alternatingKeysAndValues, final int size) {
		this.hashTable = hashTable;
		this.alternatingKeysAndValues = alternatingKeysAndValues;
		this.size = size;
	}

	@Override
	public int size() { return size; }

	@Override
	public V get(final Object key) { return (V) lookup(hashTable, alternatingKeysAndValues, size, 0, key); }

	/**
	 * A null key returns null. A one-entry map compares its single key. A map with no table
	 * returns null. Otherwise the table is probed until the key is found or a -1 slot ends the
	 * search.
	 */
	public static Object lookup(final int[] keyTable, final Object[] alternatingKeysAndValues, final int size, final int keyOffset, final Object key) {
		if (key == null) return null;
		else if (size == 1) return alternatingKeysAndValues[keyOffset].equals(key) ? alternatingKeysAndValues[keyOffset ^ 1] : null;
		else if (keyTable == null) return null;
		final int mask = keyTable.length - 1;
		for (int index = Hashing.smear(key.hashCode());; index++) {
			index &= mask;
			final int keyIndex = keyTable[index];
			if (keyIndex == -1) return null;
			else if (alternatingKeysAndValues[keyIndex].equals(key)) return alternatingKeysAndValues[keyIndex ^ 1];
		}
	}

	/**
	 * A live view of the pairs that copies nothing. keyOffset selects the key half of each pair,
	 * the same way it does in createHashTable.
	 */
	public static class EntrySet<K, V> extends ImmutableSet<Entry<K,V>> {
		public final transient ImmutableMap<K, V> map;
		public final transient int keyOffset;
		public final transient Object[] alternatingKeysAndValues;
		public final transient int size;

		public EntrySet(final ImmutableMap<K, V> map, final Object[] alternatingKeysAndValues, final int keyOffset, final int size) {
			this.map = map;
			this.alternatingKeysAndValues = alternatingKeysAndValues;
			this.keyOffset = keyOffset;
			this.size = size;
		}

		@Override
		public int size() { return size; }

		@Override
		public UnmodifiableIterator<Entry<K, V>> iterator() { return asList().listIterator(); }

		@Override
		public ImmutableList<Entry<K,V>> createAsList() {
			return new ImmutableList<Entry<K,V>>() {
				@Override
				public Entry<K,V> get(final int index) {
					// Each call builds a new entry from the pair at index*2. With keyOffset 0 and
					// index 1, it reads the key at 2 and the value at 3.
					Checks.checkElementIndex(index, EntrySet.this.size);
					final Object[] alternatingKeysAndValues = EntrySet.this.alternatingKeysAndValues;
					final int keyIndex = 2 * index;
					final int keyOffset = EntrySet.this.keyOffset;
					final K key = (K) alternatingKeysAndValues[keyIndex + keyOffset];
					final V value = (V) alternatingKeysAndValues[keyIndex + (keyOffset ^ 1)];
					return new AbstractMap.SimpleImmutableEntry<K, V>(key, value);
				}
				@Override
				public boolean isPartialView() { return true; }
				@Override
				public int size() { return EntrySet.this.size; }
			};
		}

		@Override
		public int copyIntoArray(final Object[] dst, int offset) { return asList().copyIntoArray(dst, offset); }

		@Override
		public boolean contains(final Object object) {
			if (object instanceof Entry) {
				final Entry<?, ?> entry = (Entry<?, ?>) object;
				final Object key = entry.getKey();
				final Object value = entry.getValue();
				// An entry matches only when its value is non-null and equals the map's value for
				// its key. This works because the map never holds null values.
				return value != null && value.equals(map.get(key));
			}
			return false;
		}
		@Override
		public boolean isPartialView() { return true; }
	}

	/**
	 * contains relies on get returning null only for absent keys, which holds because null values
	 * are rejected at build time.
	 */
	public static final class KeySet<K> extends ImmutableSet<K> {
		public final transient ImmutableMap<K, ?> map;
		public final transient ImmutableList<K> keyList;

		public KeySet(final ImmutableMap<K, ?> map, final ImmutableList<K> keyList) {
			this.map = map;
			this.keyList = keyList;
		}

		@Override
		public UnmodifiableIterator<K> iterator() {
			return asList().listIterator();
		}

		@Override
		public int size() { return map.size(); }

		@Override
		public int copyIntoArray(final Object[] dst, final int offset) { return keyList.copyIntoArray(dst, offset); }

		@Override
		public ImmutableList<K> asList() { return keyList; }

		@Override
		public boolean contains(final Object object) { return map.get(object) != null; }
		@Override
		public boolean isPartialView() { return true; }
	}

	@Override
	public ImmutableSet<Entry<K, V>> createEntrySet() { return new EntrySet<K, V>(this, alternatingKeysAndValues, 0, size); }

	@Override
	public ImmutableSet<K> createKeySet() {
		ImmutableList<K> keys;
		// A Values view with offset 0 reads the keys, so the key list is backed by the same array.
		keys = (ImmutableList<K>) new Values(alternatingKeysAndValues, 0, size);
		return new KeySet<K>(this, keys);
	}

	  /**
	   * Reads every other slot starting at offset: 0 gives keys and 1 gives values. For example,
	   * index 3 with offset 1 reads slot 7.
	   */
	  public static final class Values extends ImmutableList<Object> {
		  public final transient Object[] alternatingKeysAndValues;
		  public final transient int offset;
		  public final transient int size;

		  public Values(final Object[] alternatingKeysAndValues, final int offset, final int size) {
			  this.alternatingKeysAndValues = alternatingKeysAndValues;
			  this.offset = offset;
			  this.size = size;
		  }

		  @Override
		  public Object get(final int index) {
			  Checks.checkElementIndex(index, size);
			  return alternatingKeysAndValues[index * 2 + offset];
		  }

		  @Override
		  public int size() { return size; }
		  @Override
		  public boolean isPartialView() { return true; }
	  }

	  @Override
	  public ImmutableCollection<V> createValues() { return (ImmutableCollection<V>) (new Values(alternatingKeysAndValues, 1, size)); }
}
