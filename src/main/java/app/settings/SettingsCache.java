/*
 * Holds the current settings object and reads stored settings back from a JSON file store. The
 * constructor seeds the reference with defaults read from an empty JSON object, so each optInt and
 * optBoolean gives its stated fallback. getCachedSettings returns null in several cases: the
 * policy skips the lookup, the file or its parse result is null, or the parsed d value is below
 * the current time and the policy is not IGNORE_CACHE_EXPIRATION. It also returns null on any
 * exception. SettingsCacheWriter uses the injected client, parser, store and both references.
 */
package app.settings;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

import app.quavonia.r_2;

import ads.di.o51;
import ads.di.pb;
import ads.di.pv1;

import o0.k_2;

import org.json.JSONObject;

import p7.e0_2;

import w0.q_2;

import z5.i_2;

public class SettingsCache implements SettingsSource {

    public final Context context;
    public final x7.d_2 installation;
    public final o51 clock;
    public final l8.d_2 settingsParser;
    public final r_2 fileStore;
    public final q_2 httpClient;
    public final e0_2 settingsStore;

    /**
     * The writer replaces the whole object after a successful fetch, so readers see either the
     * defaults or a complete newer object.
     */
    public final AtomicReference<x7.b_2> settingsRef = new AtomicReference<>();
    public final AtomicReference<i_2<x7.a_2>> pendingRef =
            new AtomicReference<>(new i_2<>());

    public SettingsCache(
            Context context,
            x7.d_2 installation,
            o51 clock,
            l8.d_2 settingsParser,
            r_2 fileStore,
            q_2 httpClient,
            e0_2 settingsStore) {
        this.context = context;
        this.installation = installation;
        this.clock = clock;
        this.settingsParser = settingsParser;
        this.fileStore = fileStore;
        this.httpClient = httpClient;
        this.settingsStore = settingsStore;

        JSONObject settings = new JSONObject();
        // With the empty object this yields 8, and collect_reports below yields true.
        int maxCustomExceptionEvents = settings.optInt("max_custom_exception_events", 8);
        k_2 sessionData = new k_2(maxCustomExceptionEvents, 4,4);

        boolean collectReports = settings.optBoolean("collect_reports", true);
        pb appData = new pb(collectReports, 4);

        long expiresAtMillis = pv1.b(clock, 3600L, settings);
        int flushIntervalSeconds = 3600;

        settingsRef.set(new x7.c_2(expiresAtMillis, null, sessionData, appData, 0, flushIntervalSeconds));
    }

    public x7.b_2 getSettings() {
        return settingsRef.get();
    }

    /**
     * Gets the Cached Setting for a given {@link CachePolicy}.
     */
    public final x7.c_2 getCachedSettings(CachePolicy cachePolicy) {
        try {
            // Returns before any file read, so this policy never touches the store.
            if (CachePolicy.SKIP_CACHE_LOOKUP.equals(cachePolicy)) {
                return null;
            }
            JSONObject settingsJson = fileStore.m();
            if (settingsJson == null) {
                Log.isLoggable("FirebaseCrashlytics", 3);
                return null;
            }

            x7.c_2 settings = settingsParser.e(settingsJson);
            if (settings == null) {
                return null;
            }
            settingsJson.toString();
            Log.isLoggable("FirebaseCrashlytics", 3);
            // The expiry check uses the wall clock here, not the injected clock.
            long now = System.currentTimeMillis();
            boolean ignoreCacheExpiration = CachePolicy.IGNORE_CACHE_EXPIRATION.equals(cachePolicy);
            // Example: a parsed d of 1000 with now at 2000 returns null, unless the policy is
            // IGNORE_CACHE_EXPIRATION.
            if (!ignoreCacheExpiration && settings.d < now) {
                Log.isLoggable("FirebaseCrashlytics", 2);
                return null;
            }

            try {
                Log.isLoggable("FirebaseCrashlytics", 2);
            } catch (Exception ignored) {}

            return settings;

        } catch (Exception e) {
            // Any failure, parsing included, is treated as having no cached settings.
            return null;
        }
    }
}
