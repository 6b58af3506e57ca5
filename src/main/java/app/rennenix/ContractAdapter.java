/*
 * Routes move JSON by its shape and by runtime type. An object carrying a bid or bidChoice key is
 * read as a BidMove through the static GsonHolder instance, and every other object goes to the
 * base adapter's deserializeWith. Serializing mirrors this: BidMove values go through the context,
 * and all other moves go to serializeWith. GsonHolder.gson must be assigned before any bid move is
 * read.
 */
package app.rennenix;

import java.lang.reflect.Type;

import app.cards.JsonFactory;
import bridge.moves.BidMove;
import game.moves.Move;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

/**
 * Reads and writes moves; bid moves are handled here, all others by the base adapter.
 */
public class ContractAdapter extends JsonFactory.Base {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JsonObject obj = json.getAsJsonObject();
        // Either key is enough to pick the BidMove path; what the rest of the object holds is not
        // checked here.
        if (obj.has("bid") || obj.has("bidChoice")) {
            Object bm = GsonHolder.gson.fromJson(obj, BidMove.class);
            return (Move) BidMove.class.cast(bm);
        } else {
            return super.deserializeWith(json, typeOfT, context);
        }
    }

    @Override
    public JsonElement serialize(Object v, Type typeOfT, JsonSerializationContext context) {
        Move m = (Move) v;
        if (m instanceof BidMove) {
            // Passes BidMove.class as the declared type, so the context looks up the BidMove
            // handling rather than the one for the incoming typeOfT.
            return context.serialize(m, BidMove.class);
        }
        return super.serializeWith(m, typeOfT, context);
    }
}
