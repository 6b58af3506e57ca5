/*
 * Provider that builds one of two objects from three stored providers, chosen by switchId. The
 * providers are read afresh on each get, so every call returns a new instance.
 */
package settings;

import android.content.Context;

import inject.Provider;
import storage.SchemaManager;
import time.Clock;

public final class ServiceFactory implements Provider {
  public final Provider<Context> contextProvider;
  public final Provider<Clock> accountServiceProvider;
  public final Provider<Clock> apiServiceProvider;
  public final int switchId;

  public ServiceFactory(
      Provider contextProvider,
      Provider accountServiceProvider,
      Provider apiServiceProvider,
      int switchId) {
    this.switchId = switchId;
    // Fields are assigned the same way for any switchId; switchId matters only in get.
    if (switchId != 1) {
      this.contextProvider = contextProvider;
      this.accountServiceProvider = accountServiceProvider;
      this.apiServiceProvider = apiServiceProvider;
      return;
    }
    this.contextProvider = contextProvider;
    this.accountServiceProvider = accountServiceProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  // switchId 0 builds a CreationContextFactory, any other value a SchemaManager
  @Override
  public Object get() {
    if (switchId != 0) {
      Context context = contextProvider.get();
      // For a non-zero switchId the second and third providers must yield a String path and an
      // Integer mode despite their declared Clock type; anything else throws ClassCastException
      // here.
      String path = (String) (Object) accountServiceProvider.get();
      int mode = (Integer) (Object) apiServiceProvider.get();
      return new SchemaManager(context, path, mode);
    }
    Context context = contextProvider.get();
    Clock accountService = accountServiceProvider.get();
    Clock apiService = apiServiceProvider.get();
    return new CreationContextFactory(context, accountService, apiService);
  }
}
