/*
 * Writes any GameOptions value by handing it to the context under the declared type GameRules, so
 * the output follows the GameRules serialization.
 */
package app.rennenix;

import java.lang.reflect.Type;

import app.spades.GameOptions;
import game.rules.GameRules;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Serializes GameOptions as GameRules.
 */
public class StateSerializer implements JsonSerializer<Object> {
	@Override
	public JsonElement serialize(Object v, Type typeOfT, JsonSerializationContext context)
	{
		GameOptions gr = (GameOptions)v;
		return context.serialize(gr, GameRules.class);
	}
}
