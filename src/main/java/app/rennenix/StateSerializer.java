package app.rennenix;

import java.lang.reflect.Type;

import app.spades.GameOptions;
import game.rules.GameRules;
import m8.p_2;
import m8.v_2;
import m8.w_2;
import app.typeadapter.m_2;

/**
 * Serializes GameOptions as GameRules.
 */
public class StateSerializer implements w_2 {
	@Override
	public p_2 b(Object v, Type typeOfT, v_2 context)
	{
		GameOptions gr = (GameOptions)v;
		// Hands the value back to the context with GameRules as the type; it must be a
		// GameOptions.
		return ((m_2.b_2)context).b(gr, GameRules.class);
	}
}
