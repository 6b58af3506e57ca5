/*
 * Gson adapter that reads a CardSet from a JSON string primitive by passing its text to
 * CardSetFactory.parseCards.
 */
package app.cards;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import java.lang.reflect.Type;

public class ValueDeserializer implements JsonDeserializer<CardSet> {

    @Override
    public CardSet deserialize(JsonElement input, Type type, JsonDeserializationContext context) {
        return CardSetFactory.parseCards(input.getAsJsonPrimitive().getAsString());
    }

}
