/*
 * Writes a Bid as a JSON string primitive holding its toString text, the form the Bid deserializer
 * accepts. Any value that is not a Bid fails the cast.
 */
package app.rennenix;

import java.lang.reflect.Type;

import bridge.bidding.Bid;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class TrickSerializer implements JsonSerializer<Object> {
    @Override
    public JsonElement serialize(Object v, Type typeOfT, JsonSerializationContext context)
    {
        Bid c = (Bid)v;
        return new JsonPrimitive(c.toString());
    }
}
