/*
 * Provider that builds a new PlayerLevelsComponent on each get call; InstanceHolder keeps one
 * shared factory.
 */
package factory;

import di.Provider;

public final class PlayerLevelsFactory implements Provider {
    @Override
    public Object get() {
        return new PlayerLevelsComponent();
    }

    public final static class InstanceHolder {
        public final static PlayerLevelsFactory INSTANCE = new PlayerLevelsFactory();
    }
}
