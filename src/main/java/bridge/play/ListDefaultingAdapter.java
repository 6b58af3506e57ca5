package bridge.play;

import java.lang.reflect.Type;
import java.util.ArrayList;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

/**
 * Reads options as GameOptions.
 */
public class ListDefaultingAdapter implements JsonDeserializer<Object> {

    /**
     * Reads the JSON as GameOptions and swaps missing shuffles for an empty list, so callers never
     * see null there.
     */
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        app.spades.GameOptions options = context.deserialize(json, GameOptions.class);
        if (options.getShuffles() == null) {
            options.setShuffles(new ArrayList<>());
        }
        return options;
    }

}
