/*
 * Provider whose get always returns the boxed Integer 4; Holder keeps one shared instance.
 */
package app.storage;

import java.util.List;

import inject.Provider;

public final class EventBatchSizeSupplier implements Provider {

  @Override
  public Object get() {
    List<StoreSchema.Step> steps = StoreSchema.STEPS;
    return 4;
  }

  public static final class Holder {
    public static final EventBatchSizeSupplier INSTANCE = new EventBatchSizeSupplier();
  }
}
