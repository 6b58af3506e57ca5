/*
 * Hands four provider factories to ProviderHooks once, when this class is first initialized, and
 * keeps the result returned for the core factory in provider. Each factory is a Callable that
 * returns the single instance held by its own holder class. Each implementation is therefore built
 * only when its holder class is first initialized, which a first call() triggers. The static block
 * fixes the order in which the factories reach initProvider: core, service, storage, then config.
 */
package app.provider;

import java.util.concurrent.Callable;

import base.Provider;

import hooks.ProviderHooks;

import impl.ConfigProviderImpl;
import impl.CoreProviderImpl;
import impl.InlineProvider;
import impl.ServiceProviderImpl;
import impl.StorageProviderImpl;

public final class ProviderRegistry {
    public static final Provider provider;

    static {
        // Only the core factory's result is kept. The results of the other three initProvider
        // calls are not stored.
        provider = ProviderHooks.initProvider(new CoreProvider());
        ProviderHooks.initProvider(new ServiceProvider());
        ProviderHooks.initProvider(new StorageProvider());
        // reading the shared instance makes sure its class is initialized
        InlineProvider inlineFirst = InlineProvider.INSTANCE;
        InlineProvider inlineSecond = InlineProvider.INSTANCE;
        ProviderHooks.initProvider(new ConfigProvider());
    }

    /**
     * Returns the same CoreProviderImpl on every call, because HolderFour.instance is assigned
     * only once.
     */
    public static final class CoreProvider implements Callable<Provider> {
        @Override
        public Provider call() {
            return HolderFour.instance;
        }
    }

    public static final class StorageProvider implements Callable<Provider> {
        @Override
        public Provider call() {
            return HolderTwo.instance;
        }
    }

    public static final class ServiceProvider implements Callable<Provider> {
        @Override
        public Provider call() {
            return HolderThree.instance;
        }
    }

    public static final class ConfigProvider implements Callable<Provider> {
        @Override
        public Provider call() {
            return HolderOne.instance;
        }
    }

    /**
     * The static final field is set during class initialization, which the JVM runs once even
     * across threads, so each implementation is created once.
     */
    public static final class HolderFour {
        public static final Provider instance = new CoreProviderImpl();
    }

    public static final class HolderTwo {
        public static final Provider instance = new StorageProviderImpl();
    }

    public static final class HolderThree {
        public static final Provider instance = new ServiceProviderImpl();
    }

    public static final class HolderOne {
        public static final Provider instance = new ConfigProviderImpl();
    }
}
