/*
 * Holder of two untyped fields whose meaning depends on the constructor used; each interface
 * method casts prefs and key back to the types one constructor stores, so a method called on an
 * instance built another way throws ClassCastException. queryValue reads a named string setting
 * through the process-wide GservicesCache and queries the content provider on a miss. configure
 * adds a transformation to a Trackers, getCacheFile resolves a file in a FileStore, and get builds
 * a BackendRegistry from two providers.
 */
package settings;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;

import java.io.File;
import java.util.HashMap;

import files.FileStore;

import filesource.FileSource;

import gservices.Configurer;
import app.dispatch2.DispatchHolder;
import gservices.GservicesCache;
import gservices.GservicesObserver;
import gservices.Transformation;
import gservices.ValueQuery;

import inject.Provider;

import mediation.AdapterListener;

import trackers.Trackers;

/** GservicesValueProvider retrieves the value of Gservices variables. */
public class GservicesValueProvider
    implements Provider, FileSource, Configurer, ValueQuery {

  public final Object prefs;
  public final Object key;

  public GservicesValueProvider(CustomEventAdapter value, AdapterListener subscriber) {
    this.prefs = value;
    this.key = subscriber;
  }

  @Override
  public Trackers configure(Transformation dsTransformations) {
    ((Trackers) prefs).put((String) key, dsTransformations);
    return (Trackers) prefs;
  }

  public File getCacheFile() {
    // Here prefs holds the file name and key the FileStore, so the file is that name inside the
    // store's directory.
    return new File(((FileStore) key).getDirectory(), (String) prefs);
  }

  public GservicesValueProvider(DispatchHolder context, String key) {
    this.prefs = context;
    this.key = key;
  }

  @Override
  public Object queryValue() {
    DispatchHolder holder = (DispatchHolder) this.prefs;
    String name = (String) this.key;
    ContentResolver contentResolver = ((Context) holder.primary).getContentResolver();
    Uri uri = GservicesCache.CONTENT_URI;
    Object versionToken;
    String value;
    // The cache setup, invalidation and lookup all run under the GservicesCache class lock, so
    // threads do not interleave them.
    synchronized (GservicesCache.class) {
      // First use creates the cache and registers a GservicesObserver for the content URI and its
      // descendants.
      if (GservicesCache.stringCache == null) {
        GservicesCache.invalidated.set(false);
        GservicesCache.stringCache = new HashMap<>();
        GservicesCache.versionToken = new Object();
        contentResolver.registerContentObserver(GservicesCache.CONTENT_URI, true, new GservicesObserver());
      } else if (GservicesCache.invalidated.getAndSet(false)) {
        GservicesCache.stringCache.clear();
        GservicesCache.booleanCache.clear();
        GservicesCache.intCache.clear();
        GservicesCache.longCache.clear();
        GservicesCache.floatCache.clear();
        GservicesCache.versionToken = new Object();
      }
      // Captured under the lock and later passed to putString with the fetched value, after the
      // lock is released.
      versionToken = GservicesCache.versionToken;
      boolean containsKey = GservicesCache.stringCache.containsKey(name);
      value = null;
      // A cached null is a hit: the name was looked up before and had no value, so null is
      // returned without another query.
      if (containsKey) {
        String cached = GservicesCache.stringCache.get(name);
        if (cached != null) {
          value = cached;
        }
        return value;
      }
      int prefixCount = GservicesCache.prefixes.length;
    }
    // not cached yet: read it from the content provider and remember it
    Cursor cursor = contentResolver.query(GservicesCache.CONTENT_URI, null, null, new String[]{name}, null);
    if (cursor != null) {
      try {
        // No row means the setting is absent; caching null makes the next lookup for this name a
        // hit.
        if (!cursor.moveToFirst()) {
          GservicesCache.putString(versionToken, name, null);
        } else {
          String string = cursor.getString(1);
          if (string != null && string.equals(null)) {
            string = null;
          }
          GservicesCache.putString(versionToken, name, string);
          if (string != null) {
            value = string;
          }
        }
      } finally {
        // finally closes the cursor even if reading or caching throws.
        cursor.close();
      }
    }
    // A null cursor returns null without caching anything, so the next call queries again.
    return value;
  }

  @Override
  public Object get() {
    Context context = (Context) ((Provider) this.prefs).get();
    Object factory = ((Provider) this.key).get();
    // Both providers are read on every call, so each get returns a new BackendRegistry.
    return new BackendRegistry(context, (CreationContextFactory) factory);
  }

  public GservicesValueProvider(Trackers trackers, String key) {
    this.prefs = trackers;
    this.key = key;
  }

  public GservicesValueProvider(Provider contextProvider, Provider settingsManagerProvider) {
    this.prefs = contextProvider;
    this.key = settingsManagerProvider;
  }

  public GservicesValueProvider(String fileName, FileStore store) {
    this.prefs = fileName;
    this.key = store;
  }
}
