/*
 * Gson adapter that writes a CardSet as a JSON string of its toString text; it is the counterpart
 * of ValueDeserializer.
 */
package app.cards;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;

public class ValueSerializer implements JsonSerializer<CardSet> {

    @Override
    public JsonElement serialize(CardSet c, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(c.toString());
    }

}
