/*
 * Provider that returns StoreSettings.DEFAULT and throws NullPointerException with the given
 * message if that field is null; Holder keeps one shared instance.
 */
package app.storage;

import java.util.Objects;

import inject.Provider;

public final class NonNullDataSupplier implements Provider {

  @Override
  public Object get() {
    StoreSettings settings = StoreSettings.DEFAULT;
    Objects.requireNonNull(settings, "Cannot return null from a non-@Nullable @Provides method");
    return settings;
  }

  public static final class Holder {
    public static final NonNullDataSupplier INSTANCE = new NonNullDataSupplier();
  }
}
