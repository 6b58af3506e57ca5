package bridge.play;

import java.lang.reflect.Type;

import app.cards.JsonFactory;

import game.moves.Move;

import m8.n_2;
import m8.p_2;
import m8.v_2;

/**
 * Handles JSON for moves by passing straight to the shared base handling. Game.getMapper registers
 * it for Move.
 */
public class CardAdapter extends JsonFactory.Base {

    @Override
    public Object a(p_2 json, Type typeOfT, n_2 context) {
        return super.deserializeWith(json, typeOfT, context);
    }

    @Override 
    public p_2 b(Object obj, Type typeOfObject, v_2 jsonSerializationContext) {
        // Casts to Move, so serializing any other type throws ClassCastException.
        return super.serializeWith((Move) obj, typeOfObject, jsonSerializationContext);
    }

}
