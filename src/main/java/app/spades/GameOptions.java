package app.spades;

import app.cards.Card;
import java.util.Collection;
import java.util.List;

/**
 * Game settings; it can also build further option sets through OptionsFactory.
 */
public interface GameOptions extends OptionsFactory {
	List<List<Card>> getShuffles();

	/**
	 * Gets the name of this {@link GameOptions} option set.
	 */
	String getName();
	/** Returns the base deck from which the game is created. */
	Collection<Card> getDeck();
	boolean isTeamGame();
	void setShuffles(List<List<Card>> toApply);
	boolean isRandomDeal();
	GameSettings.AiSettings getRules();
	int getTrickCount();
	int getMaxPoints();

	int getScoring();
	String getVariantName();
	boolean isClaimAllowed();
	int getPlayerCount();
	int getTeamCount();
	GameSettings.Variant getVariant();
	GameSettings.GameTypeProvider getGameType();
}
