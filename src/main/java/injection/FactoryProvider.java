package injection;

import inject.Provider;

/*
 * Creates the instance through the container's factory, scoped to the given key.
 */
public final class FactoryProvider implements Provider {

    public final Key key;
    public final ContainerImpl container;

    @Override
    public final Object get() {
        // Every get() wraps the container in a new ScopedContainer bound to this key.
        return container.factory.create(new ScopedContainer(container, key));
    }

    public FactoryProvider(Key key, ContainerImpl container) {
        this.key = key;
        this.container = container;
    }
}
