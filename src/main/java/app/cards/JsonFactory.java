package app.cards;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

/**
 * Builds the Gson set-ups of the app.
 */
public class JsonFactory {

    /**
     * @return a builder that writes cards as their text form, card sets as
     *         {@link CardSet#toString()} and hand lists as {@link ValueList#toString()}, and reads
     *         them back
     */
    public static GsonBuilder createBuilder() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Card.class, (JsonSerializer<Card>) (card, type, context) -> new JsonPrimitive(card.toString()));
        builder.registerTypeAdapter(Card.class, (JsonDeserializer<Card>) (json, type, context) -> Card.get(json.getAsString()));
        builder.registerTypeAdapter(CardSet.class, new ValueSerializer());
        builder.registerTypeAdapter(CardSet.class, new ValueDeserializer());
        builder.registerTypeAdapter(ValueList.class, new ValueListSerializer());
        builder.registerTypeAdapter(ValueList.class, new ValueListDeserializer());
        return builder;
    }

    /**
     * @return a plain builder
     */
    public static GsonBuilder createGsonBuilder() {
        return new GsonBuilder();
    }

    /**
     * Base of the readers that fill in defaults of a list field after the default read.
     */
    public abstract static class ListBase implements JsonDeserializer<Object> {
    }

    /**
     * Base of the readers that fix up a state after the default read.
     */
    public abstract static class StateAdapter implements JsonDeserializer<Object> {
    }
}
