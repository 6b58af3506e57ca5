package app.rennenix;

import java.lang.reflect.Type;

import bridge.bidding.Bid;
import m8.n_2;
import m8.o_2;
import m8.p_2;

/**
 * convert a json string into a Bid object
 */
public class TrickDeserializer implements o_2 {
	@Override
	public Object a(p_2 json, Type typeOfT, n_2 context)
	{
		// Every input becomes a Bid, whatever type was requested.
		return new Bid(json.c().f());
	}
}
