package calridex.ai;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.Suit;
import app.rennenix.GameStateImpl;
import cards.strategy.CardPlayer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimulationCalriDexAiPlayer extends AbstractCalriDexAiPlayer {
	public final CardPlayer player;
	
	public static final Logger LOGGER = LoggerFactory.getLogger(SimulationCalriDexAiPlayer.class);
	
	public SimulationCalriDexAiPlayer(final CardPlayer player, final Bidder bidder, final KittyPlacer kittyPlacer) {
		super(null, null);
		this.player = player;
	}
	
	/**
	 * When leading, a legal card is replaced by the highest legal card in the unbroken run of
	 * legal or ignored ranks just above it. When following, or when countHigherGroup exceeds 4,
	 * the next lower card is used instead.
	 */
	public static Card chooseCard(final Card c, final GameStateImpl gs) {
		final CardSet legalCards = gs.getLegalCards();
		final boolean leads = gs.currentTrick.size() == 0;
		
		final CardSet ignore = gs.ignoreCards;
		
		Card simulatedLead;
		if (leads) {
			final Suit suit = c.getSuit();
			final int legalMask = legalCards.bits.getBits(suit);
			Integer highestRank = null;
			simulatedLead = c;
			if (legalCards.contains(c)) {
				final int ignoreMask = ignore.bits.getBits(suit);
				// The climb starts one rank above c. If the next ranks are legal, ignored, legal
				// and then neither, the lead becomes the third one.
				int rank = c.getRankIndex() + 1;
				int bit = 1 << rank;
				final int combinedMask = ignoreMask | legalMask;
				// climb the run of higher ranks that are legal or ignored, keeping the highest legal one
				while ((combinedMask & bit) != 0) {
					if ((legalMask & bit) != 0) {
						highestRank = rank;
					}
					bit <<= 1;
					rank++;
				}
				if (highestRank != null) {
					simulatedLead = Card.get(highestRank.intValue(), suit.getIndex());
				}
				else {
					// The run above holds no legal card, so c itself is kept.
					simulatedLead = c;
				}
			}
			if (legalCards.countHigherGroup(simulatedLead, ignore) > 4) {
				simulatedLead = legalCards.nextLowerCard(c, ignore);
			}
		}
		else {
			simulatedLead = legalCards.nextLowerCard(c, ignore);
		}
		
		return simulatedLead;
	}
	
	@Override
	public String toString() {
		return String.format("SimulationCalriDexAiPlayer [player=%s, toString()=%s]", this.player, super.toString());
	}
}
