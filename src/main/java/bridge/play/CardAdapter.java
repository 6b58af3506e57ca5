/*
 * Plugs moves into Gson by handing both directions to the shared base adapter in JsonFactory;
 * Game.getMapper registers it for Move.
 */
package bridge.play;

import java.lang.reflect.Type;

import app.cards.JsonFactory;

import game.moves.Move;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;

public class CardAdapter extends JsonFactory.Base {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        return super.deserializeWith(json, typeOfT, context);
    }

    @Override 
    public JsonElement serialize(Object obj, Type typeOfObject, JsonSerializationContext jsonSerializationContext) {
        // The cast relies on this adapter being registered for Move; any other object throws
        // ClassCastException.
        return super.serializeWith((Move) obj, typeOfObject, jsonSerializationContext);
    }

}
