/*
 * Gson serializer that writes a Signal as a JSON string primitive holding its toString text, the
 * form the Signal deserializer accepts. Any value that is not a Signal fails the cast.
 */
package app.rennenix;

import java.lang.reflect.Type;

import bridge.bidding.Signal;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class BidSerializer implements JsonSerializer<Object> {
	@Override
	public JsonElement serialize(Object v, Type typeOfT, JsonSerializationContext context)
	{
		Signal c = (Signal)v;
		return new JsonPrimitive(c.toString());
	}
}
