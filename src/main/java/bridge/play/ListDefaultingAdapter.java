package bridge.play;

import java.lang.reflect.Type;
import java.util.ArrayList;

import m8.n_2;
import m8.p_2;

import app.typeadapter.m_2;

import app.cards.JsonFactory;
import app.spades.Options;

public class ListDefaultingAdapter extends JsonFactory.ListBase {

    /**
     * Reads the JSON as GameOptions and swaps missing shuffles for an empty list, so callers never
     * see null there.
     */
    @Override
    public Object a(p_2 json, Type typeOfT, n_2 context) {
        Options options = (Options) ((m_2.b_2) context).a(json, GameOptions.class);
        if (options.getShuffles() == null) {
            options.setShuffles(new ArrayList<>());
        }
        return options;
    }

}
