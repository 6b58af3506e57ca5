/*
 * Gson adapter that writes a ValueList as one JSON string holding its colon-joined toString text.
 */
package app.cards;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;

public class ValueListSerializer implements JsonSerializer<ValueList> {

    @Override
    public JsonElement serialize(ValueList v, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(v.toString());
    }

}
