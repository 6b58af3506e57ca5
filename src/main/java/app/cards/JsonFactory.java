package app.cards;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import game.moves.ClaimMove;
import game.moves.KittyMove;
import game.moves.Move;
import game.moves.NullMove;
import game.moves.PassMove;
import game.moves.PlayCardMove;
import game.moves.UndoMove;
import game.moves.VoteMove;
import java.lang.reflect.Type;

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

    /**
     * Base of the move readers and writers. A move is written with the fields of its own class and
     * read back as the class its keys name: "c" a card play, "claim", "vote", "pass", "cards" a
     * kitty, "undo"; a move with none of them is a NullMove.
     */
    public abstract static class Base implements JsonSerializer<Object>, JsonDeserializer<Object> {

        public Object deserializeWith(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject obj = json.getAsJsonObject();
            Class<? extends Move> type;
            if (obj.has("c")) {
                type = PlayCardMove.class;
            } else if (obj.has("claim")) {
                type = ClaimMove.class;
            } else if (obj.has("vote")) {
                type = VoteMove.class;
            } else if (obj.has("pass")) {
                type = PassMove.class;
            } else if (obj.has("cards")) {
                type = KittyMove.class;
            } else if (obj.has("undo")) {
                type = UndoMove.class;
            } else {
                type = NullMove.class;
            }
            return context.deserialize(json, type);
        }

        public JsonElement serializeWith(Move move, Type typeOfT, JsonSerializationContext context) {
            return context.serialize(move, move.getClass());
        }
    }
}
