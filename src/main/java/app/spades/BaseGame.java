/*
 * Runs one four-seat game through its phases: applyAction responds to each phase object in turn,
 * by seeding and building the dealer, dealing, creating the play view, creating the pending score
 * move and, at the end of scoring, adding the round's tricks to the totals and picking winners.
 * Settings such as the seed, the deal sequence id and the initial dealer are kept as strings in
 * the record's settings map, and every read and write synchronizes on that record. The store field
 * must hold a record, as reset provides, before any setting is read or written. Moves go to the
 * current phase on stateStack, and that phase's name decides which hands getCurrentSeats returns.
 */
package app.spades;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.CardSetFactory;
import app.cards.RandomSource;
import app.cards.ValueList;
import app.deal.DealBase;
import app.deal.Dealer;
import app.quavonia.state.DealState;
import app.quavonia.state.NewGameState;
import app.quavonia.state.PlayStartState;
import app.quavonia.state.ScoreBeginState;
import app.quavonia.state.ScoreEndState;
import game.moves.Move;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public abstract class BaseGame implements GameView2 {
	public GameRecord store;
	public final GameOptions options;

  public final StateHolder stateStack = new StateHolder(16, null);
  public DealBase deal;
  public GameView view;
  public Scorer scorer;
  /**
   * Built at ScoreBeginState and read at ScoreEndState for its pending trick counts; cleared on
   * each deal.
   */
  public ActionContext pendingMove;
  /**
   * Null until reset fills it with one IdleSeat per seat.
   */
  public List<IdleSeat> players = null;
  /**
   * When true, getPlayerState copies each seat's own currentState into the state it returns.
   */
  public boolean trackingEnabled;
  /**
   * Per-seat claim flags; this must be non-null by the time DealState is applied, which resets
   * them.
   */
  public ProviderEntry seatFlags;
  public PhaseCounter transitions;

	public BaseGame(GameOptions options) {
		this.options = options;
		// Options must be AbstractOptions; a negative version is rejected.
		if (((AbstractOptions) options).version < 0L) {
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public GameView getState() { return view;    }

  @Override
  public Scorer getScoreSource() {
    return scorer;
  }

  @Override
	public void applyAction(GameState action) {
		if (action instanceof NewGameState) {
			// A stored seed is reused, so a replayed game gets the same value; otherwise a fresh
			// one is drawn and recorded.
			String seedKey = getStringSetting("SEED_KEY", null);
			long seed = seedKey == null ? RandomSource.getShared().nextLong() : 
				Long.parseLong(seedKey);
			putStringSetting("SEED_KEY", Long.toString(seed));
			new Random().setSeed(seed);
			GameOptions options = getOptions();
			{
				long dealSequenceId;
				// Like the seed, the deal sequence id is created once and kept in settings; it
				// also seeds the dealer's random source below.
				if (hasDealSequence()) {
					dealSequenceId = getLongSetting("DEAL_SEQUENCE_ID");
				} else {
					dealSequenceId = Math.abs(RandomSource.getShared().nextLong());
					putDealSequenceId(dealSequenceId);
				}
				int initialDealer;
				// The first key present gives the initial dealer; if neither is set, it is derived
				// from the deal sequence id and stored under the first key, e.g. id 10 gives
				// dealer 10 % 4 = 2.
				if (hasSetting("HISTORY_KEY_INITIAL_DEALER")) {
					initialDealer = getIntSetting("HISTORY_KEY_INITIAL_DEALER", null);
				} else if (hasSetting("HISTORY_DEALER_KEY")) {
					initialDealer = getIntSetting("HISTORY_DEALER_KEY", null);
				} else {
					long dealSeq = requireDealSequenceId();
					if (dealSeq < 0) {
						dealSeq = -dealSeq;
					}
					initialDealer = (int) (dealSeq % 4L);
					putIntSetting("HISTORY_KEY_INITIAL_DEALER", initialDealer);
				}
				Collection<Card> deck= options.getDeck();
				int playerCount = options.getPlayerCount();
				Integer cardsPerHand = this.options.getTrickCount();
				Long seed2 = dealSequenceId;
				int numDummies = options.getMaxPoints();
				boolean randomMode = options.isRandomDeal();

				// seed2 is boxed from a primitive and so is never null here, which means the
				// dealer always gets its own RandomSource seeded with the deal sequence id.
				RandomSource random = seed2 == null ? RandomSource.getShared() :
					new RandomSource(seed2);
				int numPlayers = playerCount;
				// Without a fixed trick count, hand size comes from the deck: 52 cards, 0 extra
				// and 4 players give 13; 54 cards and 0 extra also give 13, but 13 * 4 != 54, so
				// it throws.
				if (cardsPerHand == null) {
					int numCards = deck.size();
					cardsPerHand = (numCards - numDummies) / numPlayers;
					if (numCards !=
						cardsPerHand * numPlayers + numDummies) {
						throw new RuntimeException("CannotDealCardsEvenly");
					}
				}
				Dealer dealer = new Dealer(deck, playerCount, cardsPerHand, numDummies, initialDealer,
						randomMode, random);
				// Replaced in the next block, once the recorded deals are known.
				dealer.fixedShuffles = null;
				deal = dealer;
			}
			{
				GameRecord store = this.store;
        List<List<Card>> shuffles = store.shuffles;
				// When the record has no shuffles, each stored deal is flattened into one card
				// list so the dealer can replay it: the hand at index 4 (if present) comes first,
				// then seats 0 to 3.
				if (shuffles == null || shuffles.size() == 0) {
					List<ValueList> deals = new ArrayList<ValueList>(store.deals);
					List<List<Card>> newShuffles = new ArrayList<>();
					for (ValueList shuffle : deals) {
						List<Card> newShuffle = new ArrayList<>();
						if (shuffle.size() > 4) {
							for (Card card : shuffle.get(4)) {
								newShuffle.add(card);
							}
						}
						for (int playerId = 0; playerId < 4; playerId++) {
							for (Card card : shuffle.get(playerId)) {
								newShuffle.add(card);
							}
						}
						newShuffles.add(newShuffle);
					}
					store.shuffles = newShuffles;
				}
				List<List<Card>> fixedShuffles = store.shuffles == null ?
					new ArrayList<List<Card>>() :
					new ArrayList<>(store.shuffles);

        // With no recorded deals, the option's shuffles are used instead.
        if (fixedShuffles.size() <= 0) {
					fixedShuffles = this.options.getShuffles();
				}
				((Dealer) deal).fixedShuffles = fixedShuffles;
			}
		} else if (action instanceof DealState) {
			// The last round's view and pending move are dropped, so nothing stale is read before
			// PlayStartState and ScoreBeginState rebuild them.
			view = null;
			pendingMove = null;
			((Dealer) deal).deal();
			ProviderEntry seatFlags = this.seatFlags;
			Objects.requireNonNull(seatFlags);
			// Fresh claim state for each deal: four false flags and an empty claim list, which
			// snapshotFor reads.
			seatFlags.playerHasClaimed = new ArrayList<>();
			for (int i = 0; i < 4; i++) {
				seatFlags.playerHasClaimed.add(false);
			}
			seatFlags.claimRecords = new ArrayList<>();
		} else if (action instanceof PlayStartState) {
			view = createView();
		} else if (action instanceof ScoreBeginState) {
      pendingMove = createPendingMove();
    } else if (action instanceof ScoreEndState) {
			Scorer scorer = this.scorer;
			TrickCounts counts =
				pendingMove.pending;
			GameScoresBuilder scores = (GameScoresBuilder) scorer;
			// roundScores keeps every round's trick counts, and its size is the round count used
			// for the hands-based ending.
			scores.roundScores.add(counts);
			List<Integer> playerTricks = counts.getPlayerTricks();
			boolean gameOver = false;
			// Every seat's total gets this round's tricks; no seat is skipped when an earlier seat
			// has already ended the game.
			for (int i = 0; i < playerTricks.size(); i++) {
				int delta = scores.totals.get(i);
				delta += playerTricks.get(i);
				scores.totals.set(i, delta);
				// When the game ends on points (the only kind with claims), it ends once any total
				// reaches +pointsToGameOver or -pointsToGameOver, e.g. 5 or -5. Otherwise it ends
				// after getHandsToGameOver rounds.
				if (scores.options.isClaimAllowed()) {
					int pointsToGameOver = scores.options.getPointsToGameOver();
					gameOver |= delta >= pointsToGameOver ||
						delta <= -pointsToGameOver;
				}
			}
			// The hands-based ending applies only when claims are not allowed: the game is over
			// once roundScores holds getHandsToGameOver rounds.
			if (!scores.options.isClaimAllowed()) {
				gameOver |= scores.roundScores.size() >= scores.options.getHandsToGameOver();
			}
			// Every seat whose total equals the maximum is marked a winner, so ties share the win:
			// totals 3, 5, 5, 1 give false, true, true, false.
			if (gameOver) {
				int max = scores.totals.get(0);
				for (int i = 1; i < scores.totals.size(); i++) {
					int delta = scores.totals.get(i);
					if (max < delta) {
						max = delta;
					}
				}
				for (int i = 0; i < scores.totals.size(); i++) {
					int delta =
						scores.totals.get(i);
					scores.winners.set(i, delta >= max);
				}
			}
		}
	}

	/**
	 * Returns the hands the given player may see, with the card counts of all players,
	 * together with all current hands.
	 */
	public GameState2.HandSet snapshotFor(int player) {
		// A seat's cards are copied into the visible set only for the requesting seat, for seats
		// that have claimed, or once a claim is accepted or scoring has begun; every seat's card
		// count is included either way.
		ValueList ulterior = getCurrentSeats();
		ValueList visible = new ValueList(getPlayerCount());
		List<Integer> counts = new ArrayList<>();
		for (int i = 0; i < getPlayerCount(); i++) {
			String stateName = getStateName();
			if (i == player || seatFlags.playerHasClaimed.get(i) ||
				stateName.equals("CLAIM_ACCEPTED_STATE") ||
				stateName.equals("SCORE_BEGIN_STATE") ||
				stateName.equals("SCORE_END_STATE")) {
				CardSet visibleHand = CardSetFactory.copyOf(
					ulterior.get(i));
				visible.values.set(i, visibleHand);
			}
			counts.add(ulterior.get(i).size);
		}
		OpenHands publicData = new OpenHands(visible, counts);
		ValueList all = getCurrentSeats();
		// The second part holds every seat's hands, or null when the current phase reports none.
		return new GameState2.HandSet(publicData, all == null?
			null : new OpenHands(all));
	}

	@Override
	public GameOptions getOptions() {
		return options;
	}

	public long requireDealSequenceId() {
		if (!hasDealSequence()) {
			throw new IllegalStateException();
		}
		return getLongSetting("DEAL_SEQUENCE_ID");
	}

	/**
	 * Asks the current phase for the seat's view; with tracking on, the seat's own currentState
	 * overrides it, so players must already be filled by reset.
	 */
	public StateAction getPlayerState(int player) {
		StateAction state = stateStack.current().playerStateFor(player);
		if (trackingEnabled) {
			state.state = players.get(player).currentState;
		}
		return state;
	}

	/**
	 * Play phases read hands from the view created at PlayStartState, while deal-end and scoring
	 * phases read them from the dealer; names not listed give null.
	 */
	public ValueList getCurrentSeats() {
		String stateName = getStateName();
		switch (stateName) {
			case "PASS2_START_STATE":
			case "PASS2_STATE":
				throw null;
			case "PLAY_START_STATE":
			case "PLAY_STATE":
			case "CLAIM_REJECTED_STATE":
			case "PLAY_END_TRICK_STATE":
			case "CLAIM_STATE":
			case "CLAIM_ACCEPTED_STATE":
				return getState().getHands();
			case "PASS_END_STATE":
				throw null;
			case "PASS_START_STATE":
			case "PASS_STATE":
				throw null;
			case "SCORE_BEGIN_STATE":
			case "HAND_OVER_STATE":
			case "SCORE_END_STATE":
				return ((Dealer) deal).getHands();
			case "PASS2_END_STATE":
				throw null;
			case "DEAL_END_STATE":
				return ((Dealer) deal).getHands();
			default:
				return null;
		}
	}

	/**
	 * Values are stored as decimal strings and parsed on read; an absent key gives null.
	 */
	public Integer getIntSetting(String key, Integer defaultValue) {
		GameRecord store = this.store;
		Integer value;
		synchronized (store) {
			if (store.settings.containsKey(key)) {
				value = Integer.valueOf(store.settings.get(key));
			} else {
				value = null;
			}
		}
		return value;
	}

	/**
	 * Returns the stored string, or defaultValue when the key is absent.
	 */
	public String getStringSetting(String key, String defaultValue) {
		GameRecord store = this.store;
		synchronized (store) {
			if (store.settings.containsKey(key)) {
				defaultValue = store.settings.get(key);
			}
		}
		return defaultValue;
	}

	/**
	 * An absent key gives null, so callers that unbox the result check hasDealSequence or
	 * hasSetting first.
	 */
	public Long getLongSetting(String key) {
		GameRecord store = this.store;
		Long value;
		synchronized (store) {
			if (store.settings.containsKey(key)) {
				value = Long.valueOf(store.settings.get(key));
			} else {
				value = null;
			}
		}
		return value;
	}

	public int getPlayerCount() {
		return options.getPlayerCount();
	}

	public final String getStateName() {
		return ((HandInfo) stateStack.current()).getName();
	}

	/**
	 * Returns false, rather than failing, when no record exists yet; the other setting methods
	 * need a non-null record.
	 */
	public final boolean hasDealSequence() {
		return store != null && hasSetting("DEAL_SEQUENCE_ID");
	}

	public boolean hasSetting(String key) {
		GameRecord store = this.store;
		boolean containsKey;
		synchronized (store) {
			containsKey = store.settings.containsKey(key);
		}
		return containsKey;
	}

	/**
	 * The id is read before store is replaced, because it has to be written back into the new
	 * record at the end.
	 */
	public void reset() {
		Long dealSequenceId;
		if (hasDealSequence()) {
			dealSequenceId = getLongSetting("DEAL_SEQUENCE_ID");
		} else {
			dealSequenceId = null;
		}
		GameOptions options = getOptions();
		store = new GameRecord(options);
		transitions = new PhaseCounter(this);
		deal = null;
		view = null;
		seatFlags = null;
		scorer = null;
		pendingMove = null;
		trackingEnabled = false;
		stateStack.currentName = "INIT_STATE";
		players = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			players.add(new IdleSeat(this));
		}
		// Runs after the seats and the state name are in place, since it reads the current phase
		// for each seat.
		updatePlayers();
		// The deal sequence survives the reset
		if (dealSequenceId != null) {
			putDealSequenceId(dealSequenceId);
		}
	}

	/**
	 * Moves go to whichever phase object is current on stateStack.
	 */
	public void applyMove(Move move) {
		stateStack.current().applyAction(move);
	}

	public void putIntSetting(String key, Integer value) {
		GameRecord store = this.store;
		synchronized (store) {
			// A null value removes the key instead of storing text.
			if (value == null) {
				store.settings.remove(key);
			} else {
				store.settings.put(key, Integer.toString(value.intValue()));
			}
		}
	}

	public void putStringSetting(String key, String value) {
		GameRecord store = this.store;
		synchronized (store) {
			store.settings.put(key, value);
		}
	}

	public void putDealSequenceId(long dealSequenceId) {
		// The id can be written only once; a second write throws IllegalStateException, which is
		// why reset restores it only after replacing the record.
		if (hasSetting("DEAL_SEQUENCE_ID")) {
			throw new IllegalStateException();
		}
		Long value = dealSequenceId;
		GameRecord store = this.store;
		synchronized (store) {
			if (value == null) {
				store.settings.remove("DEAL_SEQUENCE_ID");
			} else {
				store.settings.put("DEAL_SEQUENCE_ID", Long.toString(value.longValue()));
			}
		}
	}

	/**
	 * Hands every seat its view of the current state.
	 */
	public final void updatePlayers() {
		for (int i = 0; i < getPlayerCount(); i++) {
			StateAction state = getPlayerState(i);
			players.get(i).chooseActionFor(state);
		}
	}

	public abstract GameView createView();

	public abstract ActionContext createPendingMove();

  // Seat that never chooses a move by itself
	public static class IdleSeat extends AbstractPhase {
		public IdleSeat(GameView2 host) {
			super(host);
		}

		@Override
		public Move chooseAction(GameState2 state) {
			return null;
		}
	}
}
