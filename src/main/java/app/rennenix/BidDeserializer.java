package app.rennenix;

import java.lang.reflect.Type;

import bridge.bidding.Signal;
import m8.n_2;
import m8.o_2;
import m8.p_2;

/**
 * convert a json string into a Signal object
 */
public class BidDeserializer implements o_2 {
	/**
	 * Every input becomes a Signal, whatever type was requested.
	 */
	@Override
	public Object a(p_2 json, Type typeOfT, n_2 context)
	{
		return new Signal(json.c().f());
	}
}
