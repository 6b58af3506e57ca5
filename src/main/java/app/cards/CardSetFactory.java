/*
 * Creates and holds the shared factory that supplies rank and suit counts and the lookup tables
 * CardSet relies on, and offers static helpers that build CardSets from strings or collections.
 * getInstance fills the tables on its first call, storing the factory in instance before it does
 * so. parseCards calls getInstance first so the tables exist before any card is added.
 */
package app.cards;

import com.google.common.collect.ImmutableList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CardSetFactory {

	public int rankCount;
	public int suitCount = 4;
	public static CardSet EMPTY;
	/**
	 * Built whenever a factory is constructed; with four suits the joker branch of buildCardList
	 * is never reached.
	 */
	public final List<Card> defaultDeck = buildCardList(13, 4, 0);
	public final SuitTables tables = new SuitTables();
	public int rankStep;
	public int jokerCount = 0;
	public static CardSetFactory instance;
	public List<Card> cards;
	public List<Card> fullDeck;

	/**
	 * With dots, each group is one suit in SUITS_WITH_JOKERS order and each character a rank; z
	 * adds every rank from our highest card so far in that suit to the top, or the whole suit when
	 * it is empty. Without dots, parsing goes to Card.cardListFromString.
	 */
	public static CardSet parseCards(String cardSpec2) {
		// make sure the shared factory and its tables exist
		CardSetFactory.getInstance();
		CardSet cardset = new CardSet();
		if (cardSpec2.contains(".")) {
			String[] s = cardSpec2.split("\\.");
			int i = 0;
			for (String cardSpec : s) {
				String[] grp = cardSpec.split("");
				Suit suit = Suit.SUITS_WITH_JOKERS.get(i);
				for (String xx : grp) {
					if (!xx.equals("")) {
						if (xx.equals("z")) {
							Card cc = cardset.getTopCard(suit);
							int rank = (cc == null ? 0 : cc.getRankIndex());
							for (int cardCount = rank; cardCount < CardSet.FACTORY.rankCount; cardCount++) {
								cardset.add(Card.get(Rank.get(cardCount), suit));
							}
						}
						else cardset.add(Card.get(Rank.fromString(xx), suit));
					}
					
				}
				i += 1;
			}
		} else
		cardset.addAll(Card.cardListFromString(cardSpec2));
		return cardset;
			
		
	}
	public static CardSet fromCollection(Collection<Card> c) {
		CardSet cs = new CardSet();
		cs.addAll(c);
		return cs;
	}

	public static CardSet fromList(List<Card> lst) {
		CardSet cs = new CardSet();
		cs.addAll(lst);
		return cs;
	}

	public static CardSet copyOf(CardSet c) {
		CardSet cs = new CardSet();
		cs.addAll(c);
		return cs;
	}

	/**
	 * Only suit index 4 gets numJokers ranks; the result is an immutable Guava copy.
	 */
	public static List<Card> buildCardList(int ranksPerSuit, int numSuits, int numJokers) {
		List<Card> cards = new ArrayList<Card>();
		for (int suit = 0; suit < numSuits; suit++) {
			int count = suit == 4 ? numJokers : ranksPerSuit;
			for (int rank = 0; rank < count; rank++) {
				cards.add(Card.get(rank, suit));
			}
		}
		return ImmutableList.copyOf(cards);
	}

	public static CardSetFactory getInstance() {
		if (instance == null) {
			CardSetFactory f = new CardSetFactory();
			// Set before the tables are filled, so if new CardSet() near the end triggers
			// CardSet's static initializer, its getInstance call returns this object instead of
			// building another.
			instance = f;
			f.rankCount = 13;
			f.suitCount = 4;
			f.rankStep = 1;
			f.jokerCount = 0;
			SuitTables tables = f.tables;
			tables.allRanks = (1 << f.rankCount) - 1;
			tables.highBit = 1 << (f.rankCount - 1);
			tables.rankMasks = new int[f.rankCount];
			tables.rankComplements = new int[f.rankCount];
			tables.sumTable = new byte[1 << 7];
			tables.highestBit = new byte[1 << f.rankCount];
			tables.lowestBit = new byte[1 << f.rankCount];
			tables.wrapMasks = new int[1 << f.rankCount];
			tables.bitCount = new byte[1 << f.rankCount];
			// per bit pattern: highest set bit, number of set bits, lowest set bit
			for (int i = 1; i < 1 << tables.rankMasks.length; i++) {
				byte z = 0;
				byte c = 0;
				int x = i;
				while (x > 0) {
					int b = x & 0x1;
					if (b == 1) c++;
					x >>= 1;
					z++;
				}
				int cnt = 0;
				x = i;
				while ((x != 0) && ((x & 1) == 0)) {
					cnt++;
					x >>= 1;
				}
				// Example: i = 10 (binary 1010) gives highest bit 3, two set bits, lowest bit 1;
				// entry 0 stays zero in all three tables, so callers check for an empty suit
				// first.
				tables.highestBit[i] = --z;
				tables.bitCount[i] = c;
				tables.lowestBit[i] = (byte) cnt;
			}
			int mask = tables.allRanks;
			// rankMasks[i] keeps ranks i and up, rankComplements[i] the ranks below i; for i = 2
			// they are 8188 and 3.
			for (int i = 0; i < f.rankCount; i++) {
				tables.rankMasks[i] = mask;
				tables.rankComplements[i] = tables.allRanks & (mask ^ tables.allRanks);
				mask <<= 1;
				mask &= tables.allRanks;
			}
			// mirror the ranks below the ace, keep the rest in place
			int aceIndex = Rank.ACE.getIndex();
			int aceMask = (1 << aceIndex) - 1;
			int fulldeck = (1 << tables.rankMasks.length) - 1;
			int aceless = aceMask ^ fulldeck;
			// Each bit j below the ace index moves to aceIndex-1-j, reversing that range, while
			// the ace and higher bits stay put.
			for (int i = 0; i < 1 << tables.rankMasks.length; i++) {
				int rotated = 0;
				for (int j = 0; j < aceIndex; j++) {
					int test = 1 << (aceIndex - 1) >> j;
					if ((i & 1 << j) != 0) rotated |= test;
				}
				tables.wrapMasks[i] = rotated | (i & aceless);
			}
			int[] fillVal = new int[]{1, 2, 3, 4, 5, 6, 7};
			// Each 7-bit pattern maps to the sum of j+1 over its set bits j; pattern 5 gives 1+3 =
			// 4.
			for (int i = 0; i < 1 << 7; i++) {
				int x = 0;
				for (int j = 0; j < 7; j++) {
					if ((i & 1 << j) != 0) x += fillVal[j];
				}
				tables.sumTable[i] = (byte) x;
			}
			f.cards = buildCardList(f.rankCount, f.suitCount, f.jokerCount);
			CardSetFactory.EMPTY = new CardSet();
			f.fullDeck = f.cards;
		}
		return instance;
	}

	public CardSetFactory() {
	}


	/**
	 * bits must lie between 0 and 2^rankCount - 1, the table's range, or an
	 * ArrayIndexOutOfBoundsException follows.
	 */
	public int countBits(int bits) {
		return tables.bitCount[bits];
	}


}
