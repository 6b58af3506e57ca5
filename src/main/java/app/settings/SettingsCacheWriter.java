/*
 * Requests settings through the cache's httpClient and, for status codes 200 to 203, turns the
 * response text into JSON. On that path it writes the JSON to the file named by fileStore.h() and
 * stores the installation's f value in shared preferences. It then puts the parsed settings into
 * settingsRef and hands settings.a to the pending source before replacing that source. Other
 * status codes and IOException leave the JSON null, and then nothing is written or replaced. Both
 * paths end by returning k_2.c(null).
 */
package app.settings;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import ads.di.f8_2;

import org.json.JSONObject;

import w0.q_2;

import z5.g_2;
import z5.h_2;
import z5.i_2;
import z5.k_2;

public class SettingsCacheWriter implements g_2<Void, Void> {
    public final SettingsCache cache;

    public SettingsCacheWriter(SettingsCache cache) {
        this.cache = cache;
    }

    @Override
    public h_2<Void> a(Void appSettingsData) throws Exception {
        q_2 httpClient = cache.httpClient;
        x7.d_2 installation = cache.installation;
        JSONObject settingsJson;
        try {
            Map<String, String> queryParams = httpClient.n(installation);
            t7.a_2 request = httpClient.b(httpClient.f(queryParams), installation);
            m7.b_2 logger = (m7.b_2) httpClient.d;
            String url = (String) httpClient.b;
            logger.a(3);
            m7.b_2 paramsLogger = (m7.b_2) httpClient.d;
            queryParams.toString();
            paramsLogger.a(2);
            f8_2 response = request.b();
            int statusCode = response.o;
            ((m7.b_2) httpClient.d).a(2);
            // Only status codes 200 to 203 carry a settings body
            if (statusCode == 200 || statusCode == 201 || statusCode == 202 || statusCode == 203) {
                settingsJson = httpClient.m((String) response.n);
            } else {
                // Example: a 204 or 404 response lands here and leaves the JSON null.
                m7.b_2 errorLogger = (m7.b_2) httpClient.d;
                String failedUrl = (String) httpClient.b;
                errorLogger.a(6);
                settingsJson = null;
            }
        } catch (IOException e) {
            ((m7.b_2) httpClient.d).a(6);
            settingsJson = null;
        }
        // Null JSON skips every update, so the cache keeps its current settings.
        if (settingsJson != null) {
            x7.c_2 settings = cache.settingsParser.e(settingsJson);
            long expiresAt = settings.d;
            Log.isLoggable("FirebaseCrashlytics", 2);
            FileWriter writer = null;
            try {
                // The parsed d value is stored under expires_at before writing, so the saved file
                // carries it for later reads.
                settingsJson.put("expires_at", expiresAt);
                writer = new FileWriter(cache.fileStore.h());
                writer.write(settingsJson.toString());
                writer.flush();
            } catch (Exception e) {
                // Write failures are ignored
            } finally {
                // Closing in finally releases the file even when writing throws.
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {}
                }
            }
            settingsJson.toString();
            Log.isLoggable("FirebaseCrashlytics", 3);
            String instanceId = cache.installation.f;
            // Saved whether or not the file write above succeeded, since write errors are
            // swallowed.
            SharedPreferences.Editor editor = p7.e_2.g(cache.context).edit();
            editor.putString("existing_instance_identifier", instanceId);
            editor.apply();
            // The new settings are published before the pending source is handled and swapped.
            cache.settingsRef.set(settings);
            cache.pendingRef.get().b(settings.a);
            // A fresh source receives the same settings.a value and is installed, so later reads
            // of pendingRef get it instead of the one handled above.
            i_2<x7.a_2> taskSource = new i_2<>();
            taskSource.b(settings.a);
            cache.pendingRef.set(taskSource);
        }
        return k_2.c(null);
    }
}
