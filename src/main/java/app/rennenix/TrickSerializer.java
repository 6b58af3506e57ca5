package app.rennenix;

import java.lang.reflect.Type;

import bridge.bidding.Bid;
import m8.p_2;
import m8.u_2;
import m8.v_2;
import m8.w_2;

public class TrickSerializer implements w_2 {
    @Override
    public p_2 b(Object v, Type typeOfT, v_2 context)
    {
        // Values that are not a Bid fail this cast.
        Bid c = (Bid)v;
        return new u_2(c.toString());
    }
}
