/*
 * Reads GameRules through the context, then patches data written without newer fields. A missing
 * version key sets version to 0, and a null history becomes an empty list. A STANDARD game type is
 * replaced by CUSTOM when isUniqueOption is true, or otherwise by the result of getGameType.
 */
package app.rennenix;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.cards.JsonFactory;
import game.rules.GameRules;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads GameRules and fills in values missing from older data.
 */
public class StateDeserializer extends JsonFactory.StateAdapter {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        GameRules gr = (GameRules) context.deserialize(json, GameRules.class);
        JsonObject obj = json.getAsJsonObject();
        if (!obj.has("version")) {
            gr.version = 0;
        }

        if (gr.history == null) {
            gr.history = new ArrayList<>();
        }

        if (gr.gameType == GameRules.GameType.STANDARD) {
            // Set before isUniqueOption and getGameType run, so they see STANDARD_SIX_KITTY
            // instead of STANDARD; either branch below then replaces it.
            gr.gameType = GameRules.GameType.STANDARD_SIX_KITTY;
            if (gr.isUniqueOption())
                gr.gameType = GameRules.GameType.CUSTOM;
            else
                gr.gameType = (GameRules.GameType) gr.getGameType();
        }

        return gr;
    }
}
