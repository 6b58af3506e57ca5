/*
 * Provider whose get always returns a fixed events name string; Holder keeps one shared instance.
 */
package app.storage;

import inject.Provider;

public final class TransportEventsNameSupplier implements Provider {

  @Override
  public Object get() {
    return (String) "com.google.android.datatransport.events";
  }

  public static final class Holder {
    public static final TransportEventsNameSupplier INSTANCE = new TransportEventsNameSupplier();
  }
}
