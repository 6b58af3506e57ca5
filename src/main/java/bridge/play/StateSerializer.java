/*
 * A Gson serializer for the shared options type that writes each value as this package's
 * GameOptions, so the concrete class's fields are included.
 */
package bridge.play;

import java.lang.reflect.Type;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Writes options as GameOptions.
 */
public class StateSerializer implements JsonSerializer<Object> {

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // The cast throws ClassCastException for anything but the shared options type.
        app.spades.GameOptions options = (app.spades.GameOptions) src;
        return context.serialize(options, GameOptions.class);
    }

}
