package app.cards;

import java.lang.reflect.Type;
import m8.p_2;
import m8.u_2;
import m8.v_2;
import m8.w_2;

public class ValueListSerializer implements w_2 {

    @Override
    public p_2 b(Object t, Type type, v_2 context) {
        // Writes the colon form that the ValueList(String) constructor reads back.
        ValueList v = (ValueList) t;
        return new u_2(v.toString());
    }

}
