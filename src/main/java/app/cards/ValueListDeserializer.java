/*
 * Gson adapter that rebuilds a ValueList from a JSON string primitive through the ValueList string
 * constructor.
 */
package app.cards;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import java.lang.reflect.Type;

public class ValueListDeserializer implements JsonDeserializer<ValueList> {

    @Override
    public ValueList deserialize(JsonElement input, Type type, JsonDeserializationContext context) {
        return new ValueList(input.getAsJsonPrimitive().getAsString());
    }

}
