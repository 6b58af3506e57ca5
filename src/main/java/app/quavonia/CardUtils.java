/*
 * Maps cards and card sets into a rank order that depends on the game rules and the trump strain.
 * It also holds two general helpers: lenient %s formatting and rethrowing fatal errors.
 * normalizeCard is the per-card rule, and copyNormalizedHand applies it to every card of a trick.
 * normalizeCardSet remaps a bitmap-backed set suit by suit through a lookup table, rebuilding
 * spades separately when the two of spades is trump.
 */
package app.quavonia;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.CardSetFactory;
import app.cards.Rank;
import app.cards.Strain;
import app.cards.SuitBitmap;
import app.cards.Suit;
import app.cards.QuavoniaTrick;
import game.rules.GameRules;

public class CardUtils {
	public static Object instance;

	/**
	 * Normalizes the rank of a card for the rules of the game and the
	 * trump strain of the hand.
	 *
	 * @param rules  the rules of the game being played
	 * @param card   the card to normalize
	 * @param trump  the hand's trump strain
	 * @return the normalized card
	 */
	public static Card normalizeCard(GameRules rules, Card card, Strain trump) {

		// Mirrors ranks at or below KING around KING's index, so a rank one index below KING maps
		// to index 1. In a trump hand under the two-of-spades rule, spades shift one further, to
		// index 2. Jokers and ranks above KING are returned as they are.
		if (card.isRankLessThanOrEqualTo(Rank.KING) && !card.isJoker()) {
			boolean useStandardPips = trump.isNotrump() || !rules.isTwoOfSpadesTrump();
			if (!useStandardPips && card.isSpade()) {
				Rank r = card.getRank();
				return Card.get(Rank.KING.getIndex() - (r.getIndex() - 1), card.getSuit());
			} else {
				Rank r = card.getRank();
				return Card.get(Rank.KING.getIndex() - r.getIndex(), card.getSuit());
			}
		} else {
			return card;
		}
	}

	/**
	 * The copy keeps the trump suit, leader and winner but takes the opposite ordering; every card
	 * is normalized with the trump suit's strain.
	 */
	public static QuavoniaTrick copyNormalizedHand(GameRules rules, QuavoniaTrick hand) {
		Strain strain = Strain.fromSuit(hand.trumpSuit);
		QuavoniaTrick copy = new QuavoniaTrick(hand.trumpSuit, hand.ordering.getOpposite());
		for (Card c : hand.getCards()) {
			c = normalizeCard(rules, c, strain);
			copy.addCard(c);
		}

		copy.setLeader(hand.leader);
		copy.winnerIndex = hand.getWinnerIndex();
		return copy;
	}

	public static CardSet normalizeCardSet(GameRules rules, CardSet cs, Strain strain) {
		boolean useStandardPips = strain.isNotrump() || !rules.isTwoOfSpadesTrump();
		CardSet newcs;
		// Under the two-of-spades rule in a trump hand, clubs, diamonds and hearts go through the
		// table while spades are rebuilt card by card. The size therefore starts without spades,
		// which are added back one at a time.
		if (!useStandardPips) {
			SuitBitmap newBm = new SuitBitmap();
			for (Suit s: Arrays.asList(new Suit[]{Suit.CLUBS, Suit.DIAMONDS, Suit.HEARTS})) {
				int suitMask = cs.bits.getSuitBits(s);
				suitMask = CardSet.FACTORY.tables.wrapMasks[suitMask];
				newBm.rankBits[s.getIndex()] = suitMask;
			}
			newBm.setBits(Suit.JOKERS, cs.bits.getSuitBits(Suit.JOKERS));
			newcs = new CardSet(newBm, cs.size - cs.countSuit(Suit.SPADES));
			// Spades from THREE to KING get the same shifted mirror as normalizeCard, so THREE
			// lands at KING's index minus THREE's plus one.
			for (int i = Rank.THREE.getIndex(); i <= Rank.KING.getIndex(); i++) {
				if (cs.contains(Card.get(i, Suit.SPADES))) {
					newcs.add(Card.get(Rank.KING.getIndex() - (i - 1), Suit.SPADES));
				}
			}

			// Spades ranked above the king of spades are carried over unchanged.
			Card kingOfSpades = Card.kingOfSpades;
			int rankStride = CardSetFactory.getInstance().rankStep;
			Suit kingSuit = kingOfSpades.getSuit();
			int suitBits = cs.bits.getSuitBits(kingSuit);
			CardSet kingOfSpadesSet;
			if (suitBits == 0) {
				kingOfSpadesSet = new CardSet();
			} else {
				CardSetFactory factory = CardSet.FACTORY;
				int fullSuitMask = factory.tables.allRanks;
				// Shifting the full mask past the king's rank group and masking with the spade
				// bits keeps only spades ranked above the king; with no spades at all, an empty
				// set is used.
				int higherBits = fullSuitMask << (kingOfSpades.getRankIndex() / rankStride + 1) * rankStride
						& fullSuitMask & suitBits;
				SuitBitmap higherBm = new SuitBitmap();
				higherBm.rankBits[kingSuit.getIndex()] = higherBits;
				kingOfSpadesSet = new CardSet(higherBm, factory.countBits(higherBits));
			}
			newcs.unionWith(kingOfSpadesSet);
		} else {
			// Otherwise all four plain suits go through the table and the size is unchanged.
			SuitBitmap newBm = new SuitBitmap();
			for (Suit s : Suit.SUITS_WITHOUT_JOKERS) {
				int suitMask = cs.bits.getSuitBits(s);
				suitMask = CardSet.FACTORY.tables.wrapMasks[suitMask];
				newBm.rankBits[s.getIndex()] = suitMask;
			}
			newBm.setBits(Suit.JOKERS, cs.bits.getSuitBits(Suit.JOKERS));
			newcs = new CardSet(newBm, cs.size);
		}

		return newcs;
	}

	/**
	 * Each argument is stringified into args itself, so the caller's array ends up holding
	 * strings, and %s placeholders take them in order. For example ("a=%s", 1, 2) gives "a=1 [2]"
	 * and ("%s-%s", 1) gives "1-%s"; a null template becomes "null".
	 */
	public static String formatTemplate(String template, Object... args) {
		String templateStr = String.valueOf(template);
		for (int i = 0; i < args.length; i++) {
			Object arg = args[i];
			try {
				arg = String.valueOf(arg);
			} catch (Exception e) {
				// An argument whose toString throws is logged and replaced by a marker naming its
				// class, identity hash and exception.
				String objectToString = arg.getClass().getName()
						+ '@' + Integer.toHexString(System.identityHashCode(arg));
				Logger.getLogger("com.google.common.base.Strings")
						.log(Level.WARNING, "Exception during lenientFormat for " + objectToString, e);
				arg = "<" + objectToString + " threw " + e.getClass().getName() + ">";
			}
			args[i] = arg;
		}

		StringBuilder builder = new StringBuilder(
				templateStr.length() + (16 * args.length));
		int templateStart = 0;
		int i = 0;
		while (i < args.length) {
			int placeholderStart = templateStr.indexOf("%s", templateStart);
			if (placeholderStart == -1) {
				break;
			}

			builder.append(templateStr, templateStart, placeholderStart);
			builder.append(args[i++]);
			templateStart = placeholderStart + 2;
		}

		builder.append(templateStr, templateStart, templateStr.length());

		// if we run out of placeholders, append the extra args in square braces
		if (i < args.length) {
			builder.append(" [");
			builder.append(args[i++]);
			while (i < args.length) {
				builder.append(", ");
				builder.append(args[i++]);
			}
			builder.append(']');
		}

		return builder.toString();
	}

	/**
	 * Rethrows virtual machine errors, ThreadDeath and LinkageError; for anything else it returns
	 * normally so the caller can go on handling t.
	 */
	public static void rethrowFatal(Throwable t) {
		if (t instanceof VirtualMachineError) {
			throw (VirtualMachineError) t;
		}
		if (t instanceof ThreadDeath) {
			throw (ThreadDeath) t;
		}
		if (t instanceof LinkageError) {
			throw (LinkageError) t;
		}
	}
}
