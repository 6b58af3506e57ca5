/*
 * Resolves instances by invoking the providers a subclass supplies; a missing single provider
 * yields null rather than an error.
 */
package injection;

import java.util.Set;

import inject.Provider;

public abstract class BaseContainer implements Container {

    @Override
    public <T> T get2(Class<T> type) {
        final Provider<T> provider = getProvider(type);
        return provider == null ? null : provider.get();
    }

    @Override
    public <T> Set<T> getAll(final Class<T> type) {
        return getAllProvider(type).get();
    }
}
