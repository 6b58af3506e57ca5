/*
 * Declares type-keyed lookup of one instance, every instance as a set, their providers, or a lazy
 * handle.
 */
package injection;

import java.util.Set;

import inject.Lazy;
import inject.Provider;

public interface Container {

    <T> T get2(final Class<T> type);

    <T> Set<T> getAll(final Class<T> type);

    <T> Provider<T> getProvider(final Class<T> type);

    <T> Provider<Set<T>> getAllProvider(Class<T> type);

    <T> Lazy<T> getLazy(final Class<T> type);
}
