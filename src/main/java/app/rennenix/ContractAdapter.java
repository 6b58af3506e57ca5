package app.rennenix;

import java.lang.reflect.Type;

import app.cards.JsonFactory;
import bridge.moves.BidMove;
import game.moves.Move;
import m8.n_2;
import m8.p_2;
import m8.s_2;
import m8.v_2;
import app.typeadapter.m_2;

/**
 * Reads and writes moves; bid moves are handled here, all others by the base adapter.
 */
public class ContractAdapter extends JsonFactory.ContractAdapterBase {
    @Override
    public Object a(p_2 json, Type typeOfT, n_2 context) {
        s_2 obj = json.b();
        // Either key marks a bid move, which is read with the shared GsonHolder instance rather
        // than the context.
        if (obj.e("bid") || obj.e("bidChoice")) {
            // GsonHolder.gson must be assigned before the first bid move is read.
            Object bm = GsonHolder.gson.c(new p8.e_2(obj), BidMove.class);
            return (Move) n0.e_2.d(BidMove.class).cast(bm);
        } else {
            return super.deserializeMove(json, typeOfT, context);
        }
    }

    @Override
    public p_2 b(Object v, Type typeOfT, v_2 context) {
        Move m = (Move) v;
        // Bid moves are written with BidMove as the type; all other moves go to the base adapter.
        if (m instanceof BidMove) {
            return ((m_2.b_2) context).b(m, BidMove.class);
        }
        return super.serializeMove(m, typeOfT, context);
    }
}
