/*
 * Writes one string preference; apply() commits it in the background without blocking the caller.
 */
package app.ui2;

import android.content.SharedPreferences;

public final class PreferencesUtil {

  public static void putStringPreference(SharedPreferences pref, String key, String value) {
    pref.edit().putString(key, value).apply();
  }
}
