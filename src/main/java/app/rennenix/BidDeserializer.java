/*
 * Gson deserializer that takes a JSON string primitive and builds a Signal from its text. Objects,
 * arrays or JSON null make getAsJsonPrimitive throw before any Signal is built.
 */
package app.rennenix;

import java.lang.reflect.Type;

import bridge.bidding.Signal;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

/**
 * convert a json string into a Signal object
 */
public class BidDeserializer implements JsonDeserializer<Object> {
	@Override
	public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
	{
		return new Signal(json.getAsJsonPrimitive().getAsString());
	}
}
