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
	AbstractOptions.AiSettings getRules();
	int getTrickCount();
	/**
	 * Cards dealt aside from the hands (the kitty).
	 */
	int getMaxPoints();
	/**
	 * Deals to play when the game ends after a number of deals.
	 */
	int getHandsToGameOver();
	/**
	 * Points that end the game when it ends on points.
	 */
	int getPointsToGameOver();

	AbstractOptions.GameOverType getScoring();
	String getVariantName();
	boolean isClaimAllowed();
	int getPlayerCount();
	AbstractOptions.GameTypeProvider getGameType();
	AbstractOptions.GameTypeProvider getDeckType();
	GameOptions withComputerLevels(String computerLevels);
}
