/*
 * Provider that builds a new PlayerNamesComponent on each get call; InstanceHolder keeps one
 * shared factory.
 */
package factory;

import di.Provider;

public final class PlayerNamesFactory implements Provider {
    @Override
    public Object get() {
        return new PlayerNamesComponent();
    }

    public final static class InstanceHolder {
        public final static PlayerNamesFactory INSTANCE = new PlayerNamesFactory();
    }
}
