/*
 * Tracks one four-seat trick-taking hand: the cards left in each seat's hand, per-seat played,
 * unseen and revealed cards, finished tricks, the trick in progress and a matrix of suits each
 * seat is known to lack. onCardPlayed checks that the mover holds the card and that it is legal,
 * then calls playCard. playCard updates the trick and the per-seat lists, and after the fourth
 * card sets ROUND_OVER. advance must then run to score the trick and hand the lead to the winner,
 * or to end the game. Subclasses supply trick creation, legal-move rules and scoring.
 */
package app.spades;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.CardSetFactory;
import app.cards.Strain;
import app.cards.Suit;
import app.cards.SuitBitmap;
import app.cards.SuitTables;
import app.cards.Trick;
import app.cards.ValueList;
import app.rennenix.GameStateImpl;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractBridgeState implements GameView {
    public Integer playerToMove;
    public List<Trick> tricks;
    public Trick currentTrick;
    public ValueList hands;
    public ValueList revealedHands;
    public int dealer;
    /**
     * Holds ROUND_START, ROUND_OVER or GAME_OVER; playCard sets ROUND_OVER on a trick's fourth
     * card and advance moves on to ROUND_START or GAME_OVER.
     */
    public int state;
    public CardSet playedCards;
    public CardSet notPlayedCards;
    /**
     * Gains the four cards of each finished trick in playCard and is never cleared in this class;
     * combineCards and getPlayableMatrixFor read it.
     */
    public CardSet ignoreCards;
    public ValueList unseenHands;
    public Collection<Card> deck;
    public ValueList playedHands;
    public CardSet excludedCards;
    /**
     * Indexed [seat][suit index]; markKnownVoid only ever sets entries to true, so a void once
     * found stays recorded.
     */
    public boolean[][] knownVoids;
    public final GameOptions deal;
    public static final Logger logger = LoggerFactory.getLogger(AbstractBridgeState.class);

    public static final int ROUND_START = 0;
    public static final int ROUND_OVER = 1;
    public static final int GAME_OVER = 2;

    /**
     * excludedCards ends up as every factory card not in cards; with null cards it stays null,
     * which equals and hashCode both allow for.
     */
    public AbstractBridgeState(GameOptions deal, Collection<Card> cards) {
        this.deal = deal;
        if (cards != null) {
            List<Card> cards2 = CardSetFactory.getInstance().cards;

            CardSet excludedCards = new CardSet();
            excludedCards.addAll(cards2);
            this.excludedCards = excludedCards;
            this.excludedCards.removeAll(cards);
        }
    }

    @Override
    public String describeCard(Card c) {
        // Casts this to GameStateImpl, so a subclass that is not one throws ClassCastException;
        // the text has the form doTest("phase", "card");.
        return "doTest(\"" + ((GameStateImpl) this).getPhase() + "\", \"" + c.toString() + "\");";
    }

    @Override
    public CardSet getLeadCards() {
        // Returns the field itself, so a caller that changes the set changes this state.
        return this.ignoreCards;
    }

    @Override
    public boolean isTrickComplete() {
        // True only at GAME_OVER; getCurrentSeat relies on this to return null once the game has
        // ended.
        return this.state == GAME_OVER;
    }

    // Keeps one card of each run of equivalent cards; cards in the ignore set do not break a run.
    @Override
    public CardSet combineCards(CardSet cardSet, CardSet other) {
        // toIgnore merges the caller's extra cards with ignoreCards; both kinds are treated the
        // same below.
        CardSet toIgnore = CardSetFactory.copyOf(other);
        toIgnore.unionWith(this.ignoreCards);

        CardSet emptyCards = CardSetFactory.EMPTY;
        SuitBitmap result = new SuitBitmap();

        for (Suit suit : Suit.SUITS_WITH_JOKERS) {
            int selectedBits = cardSet.bits.getBits(suit);
            int ignoredBits = toIgnore.bits.getBits(suit);
            int emptyBits = emptyCards.bits.getBits(suit);
            SuitTables layout = CardSet.FACTORY.tables;
            // Ranks set in EMPTY's bits for this suit and not ignored; the else branch keeps a
            // selected card at such a rank without touching the run flag.
            int gapBits = emptyBits & (layout.allRanks ^ ignoredBits);
            int heldBits = ignoredBits | selectedBits;
            int acumulator = 0;
            boolean bridged = false;
            // Scans from highest to lowest rank. At a held rank the first selected card of a run
            // is kept and bridged is set, so later selected cards in that run are dropped, while
            // ignored cards pass without ending the run. For example, with K, Q and 10 selected, J
            // ignored and A unheld: A clears bridged, K is kept, Q is dropped, J passes and 10 is
            // dropped, leaving only K.
            for (int rankBit = layout.highBit; rankBit != 0; rankBit >>= 1) {
                if ((rankBit & gapBits) == 0) {
                    if ((heldBits & rankBit) != 0) {
                        if (!bridged && (selectedBits & rankBit) != 0) {
                            acumulator |= rankBit;
                            bridged = true;
                        }
                        continue;
                    }
                } else if ((selectedBits & rankBit) != 0) {
                    acumulator |= rankBit;
                    continue;
                }
                // Reached at a rank that is neither held nor a selected gap rank; this ends the
                // run, so the next selected card is kept.
                bridged = false;
            }
            result.rankBits[suit.getIndex()] = acumulator;
        }

        CardSet cardSet1 = new CardSet(result);
        return cardSet1;
    }

    @Override
    public boolean isRoundOver() {
        return this.state == ROUND_OVER;
    }

    public Collection<Card> getDealTricks() {
        return getOptions().getDeck();
    }

    /**
     * Starts from playedHands and puts revealedHands' entry in the one slot for seat; the loop
     * runs exactly once.
     */
    public ValueList getKnownHand(int seat) {
        ValueList copy = new ValueList(this.playedHands);
        for (int i = seat, size = 1; i < seat + size; i++) {
            copy.values.set(i, this.revealedHands.values.get(i));
        }
        return copy;
    }

    @Override
    public CardSet getCardsForPlayer(int seat) {

        // Removes from the deck every card in each entry of getKnownHand(seat): played cards for
        // other seats and revealed cards for seat.
        CardSet copy = CardSetFactory.fromCollection(this.deck);
        for (CardSet knownHand : getKnownHand(seat)) {
            copy.removeAll(knownHand);
        }
        return copy;
    }

    public boolean differsInSuit(Suit suit, Card c, int seat) {
        // Hook used by markKnownVoid; the seat argument is not read here.
        return suit != c.getSuit();
    }

    /**
     * Applies an already finished trick to hands, revealedHands, playedHands and unseenHands only;
     * state, playerToMove, tricks, currentTrick and the played, not-played and ignore sets are
     * left unchanged.
     */
    public final void replayTrick(Trick trick) {
        if (trick.size() == 0) {
            return;
        }
        int currentIndex = trick.getLeader();
        Suit leadSuit = trick.getLeadSuit();
        for (int i = 0; i < trick.size(); i++) {
            Card card = trick.get(i);
            this.hands.getHand(currentIndex).remove(card);
            this.revealedHands.getHand(currentIndex).add(card);
            this.playedHands.getHand(currentIndex).add(card);
            this.unseenHands.getHand(currentIndex).remove(card);
            // The leader gets a null suit so it is never marked void; seats then follow clockwise
            // mod 4.
            markKnownVoid(i == 0 ? null : leadSuit, trick.get(i), currentIndex);
            currentIndex = (currentIndex + 1) % 4;
        }
    }

    public void markKnownVoid(Suit suit, Card card, int seat) {
        // A null suit means the card led the trick, so it cannot reveal a void.
        if (suit == null) {
            return;
        }
        // For example, if hearts were led and seat 2 plays a club, knownVoids[2][hearts index]
        // becomes true.
        if (differsInSuit(suit, card, seat)) {
            this.knownVoids[seat][suit.getIndex()] |= differsInSuit(suit, card, seat);
        }
    }

    @Override
    public ValueList getHands() {
        return this.hands;
    }

    @Override
    public Integer getCurrentSeat() {
        // After GAME_OVER no seat moves; during ROUND_OVER playerToMove is already null.
        if (isTrickComplete()) {
            return null;
        }
        return this.playerToMove;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            // Only objects of the exact same runtime class can be equal; all sixteen fields are
            // compared, and knownVoids by deep content.
            if (getClass() == (o.getClass())) {
                AbstractBridgeState that = (AbstractBridgeState) o;
                if (this.dealer != that.dealer) {
                    return false;
                }
                if (this.state != that.state) {
                    return false;
                }
                if ((this.deal != null) ? !this.deal.equals(that.deal) : (that.deal != null)) {
                    return false;
                }
                if ((this.playedHands != null) ? !this.playedHands.equals(that.playedHands) : (that.playedHands != null)) {
                    return false;
                }
                if ((this.unseenHands != null) ? !this.unseenHands.equals(that.unseenHands) : (that.unseenHands != null)) {
                    return false;
                }
                if ((this.revealedHands != null) ? !this.revealedHands.equals(that.revealedHands) : (that.revealedHands != null)) {
                    return false;
                }
                if ((this.currentTrick != null) ? !this.currentTrick.equals(that.currentTrick) : (that.currentTrick != null)) {
                    return false;
                }
                if ((this.deck != null) ? !this.deck.equals(that.deck) : (that.deck != null)) {
                    return false;
                }
                if ((this.hands != null) ? !this.hands.equals(that.hands) : (that.hands != null)) {
                    return false;
                }
                if ((this.playedCards != null) ? !this.playedCards.equals(that.playedCards) : (that.playedCards != null)) {
                    return false;
                }
                if ((this.notPlayedCards != null) ? !this.notPlayedCards.equals(that.notPlayedCards) : (that.notPlayedCards != null)) {
                    return false;
                }
                if ((this.ignoreCards != null) ? !this.ignoreCards.equals(that.ignoreCards) : (that.ignoreCards != null)) {
                    return false;
                }
                if ((this.playerToMove != null) ? !this.playerToMove.equals(that.playerToMove) : (that.playerToMove != null)) {
                    return false;
                }
                if ((this.tricks != null) ? !this.tricks.equals(that.tricks) : (that.tricks != null)) {
                    return false;
                }
                if (!Arrays.deepEquals(this.knownVoids, that.knownVoids)) {
                    return false;
                }
                if (this.excludedCards != null) {
                    return this.excludedCards.equals(that.excludedCards);
                } else if (that.excludedCards != null) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public GameOptions getOptions() {
        return this.deal;
    }

    @Override
    public void advance() {
        // Only valid after a fourth card; otherwise it throws.
        if (this.state != ROUND_OVER) {
            throw new RuntimeException("bad state");
        }
        scoreTrick(this.currentTrick);
        this.tricks.add(this.currentTrick);
        // An empty hand for the trick's winner is taken as the end of the game, and currentTrick
        // is then left null.
        if (this.hands.getHand(this.currentTrick.getWinnerIndex()).size == 0) {
            this.state = GAME_OVER;
            this.currentTrick = null;
        } else {
            // The winner leads the new trick from createTrick.
            this.playerToMove = this.currentTrick.getWinnerIndex();
            this.state = ROUND_START;
            this.currentTrick = createTrick();
            this.currentTrick.setLeader(this.playerToMove);
        }
    }

    @Override
    public Strain getTrick() {
        return Strain.NOTRUMP;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal states hash alike; the value changes with every
        // card played.
        int result = (this.deal != null) ? this.deal.hashCode() : 0;
        result = 31 * result + ((this.playedHands != null) ? this.playedHands.hashCode() : 0);
        result = 31 * result + ((this.unseenHands != null) ? this.unseenHands.hashCode() : 0);
        result = 31 * result + ((this.revealedHands != null) ? this.revealedHands.hashCode() : 0);
        result = 31 * result + ((this.currentTrick != null) ? this.currentTrick.hashCode() : 0);
        result = 31 * result + this.dealer;
        result = 31 * result + ((this.deck != null) ? this.deck.hashCode() : 0);
        result = 31 * result + ((this.hands != null) ? this.hands.hashCode() : 0);
        result = 31 * result + ((this.playedCards != null) ? this.playedCards.hashCode() : 0);
        result = 31 * result + ((this.notPlayedCards != null) ? this.notPlayedCards.hashCode() : 0);
        result = 31 * result + ((this.ignoreCards != null) ? this.ignoreCards.hashCode() : 0);
        result = 31 * result + ((this.playerToMove != null) ? this.playerToMove.hashCode() : 0);
        result = 31 * result + this.state;
        result = 31 * result + ((this.tricks != null) ? this.tricks.hashCode() : 0);
        result = 31 * result + Arrays.deepHashCode(this.knownVoids);
        result = 31 * result + ((this.excludedCards != null) ? this.excludedCards.hashCode() : 0);
        return result;
    }

    @Override
    public void playCard(Card card) {
        // Must only be called while a seat is to move: getCurrentSeat returns null at ROUND_OVER
        // and GAME_OVER, and unboxing it throws NullPointerException. No ownership or legality
        // check is made here.
        int currentSeat = getCurrentSeat();
        this.hands.getHand(this.playerToMove).remove(card);

        this.currentTrick.addCard(card);
        // The first card passes a null suit, so it never marks a void.
        markKnownVoid(this.currentTrick.size() == 1 ? null : this.currentTrick.getLeadSuit(), card, currentSeat);

        this.unseenHands.getHand(currentSeat).remove(card);
        this.playedHands.getHand(currentSeat).add(card);
        // playedCards, notPlayedCards and ignoreCards change only once the trick is full, whereas
        // the per-seat lists change on every card.
        if (this.currentTrick.size() == 4) {
            this.playerToMove = null;
            this.state = ROUND_OVER;

            Trick trick = this.currentTrick;
            this.playedCards.addAll(trick.getCards());
            this.notPlayedCards.removeAll(trick.getCards());
            this.ignoreCards.addAll(trick.getCards());
        } else {
            // Seats go clockwise and wrap, so seat 3 is followed by seat 0.
            this.playerToMove = (this.playerToMove + 1) % 4;
        }

    }

    @Override
    public boolean isKnownVoid(int i, Suit suit) {
        return this.knownVoids[i][suit.getIndex()];
    }

    @Override
    public int[] getScoreDeltas(int mySeat) {
        // For each seat, the trick count minus its known-card count from getKnownHand; if
        // getTrickCount is 13 and seat 1 has 5 known cards, result[1] is 8.
        int trickCount = getOptions().getTrickCount();
        int[] result = new int[4];
        ValueList known = getKnownHand(mySeat);
        for (int i = 0; i < result.length; i++) {
            CardSet cardSet = known.getHand(i);
            result[i] = trickCount - cardSet.size;

        }
        return result;
    }

    @Override
    public boolean[][] getPlayableMatrix() {
        return this.knownVoids;
    }

    @Override
    public CardSet getLegalCards() {
        // playerToMove is unboxed, so this throws NullPointerException between tricks and after
        // the game ends.
        return computeLegalMoves(tricks, currentTrick, hands, playerToMove);
    }

    @Override
    public ValueList getHandsFor(int seat) {
        // The seat's view: its own actual hand, with unseenHands for the other seats.
        ValueList copy = new ValueList(this.unseenHands);
        for (int i = seat, size = 1; i < seat + size; i++) {
            copy.values.set(i, this.hands.values.get(i));
        }
        return copy;
    }

    @Override
    public CardSet getKitty() {
        return this.playedCards;
    }

    @Override
    public Trick getCurrentTrick() {
        // Returns the most recently finished trick, or null before one is recorded; the trick in
        // progress comes from getLastTrick.
        Trick trick = null;
        List<Trick> clone = this.tricks;
        if (clone.size() > 0) {
            trick = clone.get(clone.size() - 1);
        }
        return trick;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();

        result.append(new StringBuilder("playerToMove: ").append(this.playerToMove).append(" dealer: ").append(this.dealer).append(" state: ").append(this.state).append("\n").toString());
        result.append("tricks: " + this.tricks + "\n");
        result.append("currentTrick: " + this.currentTrick + "\n");
        result.append("hands: " + this.hands + "\n");
        result.append("playedCards: " + this.playedCards.size + ": " + this.playedCards + "\n");
        result.append("notPlayedCards: " + this.notPlayedCards.size + ": " + this.notPlayedCards + "\n");
        result.append("ignoreCards: " + this.ignoreCards.size + ": " + this.ignoreCards + "\n");
        // The views below need a non-null seat, so they are printed only while someone is to move.
        if (this.playerToMove != null) {
            result.append(new StringBuilder("legalMoves: ").append(getLegalCards()).append("\n").toString());
            result.append("notPlayeKnownHands: " + getHandsFor(this.playerToMove) + "\n");

            result.append("knownHands: " + getKnownHand(this.playerToMove) + "\n");
            result.append("remainingDeck: " + getCardsForPlayer(this.playerToMove).size + ": " + getCardsForPlayer(this.playerToMove) + "\n");
            int[] remainingDistribution = getScoreDeltas(this.playerToMove);
            result.append(new StringBuilder("remainingDistribution: ").append(
                    Arrays.asList(new Integer[]{Integer.valueOf(remainingDistribution[0]),
                            Integer.valueOf(remainingDistribution[1]),
                            Integer.valueOf(remainingDistribution[2]),
                            Integer.valueOf(remainingDistribution[3])})).append("\n").toString());
        }
        return result.toString();
    }

    @Override
    public final boolean[][] getPlayableMatrixFor(int seat) {
        boolean[][] overlessMatrix = this.knownVoids;
        // A new matrix is built on each call, so callers may change it freely.
        boolean[][] result = new boolean[4][Suit.SUITS_WITH_JOKERS.size()];

        CardSet cardSet = this.hands.values.get(seat);
        CardSet ignore = this.ignoreCards;
        CardSetFactory factory = CardSet.FACTORY;
        for (int player = 0; player < 4; player++) {
            for (Suit target : Suit.SUITS_WITH_JOKERS) {

                int index = target.getIndex();
                if (player == seat) {
                    int selectedBits = cardSet.bits.getBits(target);
                    int selectedCount = factory.countBits(selectedBits);
                    // For the seat itself, a suit counts as void exactly when it holds no card of
                    // that suit.
                    result[player][index] = selectedCount == 0;
                } else {
                    int missingCount = cardSet.countMissing(target, ignore);
                    // For other seats, a zero from countMissing against the ignore set, or a void
                    // already recorded in knownVoids, marks the suit as void.
                    boolean isVoid = missingCount == 0 || overlessMatrix[player][index];
                    result[player][index] = isVoid;
                }

            }
        }

        return result;
    }

    @Override
    public Trick getLastTrick() {
        // This is the trick in progress; it is null after GAME_OVER.
        return this.currentTrick;
    }

    @Override
    public void onCardPlayed(Card card) {
        // The card must be in the mover's hand and in getLegalCards; each failure logs the whole
        // state before throwing. This method does not advance, so the caller must call advance
        // once isRoundOver is true.
        if (!this.hands.getHand(this.playerToMove).contains(card)) {
            logger.debug("player does not have card {}", toString());
            throw new GameException2("card: " + card + " " + describeCard(Card.aceOfSpades));
        }
        if (!getLegalCards().contains(card)) {
            logger.debug("illegal move {}", toString());
            throw new IllegalMoveException("card: " + card + " " + describeCard(Card.aceOfSpades));
        }
        playCard(card);
    }

    @Override
    public final void onCardRemoved(Card card) {
        // Plays without checks and runs advance after a fourth card, so the state never stays at
        // ROUND_OVER.
        playCard(card);
        if (isRoundOver()) {
            advance();
        }
    }

    @Override
    public List<Trick> getTricks() {
        return this.tricks;
    }

    @Override
    public List<Trick> getCompletedTricks() {
        ArrayList allTricks = new ArrayList(this.tricks);
        // After GAME_OVER currentTrick is null, so a null element is appended.
        allTricks.add(this.currentTrick);
        return allTricks;
    }

    @Override
    public Integer getContract() {
        return null;
    }

    /**
     * The source must be an AbstractBridgeState. deal, revealedHands, deck and excludedCards are
     * assigned directly and so refer to the same objects as the source; a change made through one
     * state, such as replayTrick adding to revealedHands, shows in the other.
     */
    public AbstractBridgeState(GameView cardGame) {
        AbstractBridgeState cardGame2 = (AbstractBridgeState) cardGame;
        this.deal = cardGame2.deal;
        this.playerToMove = cardGame2.playerToMove;
        this.tricks = new ArrayList<Trick>(cardGame2.tricks);
        // Calls copy() on the source's trick, so the source must not be at GAME_OVER, where
        // currentTrick is null.
        this.currentTrick = cardGame2.currentTrick.copy();
        this.hands = new ValueList(cardGame2.hands);
        this.revealedHands = cardGame2.revealedHands;
        this.dealer = cardGame2.dealer;
        this.state = cardGame2.state;
        this.playedCards = CardSetFactory.copyOf(cardGame2.playedCards);
        this.notPlayedCards = CardSetFactory.copyOf(cardGame2.notPlayedCards);
        this.ignoreCards = CardSetFactory.copyOf(cardGame2.ignoreCards);
        this.unseenHands = new ValueList(cardGame2.unseenHands);
        this.deck = cardGame2.deck;
        this.playedHands = new ValueList(cardGame2.playedHands);
        this.excludedCards = cardGame2.excludedCards;
        // Each row is then replaced by a copy of the source row, so row lengths follow the source.
        this.knownVoids = new boolean[4][5];
        for (int i = 0; i < 4; i++) {
            this.knownVoids[i] = Arrays.copyOf(cardGame2.knownVoids[i], (cardGame2.knownVoids[i]).length);
        }
    }

    /**
     * advance calls this to start each trick after the first.
     */
    public abstract Trick createTrick();

    /**
     * getLegalCards passes the finished tricks, the trick in progress, all hands and the unboxed
     * seat to move.
     */
    public abstract CardSet computeLegalMoves(List<Trick> list, Trick trick, ValueList valueList, int playerToMove);

    /**
     * advance calls this before it appends the trick to tricks.
     */
    public abstract void scoreTrick(Trick trick);
}
