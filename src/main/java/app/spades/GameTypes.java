/*
 * Picks the first custom game type a provider lists; an empty list throws.
 */
package app.spades;

public final class GameTypes {

	public static AbstractOptions.GameTypeProvider firstCustomGameType(final AbstractOptions.GameTypeProvider resource) {
		return resource.getCustomGameTypes().get(0);
	}

}
