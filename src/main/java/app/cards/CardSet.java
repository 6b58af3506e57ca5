/*
 * Holds a set of cards as one int bitmask per suit, where bit i marks the card of rank index i,
 * and keeps a cached size that every mutator updates along with the bits. Besides the Set
 * operations, it answers play questions by scanning one suit's bits from the top rank downward
 * against a second CardSet passed as other. Ranks held by either set count as one unbroken block
 * during these scans. Rank count, rank step and the lookup tables for bit counts and highest or
 * lowest bits all come from the shared FACTORY.
 */
package app.cards;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CardSet implements Set<Card>, Serializable {

	/**
	 * Cached card count; add, remove, clear and unionWith keep it in step with bits, and equals
	 * compares it before the bitmaps.
	 */
	public int size;
	public SuitBitmap bits;
	public static final CardSetFactory FACTORY;

	static {
		FACTORY = CardSetFactory.getInstance();
	}

	public CardSet() {
		size = 0;
		bits = new SuitBitmap();
	}

	/**
	 * Uses b as its bitmap directly and derives size by counting each suit's bits, jokers
	 * included.
	 */
	public CardSet(SuitBitmap b) {
		bits = b;
		int c = 0;
		for (Suit s : Suit.SUITS_WITH_JOKERS) {
			c += countSuit(s);
		}
		size = c;
	}

	public CardSet(CardSet _c) {
		size = _c.size;
		bits = new SuitBitmap(_c.bits);
	}

	/**
	 * Takes count on trust; it must equal the number of set bits in b, as ofSuit ensures.
	 */
	public CardSet(SuitBitmap b, int count) {
		bits = b;
		size = count;
	}

	/**
	 * Counts ranks of suit s that neither set holds. Example: with 13 ranks and 10 of them in the
	 * union, it returns 3.
	 */
	public int countMissing(Suit s, CardSet other) {
		int mybits = bits.getBits(s);
		int combined = other.bits.getBits(s) | mybits;
		int nummissing = 0;
		int testbit = 1;
		for (int rank = 0; rank < FACTORY.rankCount; rank++) {
			if ((combined & testbit) == 0) nummissing++;
			testbit <<= 1;
		}
		return nummissing;
	}

	/**
	 * Walks down from the top rank through ranks held by either set, counting only ours, and stops
	 * at the first rank neither holds. Example: we hold 12 and 10, other holds 11, nobody holds 9,
	 * so the result is 2. The second loop finishes the current group of rankStep ranks; with the
	 * factory's step of 1 it never runs.
	 */
	public int countSequence(Suit s, CardSet other) {
		int step = FACTORY.rankStep;
		int lastrank = FACTORY.rankCount - 1;
		int mybits = bits.getBits(s);
		int otherbits = other.bits.getBits(s);
		int testbit = 1 << lastrank;
		boolean gap = ((mybits | otherbits) & testbit) == 0;
		int runlen = 0;
		// If the union holds every rank, testbit shifts to zero after rank 0 and the zero test
		// ends the loop.
		while (!gap) {
			if ((mybits & testbit) != 0) runlen++;
			testbit >>= 1;
			lastrank--;
			gap = ((mybits | otherbits) & testbit) == 0;
		}
		while (lastrank % step != 0) {
			testbit >>= 1;
			lastrank--;
			if ((mybits & testbit) != 0) runlen++;
		}
		return runlen;
	}

	/**
	 * Empty suits and suits of more than four cards are rejected. If all our cards sit in the top
	 * block the answer is true; with a nonempty block at most one card may lie outside it, and the
	 * result depends on whether we hold the (seqlen+1)-th and (seqlen+2)-th highest ranks other
	 * lacks; with no block it asks whether we hold the countInSuit-th such rank.
	 */
	public boolean hasStraight(Suit s, CardSet other) {
		int bitsInSuit = bits.getBits(s);
		int countInSuit = FACTORY.countBits(bitsInSuit);
		if (countInSuit == 0 || countInSuit > 4) return false;
		int seqlen = countSequence(s, other);
		if (countInSuit == seqlen) return true;
		if (seqlen > 0) {
			if (countInSuit > seqlen + 1) return false;
			return !hasHighCards(s, seqlen + 1, other) && hasHighCards(s, seqlen + 2, other);
		}
		return hasHighCards(s, countInSuit, other);
	}

	public boolean containsCard(Card c) {
		Suit s = c.getSuit();
		int bitsInSuit = bits.getBits(s);
		if (bitsInSuit == 0) return false;
		return ((1 << c.getRankIndex() & bitsInSuit) != 0);
	}

	/**
	 * Skips the block above c held by either set and reports whether we hold any rank above its
	 * first empty rank. For c at the top rank the first test bit lies outside the suit, so the
	 * result is false.
	 */
	public boolean hasNextHigher(Card c, CardSet other) {
		Suit s = c.getSuit();
		int bitsInSuit = bits.getBits(s);
		if (bitsInSuit == 0) return false;
		int otherbits = other.bits.getBits(s);
		int testbit = 1 << c.getRankIndex() + 1;
		int testrank = c.getRankIndex() + 1;
		boolean gap = ((bitsInSuit | otherbits) & testbit) == 0;
		while (!gap) {
			testbit <<= 1;
			testrank++;
			gap = ((bitsInSuit | otherbits) & testbit) == 0;
		}
		gap = (bitsInSuit & testbit) == 0;
		while (gap && testrank <= FACTORY.rankCount - 1) {
			testbit <<= 1;
			testrank++;
			gap = (bitsInSuit & testbit) == 0;
		}
		return (bitsInSuit & testbit) != 0;
	}

	/**
	 * True when we hold at least one card in the top block of suit s.
	 */
	public boolean hasRun(Suit s, CardSet other) {
		return countSequence(s, other) >= 1;
	}

	/**
	 * Walks from the top rank to our highest card in s, with gapcount starting at 1 and rising for
	 * each rank neither set holds, so at most maxgap-1 such ranks may lie above our card. Then
	 * counts our cards downward while the union stays unbroken, stopping once numcards are found.
	 */
	public boolean canTakeRun(Suit s, int numcards, int maxgap, CardSet other) {
		int bitsInSuit = bits.getBits(s);
		int otherbits = other.bits.getBits(s);
		int testbit = FACTORY.tables.highBit;
		int gapcount = 1;
		boolean gap = (bitsInSuit & testbit) == 0;
		while (gap && gapcount <= maxgap && testbit > 0) {
			if ((otherbits & testbit) == 0) gapcount++;
			testbit >>= 1;
			gap = ((bitsInSuit) & testbit) == 0;
		}
		int runlen = 0;
		if (!gap && gapcount <= maxgap) {
			boolean scanningrun = true;
			while (scanningrun) {
				if ((bitsInSuit & testbit) != 0) runlen++;
				testbit >>= 1;
				scanningrun = runlen < numcards && ((otherbits | bitsInSuit) & testbit) != 0;
			}
		}
		return runlen >= numcards;
	}

	/**
	 * Tests whether we hold the numcards-th rank from the top among ranks other lacks. Example:
	 * numcards 2 and other holds 12 but not 11 or 10, so rank 10 is tested. Zero or negative
	 * numcards gives false.
	 */
	public boolean hasHighCards(Suit s, int numcards, CardSet other) {
		int bitsInSuit = bits.getBits(s);
		int otherbits = other.bits.getBits(s);
		int testbit = 1 << (FACTORY.rankCount - 1);
		int unseen = 0;
		// walk down to the numcards-th rank from the top that the other side does not hold
		while (unseen < numcards) {
			if ((otherbits & testbit) == 0) unseen++;
			if (unseen < numcards) testbit >>= 1;
		}
		return numcards > 0 && (bitsInSuit & testbit) != 0;
	}

	public boolean hasSuit(Suit s) {
		int v = bits.rankBits[s.getIndex()];
		return !(v == 0);
	}

	/**
	 * With no trump only isValidHand counts; with no lead, or lead equal to trump, the set must
	 * also hold trump. With a distinct lead and no lead rank missing from both sides, it needs
	 * trump or lead cards; otherwise a set made only of the top lead block passes at once, while
	 * any trump card or a block shorter than missing ranks plus one fails it.
	 */
	public boolean canPlay(Suit lead, Suit trump, CardSet other) {
		boolean canPlay = true;
		if (trump == null) canPlay = isValidHand(lead, other);
		else if (lead == null) {
			canPlay = hasSuit(trump) && isValidHand(lead, other);
		} else {
			if (trump == lead) canPlay = hasSuit(trump) && isValidHand(lead, other);
			else {
				if (countMissing(lead, other) == 0) {
					canPlay = (hasSuit(trump) || hasSuit(lead)) && isValidHand(null, other);
				} else {
					int tp = countSequence(lead, other);
					if (size == tp) return true;
					if (hasSuit(trump) || tp < countMissing(lead, other) + 1) canPlay = false;
					else canPlay = isValidHand(null, other);
				}
			}
		}
		return canPlay;
	}

	/**
	 * Rejects jokers. For a led suit, the top block must be at least as long as the count of ranks
	 * neither side holds, unless the whole set lies in it. Each plain suit we hold must then lie
	 * wholly in its top block or have a block at least as long as its missing-rank count.
	 */
	public boolean isValidHand(Suit led, CardSet other) {
		if (hasSuit(Suit.JOKERS)) return false;
		if (led != null) {
			int countsuit = countMissing(led, other);
			int playable = countSequence(led, other);
			int total = size;
			if (countsuit > playable && total != playable) return false;
		}
		for (Suit s : Suit.SUITS_WITHOUT_JOKERS) {
			int countsuit = countSuit(s);
			int testrun = countSequence(s, other);
			if (countsuit > 0 && countsuit != testrun) {
				if (testrun < countMissing(s, other)) return false;
			}
		}
		return true;
	}

	/**
	 * Order follows the iterator: suits by index, ranks ascending.
	 */
	public List<Card> toList() {
		List<Card> cards = new ArrayList<Card>();
		Iterator<Card> it = iterator();
		while (it.hasNext()) cards.add(it.next());
		return cards;
	}

	@Override
	public boolean addAll(Collection<? extends Card> impls) {
		boolean wasAdded = false;
		for (Card c : impls) wasAdded |= add(c);
		return wasAdded;
	}

	/**
	 * ORs set's words into ours in place, leaving set unchanged, and recounts size; returns
	 * whether size changed, meaning some card was added. set's word array must be at least as long
	 * as ours.
	 */
	public boolean unionWith(CardSet set) {
		int _size = size;
		int[] x = bits.rankBits;
		int[] y = set.bits.rankBits;
		int c = 0;
		for (int i = 0; i < x.length; i++) {
			x[i] = x[i] | y[i];
			c += FACTORY.countBits(x[i]);
		}
		size = c;
		return _size != c;
	}

	public CardSet ofSuit(Suit s) {
		int bitsint = bits.getBits(s);
		int count = FACTORY.countBits(bitsint);
		SuitBitmap sbits = new SuitBitmap();
		sbits.rankBits[s.getIndex()] = bitsint;
		CardSet cs = new CardSet(sbits, count);
		return cs;
	}

	@Override
	public void clear() {
		SuitBitmap sbits = bits;
		for (int i = 0; i < sbits.rankBits.length; i++) sbits.rankBits[i] = 0;
		size = 0;
	}

	@Override
	public boolean contains(Object o) {
		Card c = (Card) o;
		return bits.containsCard(c);
	}

	/**
	 * Only CardSet arguments are accepted; each of its suit words must be a subset of ours, and
	 * the loop stops at the first suit that fails.
	 */
	@Override
	public boolean containsAll(Collection<?> clctn) {
		if (!(clctn instanceof CardSet)) throw new UnsupportedOperationException("for efficiency, use Cards");
		CardSet mine = this;
		CardSet other = (CardSet) clctn;
		SuitBitmap sbits = mine.bits;
		SuitBitmap otherbits = other.bits;
		boolean containsall = true;
		for (int i = 0; i < sbits.rankBits.length; i++) {
			containsall &= otherbits.rankBits[i] == (otherbits.rankBits[i] & sbits.rankBits[i]);
			if (!containsall) break;
		}
		return containsall;
	}

	/**
	 * Null for an empty suit, since the table entry for zero would read as rank 0.
	 */
	public Card getTopCard(Suit s) {
		int sint = bits.getBits(s);
		if (sint == 0) return null;
		int bint = FACTORY.tables.highestBit[sint];
		return Card.get(bint, s.getIndex());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || (CardSet.class != o.getClass())) return false;
		CardSet cs = (CardSet) o;
		if (size != cs.size) return false;
		return bits.equals(cs.bits);
	}

	/**
	 * Tries three tests on c's suit in order: a second card right under our top card, then the
	 * gogold pattern, then a card of ours above c followed by few missing ranks; otherwise it
	 * returns our lowest card of the suit. maxgap caps the ranks other lacks that the later tests
	 * allow.
	 */
	public Card findHigher(Card c, CardSet async) {
		Suit s = c.getSuit();
		int maxgap = 5;
		// With maxgap equal to rankCount the gap limit can never be exceeded, so this only asks
		// whether we hold another card below our top one before the first rank neither side holds.
		if (canTakeRun(s, 2, FACTORY.rankCount, async)) {
			Card top = getTopCard(s);
			if (top.getRankIndex() > c.getRankIndex()) return top;
			return lowestCardOf(s);
		}

		boolean gogold = false;
		Integer wantedSkips = 1;
		int mybits = bits.getBits(s);
		if (mybits != 0) {
			int otherbits = async.bits.getBits(s);
			int combined = mybits | otherbits;
			int testrank = FACTORY.rankCount - 1;
			int testbit = 1 << testrank;
			int gapcount = 0;
			// walk down from the top to our highest card, counting ranks the other side lacks
			while ((mybits & testbit) == 0 && gapcount <= maxgap && testbit > 0) {
				if ((otherbits & testbit) == 0) gapcount++;
				testbit >>= 1;
				testrank--;
			}
			if (gapcount <= maxgap) {
				int runlen = 0;
				if ((mybits & testbit) != 0) {
					do {
						if ((mybits & testbit) != 0) runlen++;
						if ((otherbits & testbit) == 0) gapcount++;
						testbit >>= 1;
						testrank--;
					} while (runlen < 1 && (combined & testbit) != 0);
				}
				// The do-while stops right after our top card, so runlen is 1 whenever that card
				// was reached.
				if (runlen == 1) {
					int skipped = 0;
					// Walks down to our next card that other lacks, or to rank 0, counting ranks
					// neither side holds as skipped; the pattern needs exactly one such rank, then
					// at least two of our cards in the unbroken run starting there, with missing
					// ranks net of found cards within maxgap.
					while (true) {
						boolean mine = (mybits & testbit) != 0;
						if (mine && (otherbits & testbit) == 0 || testrank <= 0) {
							if (wantedSkips == null ? skipped == 0 : wantedSkips.intValue() != skipped) break;
							int found = 0;
							for (; found < 2 && (combined & testbit) != 0; testbit >>= 1) {
								if ((mybits & testbit) != 0) found++;
								if ((otherbits & testbit) == 0) gapcount++;
							}
							gogold = found >= 2 && gapcount - found + 1 <= maxgap;
							break;
						}
						if (!mine && (otherbits & testbit) == 0) skipped++;
						if ((otherbits & testbit) == 0) gapcount++;
						testbit >>= 1;
						testrank--;
					}
				}
			}
		}

		// gogold only passes with our top card plus at least two lower cards, so a second card is
		// always found below.
		if (gogold) {
			// second highest card held in the suit
			Card nextTop = null;
			// Shifts a copy left until its top held bit reaches the top rank, counting test down,
			// then steps once and repeats. Example: ranks 12 and 9 give test 12, then 9.
			int ltrumps = bits.getBits(s);
			if (ltrumps != 0 && FACTORY.countBits(ltrumps) != 1) {
				int test = FACTORY.rankCount - 1;
				int testbit = 1 << test;
				while ((ltrumps & testbit) != testbit) {
					test--;
					ltrumps <<= 1;
				}
				test--;
				ltrumps <<= 1;
				while ((ltrumps & testbit) != testbit) {
					test--;
					ltrumps <<= 1;
				}
				nextTop = Card.get(test, s.getIndex());
			}
			if (nextTop.getRankIndex() > c.getRankIndex()) return nextTop;
			else return lowestCardOf(s);
		}

		// From just above c, walks up the block held by either side; at our first card, skips to
		// the first empty rank, counts ranks other lacks from there to the top starting at 1, and
		// returns our next card above c if that stays within maxgap.
		Suit s1 = c.getSuit();
		int suitbits = bits.getBits(s1);
		if (suitbits != 0) {
			int otherbits = async.bits.getBits(s1);
			int testrank = c.getRankIndex() + 1;
			int testbit = 1 << testrank;
			int combined = suitbits | otherbits;
			while ((combined & testbit) != 0) {
				if ((suitbits & testbit) != 0) {
					// move past the rest of this run
					while (testrank < FACTORY.rankCount) {
						testbit <<= 1;
						testrank++;
						if ((otherbits & testbit) == 0 && (suitbits & testbit) == 0) break;
					}
					int missing = 1;
					for (; missing <= maxgap && testrank < FACTORY.rankCount; testrank++) {
						if ((otherbits & testbit) == 0) missing++;
						testbit <<= 1;
					}
					if (missing <= maxgap) return nextCardAbove(c);
					break;
				}
				testbit <<= 1;
				testrank++;
			}
		}
		return lowestCardOf(c.getSuit());
	}


	/**
	 * Returns the card at position index in suit-then-rank order, or null when index is negative
	 * or not below the card count.
	 */
	public Card get(int index) {
		int i = 0;
		int z = 0;
		for (long c : bits.rankBits) {
			int x = 0;
			while (c > 0) {
				if ((c & 0x1) == 0x1) {
					if (i == index) return Card.get(x, z);
					i++;
				}
				x++;
				c >>= 1;

			}
			z++;
		}
		return null;
	}

	@Override
	public int hashCode() {
		int hash = 31 * size;
		hash += bits.hashCode();
		return hash;
	}

	@Override
	public boolean isEmpty() {
		boolean isEmpty = true;
		for (int i = 0; i < bits.rankBits.length; i++) {
			isEmpty &= bits.rankBits[i] == 0;
			if (!isEmpty) break;
		}
		return isEmpty;
	}

	@Override
	public Iterator<Card> iterator() {
		return new CardSetIterator(bits);
	}

	public int countSuit(Suit s) {
		int bits = this.bits.getBits(s);
		return FACTORY.countBits(bits);
	}

	/**
	 * When rmvd is true the bit is set, so the XOR clears it and size drops only for a present
	 * card.
	 */
	@Override
	public boolean remove(Object o) {
		Card c = (Card) o;
		int suitIndex = c.getSuitIndex();
		int mask = 1 << c.getRankIndex();
		int[] rankBits = bits.rankBits;
		boolean rmvd = (rankBits[suitIndex] & mask) != 0;
		if (rmvd) rankBits[suitIndex] ^= mask;
		if (rmvd) size--;
		return rmvd;
	}

	@Override
	public boolean removeAll(Collection<?> clctn) {
		boolean wasRemoved = false;
		for (Object c : clctn) wasRemoved |= remove(c);
		return wasRemoved;
	}

	@Override
	public boolean retainAll(Collection<?> clctn) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean add(Card e) {
		if (!bits.containsCard(e)) {
			int[] rankBits = bits.rankBits;
			rankBits[e.getSuitIndex()] |= 1 << e.getRankIndex();
			size++;
			return true;
		} else return false;
	}

	@Override
	public int size() {
		return size;
	}

	/**
	 * Rounds c's rank up to the last rank of its rankStep group and returns our lowest card above
	 * it, or null. With step 1, rank 4 looks from rank 5; with step 2 it would give highbit 5 and
	 * start at 6.
	 */
	public Card nextCardAbove(Card c) {
		int step = FACTORY.rankStep;
		Suit s = c.getSuit();
		int bitsInSuit = bits.getBits(s);
		if (bitsInSuit == 0) return null;
		int highbit = ((c.getRankIndex() + step) / step) * step - 1;
		int all = FACTORY.tables.allRanks;
		int mask = all << (highbit + 1);
		bitsInSuit = bitsInSuit & mask;
		if (bitsInSuit == 0) return null;
		int bint = FACTORY.tables.lowestBit[bitsInSuit];
		Card lowest = Card.get(bint, s.getIndex());
		return lowest;
	}

	@Override
	public Object[] toArray() {
		return toList().toArray();
	}

	@Override
	public <T> T[] toArray(T[] ts) {
		return toList().toArray(ts);
	}

	/**
	 * Suits are separated by dots, but the dot before the joker group is left out when there are
	 * no jokers.
	 */
	@Override
	public String toString() {
		StringBuilder cstring = new StringBuilder();
		boolean skippedFirst = false;
		for (Suit s : Suit.SUITS_WITH_JOKERS) {
			CardSet cs = ofSuit(s);
			if (skippedFirst && !((s == Suit.JOKERS) && cs.size == 0)) cstring.append(".");
			skippedFirst = true;
			Iterator<Card> it = cs.iterator();
			while (it.hasNext()) {
				Card c = it.next();
				cstring.append(c.getRank().toString());
			}
		}
		return cstring.toString();
	}

	public Card lowestCardOf(Suit s) {
		int sint = bits.getBits(s);
		if (sint == 0) return null;
		int bint = FACTORY.tables.lowestBit[sint];
		return Card.get(bint, s.getIndex());
	}

	/**
	 * Null if we lack c; otherwise returns our lowest card in the unbroken block below c, or c
	 * itself if none. For rank 0 the shift count -1 wraps to 31, outside the suit's ranks, so c
	 * comes back.
	 */
	public Card nextLowerCard(Card c, CardSet other) {
		Suit s = c.getSuit();
		int bitsInSuit = bits.getBits(s);
		if (!containsCard(c)) return null;
		int otherbits = other.bits.getBits(s);
		int testrank = c.getRankIndex() - 1;
		int testbit = 1 << testrank;
		Integer lower = null;
		boolean gap = ((otherbits | bitsInSuit) & testbit) != 0;
		while (gap) {
			if ((bitsInSuit & testbit) != 0) lower = testrank;
			testbit >>= 1;
			testrank -= 1;
			gap = ((otherbits | bitsInSuit) & testbit) != 0;
		}
		if (lower != null) {
			return Card.get(lower, s.getIndex());
		}
		return c;
	}

	/**
	 * Counts ranks neither side holds from the rankStep group above c's to the top. Example: step
	 * 1, c at rank 9, 13 ranks: ranks 10 to 12 are tested.
	 */
	public int countHigherGroup(Card c, CardSet other) {
		int step = FACTORY.rankStep;
		Suit s = c.getSuit();
		int bitsInSuit = bits.getBits(s);
		int highbit = ((c.getRankIndex() + step) / step) * step;
		int otherbits = other.bits.getBits(s);
		int testbit = 1 << highbit;
		int count = 0;
		boolean gap = ((otherbits | bitsInSuit) & testbit) == 0;
		while (highbit < FACTORY.rankCount) {
			if (gap) count++;
			testbit <<= 1;
			highbit += 1;
			gap = ((otherbits | bitsInSuit) & testbit) == 0;
		}
		return count;
	}

	/**
	 * Walks a private copy of the words, consuming bits, so later changes to the set do not show
	 * up.
	 */
	public class CardSetIterator implements Iterator {

		public final int[] words;
		public int suitIndex;
		public int rankIndex;
		public int count;

		public CardSetIterator(SuitBitmap _bits) {
			count = _bits.rankBits.length;
			words = Arrays.copyOf(_bits.rankBits, count);
			suitIndex = 0;
			rankIndex = 0;
		}

		@Override
		public boolean hasNext() {
			while (suitIndex < count) {
				if (words[suitIndex] != 0) {
					while ((words[suitIndex] & 1) == 0) {
						words[suitIndex] >>= 1;
						rankIndex++;
					}
					return true;
				} else {
					rankIndex = 0;
					suitIndex += 1;
				}
			}
			return false;
		}

		@Override
		public Object next() {
			if (hasNext()) {
				Card c = Card.get(rankIndex, suitIndex);
				rankIndex += 1;
				words[suitIndex] >>= 1;
				return c;
			} else {
				return null;
			}
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("Not supported yet.");
		}
	}

}
