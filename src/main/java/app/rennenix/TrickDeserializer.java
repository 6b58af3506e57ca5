/*
 * Gson deserializer that turns a JSON string primitive into a Bid built from its text. Objects,
 * arrays or JSON null make getAsJsonPrimitive throw first.
 */
package app.rennenix;

import java.lang.reflect.Type;

import bridge.bidding.Bid;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

/**
 * convert a json string into a Bid object
 */
public class TrickDeserializer implements JsonDeserializer<Object> {
	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
	{
		return new Bid(json.getAsJsonPrimitive().getAsString());
	}
}
