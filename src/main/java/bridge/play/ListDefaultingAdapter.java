/*
 * Reads options JSON as this package's GameOptions and replaces a missing shuffles list with an
 * empty one, so callers never see null there.
 */
package bridge.play;

import java.lang.reflect.Type;
import java.util.ArrayList;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;

import app.cards.JsonFactory;

public class ListDefaultingAdapter extends JsonFactory.ListBase {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Deserializing as the concrete class rather than the registered shared type keeps Gson
        // from calling this adapter again.
        app.spades.GameOptions options = context.deserialize(json, GameOptions.class);
        if (options.getShuffles() == null) {
            options.setShuffles(new ArrayList<>());
        }
        return options;
    }

}
