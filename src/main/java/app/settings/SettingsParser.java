package app.settings;

import ads.di.o51;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementations throw JSONException for input they cannot parse.
 */
public interface SettingsParser {

    /**
     * Builds settings from the given JSON object.
     */
    x7.c_2 parseSettings(o51 clock, JSONObject json) throws JSONException;
}
