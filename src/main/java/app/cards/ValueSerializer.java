package app.cards;

import java.lang.reflect.Type;
import m8.p_2;
import m8.u_2;
import m8.v_2;
import m8.w_2;

public class ValueSerializer implements w_2 {

    @Override
    public p_2 b(Object t, Type type, v_2 context) {
        CardSet c = (CardSet) t;
        // Paired with ValueDeserializer, which parses this through CardSetFactory.parseCards.
        return new u_2(c.toString());
    }

}
