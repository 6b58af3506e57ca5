package bridge.play;

import java.lang.reflect.Type;

import m8.p_2;
import m8.v_2;
import m8.w_2;

import app.typeadapter.m_2;

import app.spades.Options;

public class StateSerializer implements w_2 {

    /**
     * Writes any Options as GameOptions, so the GameOptions fields are included.
     */
    @Override
    public p_2 b(Object src, Type typeOfSrc, v_2 context) {
        Options options = (Options) src;
        return ((m_2.b_2) context).b(options, GameOptions.class);
    }

}
