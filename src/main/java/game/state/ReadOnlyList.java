/*
 * Wraps a list in Collections.unmodifiableList and forwards every List method to that view. Reads
 * behave as on the wrapped list, while add, set, remove, clear and the other mutators throw
 * UnsupportedOperationException. Changes made to the original list through another reference
 * remain visible here.
 */
package game.state;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class ReadOnlyList<E> implements List<E>, RandomAccess {

    /**
     * An unmodifiable view, not a copy: it shares storage with the list given to the constructor.
     */
    public final List<E> items;

    /**
     * A null list makes Collections.unmodifiableList throw NullPointerException.
     */
    public ReadOnlyList(List<E> items) {
        this.items = Collections.unmodifiableList(items);
    }

    /**
     * Throws UnsupportedOperationException, as does every other mutator below, because the view
     * rejects all changes.
     */
    public boolean add(E element) {
        return items.add(element);
    }

    public void add(int index, E element) {
        items.add(index, element);
    }

    public boolean addAll(Collection<? extends E> collection) {
        return items.addAll(collection);
    }

    public boolean addAll(int index, Collection<? extends E> collection) {
        return items.addAll(index, collection);
    }

    public void clear() {
        items.clear();
    }

    public boolean contains(Object o) {
        return items.contains(o);
    }

    public boolean containsAll(Collection<?> collection) {
        return items.containsAll(collection);
    }

    /**
     * Equality follows the List contract through the view: this list equals any List holding equal
     * elements in the same order, and hashCode matches.
     */
    public boolean equals(Object o) {
        return items.equals(o);
    }

    public E get(int index) {
        return items.get(index);
    }

    public int hashCode() {
        return items.hashCode();
    }

    public int indexOf(Object o) {
        return items.indexOf(o);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Iterators and the subList view are unmodifiable too, so their remove and set throw
     * UnsupportedOperationException.
     */
    public Iterator<E> iterator() {
        return items.iterator();
    }

    public int lastIndexOf(Object o) {
        return items.lastIndexOf(o);
    }

    public ListIterator<E> listIterator() {
        return items.listIterator();
    }

    public ListIterator<E> listIterator(int index) {
        return items.listIterator(index);
    }

    public E remove(int index) {
        return items.remove(index);
    }

    public boolean remove(Object o) {
        return items.remove(o);
    }

    public boolean removeAll(Collection<?> collection) {
        return items.removeAll(collection);
    }

    public boolean retainAll(Collection<?> collection) {
        return items.retainAll(collection);
    }

    public E set(int index, E element) {
        return items.set(index, element);
    }

    public int size() {
        return items.size();
    }

    public List<E> subList(int fromIndex, int toIndex) {
        return items.subList(fromIndex, toIndex);
    }

    public Object[] toArray() {
        return items.toArray();
    }

    public <T> T[] toArray(T[] array) {
        return items.toArray(array);
    }
}
