package app.cards;

import java.lang.reflect.Type;
import m8.n_2;
import m8.o_2;
import m8.p_2;

public class ValueListDeserializer implements o_2 {

    @Override
    public Object a(p_2 input, Type type, n_2 context) {
        // Parses with ValueList(String), the reverse of ValueListSerializer's output.
        return new ValueList(input.c().f());
    }

}
