/*
 * Adapts a GameStateImpl engine to the app.spades.GameView interface by forwarding nearly every
 * call to it. The constructor builds the engine from the options through createRules, with the
 * start seat to the dealer's left and a level-1 contract in the given trump. Many getters hand
 * back the engine's own fields rather than new objects, so changes made through them reach the
 * engine's state. copyView and the copy constructor build a new engine from the current one while
 * sharing the same options object.
 */
package play;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.CardSetFactory;
import app.cards.Direction;
import app.cards.Ordering;
import app.cards.Strain;
import app.cards.Suit;
import app.cards.Trick;
import app.cards.ValueList;
import app.rennenix.GameStateImpl;
import bridge.bidding.Contract;
import bridge.play.GameOptions;
import game.rules.GameRules;

public class GameView implements app.spades.GameView {
	public GameOptions config;
	public GameStateImpl engine;

	public GameView(GameOptions config, int dealerPosition, ValueList playerCards, Strain trump) {
		this.config = config;
		GameRules rules = createRules(config);
		// The seat after the dealer, wrapping at four: dealer 3 gives Direction 0, and dealer 1
		// gives 2.
		Direction start = Direction.get((dealerPosition + 1) % 4);
		// Level 1 and HIGH ordering are fixed here; only the trump and the start seat vary between
		// views.
		Contract contract = new Contract(start, 1, trump, Ordering.HIGH);
		this.engine = new GameStateImpl(rules, dealerPosition, playerCards, CardSetFactory.EMPTY, null, null, contract);
	}

	public static GameRules createRules(GameOptions c) {
		// Kitty size is forced to ZERO after construction, whatever the game type sets. Only
		// whether the computer may claim comes from the options.
		GameRules rules = new GameRules(GameRules.GameType.STANDARD_SIX_KITTY);
		rules.kittySizeType = GameRules.KittySizeType.ZERO;
		rules.computerCanClaim = c.computerCanClaim;
		return rules;
	}

	@Override
	public String describeCard(Card c) {
		return engine.describeCard(c);
	}

	@Override
	public CardSet getLeadCards() {
		return engine.ignoreCards;
	}

	@Override
	public boolean isTrickComplete() {
		return engine.isTrickComplete();
	}

	@Override
	public CardSet combineCards(CardSet a, CardSet b) {
		return engine.combineCards(a, b);
	}

	@Override
	public boolean isRoundOver() {
		return engine.isRoundOver();
	}


	@Override
	public ValueList getHands() {
		return engine.hands;
	}

	@Override
	public Integer getCurrentSeat() {
		return engine.getCurrentSeat();
	}

	@Override
	public List<Integer> getScores() {
		return engine.getScores();
	}

	@Override
	public List<Integer> getBids() {
		return engine.getBids();
	}

	@Override
	public app.spades.GameView copyView() {
		return new GameView(this);
	}

	@Override
	public GameOptions getOptions() {
		return config;
	}

	@Override
	public void advance() {
		engine.advance();
	}

	@Override
	public Strain getTrick() {
		return engine.getTrick();
	}

	@Override
	public String getPhase() {
		return engine.getPhase();
	}

	@Override
	public void playCard(Card card) {
		engine.playCard(card);
	}


	@Override
	public boolean isKnownVoid(int player, Suit suit) {
		// Rows are seats and columns are suit indexes, in the same array that getPlayableMatrix
		// returns, so player must lie within the array's bounds or an
		// ArrayIndexOutOfBoundsException is thrown.
		return engine.knownVoids[player][suit.getIndex()];
	}

	@Override
	public int[] getScoreDeltas(int i) {
		return engine.getScoreDeltas(i);
	}

	@Override
	public boolean[][] getPlayableMatrix() {
		return engine.knownVoids;
	}

	@Override
	public CardSet getLegalCards() {
		return engine.getLegalCards();
	}

	@Override
	public ValueList getHandsFor(int p) {
		return engine.getHandsFor(p);
	}

	@Override
	public Integer getContract() {
		return engine.getContract();
	}

	@Override
	public CardSet getKitty() {
		return engine.playedCards;
	}

	@Override
	public Collection<Card> getCardsForPlayer(int player) {
		return engine.getCardsForPlayer(player);
	}

	@Override
	public app.spades.GameView withHands(ValueList h) {
		return engine.withHands(h);
	}

	@Override
	public Trick getCurrentTrick() {
		return engine.getCurrentTrick();
	}

	@Override
	public boolean[][] getPlayableMatrixFor(int s) {
		return engine.getPlayableMatrixFor(s);
	}

	@Override
	public Trick getLastTrick() {
		return engine.currentTrick;
	}

	@Override
	public void onCardPlayed(Card card) {
		engine.onCardPlayed(card);
	}

	@Override
	public void onCardRemoved(Card card) {
		// Removal is applied as a play on the engine, and if that play ends the round the engine
		// is advanced once more.
		engine.playCard(card);
		if (engine.isRoundOver()) {
			engine.advance();
		}
	}

	@Override
	public List<Trick> getTricks() {
		return this.engine.tricks;
	}

	@Override
	public List<Trick> getCompletedTricks() {
		// Copies the engine's trick list and then appends the current trick, so the result has one
		// more entry than getTricks and the engine's own list is left unchanged; for example, 4
		// finished tricks give 5 entries.
		ArrayList<Trick> trickList = new ArrayList<>(engine.tricks);
		trickList.add(engine.currentTrick);
		return trickList;
	}

	public GameView(GameView g) {
		this.config = g.config;
		// The options object is shared with the source view, while the engine is rebuilt through
		// GameStateImpl's copy constructor.
		this.engine = new GameStateImpl(g.engine);
	}


}
