package app.rennenix;

import java.lang.reflect.Type;
import java.util.ArrayList;

import app.cards.JsonFactory;
import game.rules.GameRules;
import m8.n_2;
import m8.p_2;
import m8.s_2;
import app.typeadapter.m_2;

/**
 * Reads GameRules and fills in values missing from older data.
 */
public class StateDeserializer extends JsonFactory.StateAdapter {
    @Override
    public Object a(p_2 json, Type typeOfT, n_2 context) {
        GameRules gr = (GameRules) ((m_2.b_2) context).a(json, GameRules.class);
        s_2 obj = json.b();
        // Data written without a version field is marked as version 0.
        if (!obj.e("version")) {
            gr.version = 0;
        }

        // Older data may lack a history; an empty list keeps later reads off null.
        if (gr.history == null) {
            gr.history = new ArrayList<>();
        }

        // STANDARD never survives loading: it becomes CUSTOM for custom games, otherwise the
        // default game type.
        if (gr.gameType == GameRules.GameType.STANDARD) {
            gr.gameType = GameRules.GameType.STANDARD_SIX_KITTY;
            if (gr.isCustomGame())
                gr.gameType = GameRules.GameType.CUSTOM;
            else
                gr.gameType = (GameRules.GameType) gr.getDefaultGameType();
        }

        return gr;
    }
}
