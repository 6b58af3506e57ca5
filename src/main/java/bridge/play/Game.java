/*
 * Runs a four-seat trick-taking game as a named state machine built on BaseGame. The constructor
 * wires each state to its successors, and applyAction adds rule-specific work when a state is
 * applied. On NEW_STATE it resets scoring and claim records, on DEAL_END_STATE it chooses the
 * trump for the deal, and on SCORE_BEGIN_STATE it turns tricks, any claim and trump honours into a
 * round score placed on the pending move. createView reads the trump from trumpState, so
 * DEAL_END_STATE must have run for the deal before a view is created.
 */
package bridge.play;

import app.cards.CardSet;
import app.cards.CardSetFactory;
import app.cards.Card;
import app.cards.Rank;
import app.cards.RandomSource;
import app.cards.Strain;
import app.cards.Suit;
import app.cards.ValueList;
import app.cards.JsonFactory;

import app.deal.Dealer;

import app.spades.ActionContext;
import app.spades.BaseGame;
import app.spades.ClaimRecord;
import app.spades.GameScoresBuilder;
import app.spades.GameState;
import app.spades.ProviderEntry;
import app.spades.Scorer;

import app.quavonia.state.ClaimAcceptedState;
import app.quavonia.state.ClaimRejectedState;
import app.quavonia.state.ClaimState;
import app.quavonia.state.DealState;
import app.quavonia.state.GameOverState;
import app.quavonia.state.InitState;
import app.quavonia.state.NewGameState;
import app.quavonia.state.PlayEndTrickState;
import app.quavonia.state.PlayStartState;
import app.quavonia.state.PlayState;
import app.quavonia.state.ScoreBeginState;
import app.quavonia.state.ScoreEndState;

import app.quavonia.state.DealEndState;
import app.quavonia.state.HandOverState;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import game.moves.Move;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.GameView;
import play.ParticipantImpl;
import play.QuavoniaRoundScore;

/**
 * Game engine: registers the state machine, picks the trump for each deal and scores each round.
 */
public class Game
        extends BaseGame {

    /**
     * Built when the class loads, with STANDARD options.
     */
    public static final Game DEFAULT = new Game(new GameOptions(GameOptions.GameType.STANDARD));

    public static final Logger LOG = LoggerFactory.getLogger(Game.class);

    /**
     * Shared random source used to draw a trump card index for a remembered deal.
     */
    public final static RandomSource cache = RandomSource.getShared();

    /**
     * Trump rotation for FIXED_ORDER_TRUMP, indexed by (dealCount - 1) % 4.
     */
    public final Strain[] fixedOrderSuits = new Strain[] { Strain.HEARTS, Strain.DIAMONDS, Strain.SPADES, Strain.CLUBS };
    /**
     * The same rotation with no-trump as a fifth step, indexed modulo 5.
     */
    public final Strain[] fixedOrderSuitsWithNotrump = new Strain[] { Strain.HEARTS, Strain.DIAMONDS, Strain.SPADES, Strain.CLUBS, Strain.NOTRUMP };
    /**
     * Set on each DEAL_END_STATE and null until the first deal ends, so createView called before
     * then throws NullPointerException.
     */
    public TrumpState trumpState;

    public Game(GameOptions options) {
        super(options);
        // each state is registered under its own name, with the name(s) of the state(s) it leads to
        stateStack.states.put("INIT_STATE", new InitState(this, "NEW_STATE"));
        stateStack.states.put("NEW_STATE", new NewGameState(this, "DEAL_STATE"));
        stateStack.states.put("DEAL_STATE", new DealState(this, "DEAL_END_STATE"));
        stateStack.states.put("DEAL_END_STATE", new DealEndState(this, "PLAY_START_STATE"));
        stateStack.states.put("PLAY_START_STATE", new PlayStartState(this, "PLAY_STATE"));
        // Play branches either to a claim or to the end of a trick; ending a trick either returns
        // to play or starts scoring.
        stateStack.states.put("PLAY_STATE", new PlayState(this, "CLAIM_STATE", "PLAY_END_TRICK_STATE"));
        stateStack.states.put("PLAY_END_TRICK_STATE", new PlayEndTrickState(this, "PLAY_STATE", "SCORE_BEGIN_STATE"));
        stateStack.states.put("SCORE_BEGIN_STATE", new ScoreBeginState(this, "SCORE_END_STATE"));
        stateStack.states.put("SCORE_END_STATE", new ScoreEndState(this, "HAND_OVER_STATE"));
        // After a hand the game either ends or goes back to dealing; an accepted claim skips
        // straight to scoring, and a rejected one returns to play.
        stateStack.states.put("HAND_OVER_STATE", new HandOverState(this, "GAME_OVER_STATE", "DEAL_STATE"));
        stateStack.states.put("CLAIM_STATE", new ClaimState(this, "CLAIM_ACCEPTED_STATE", "CLAIM_REJECTED_STATE"));
        stateStack.states.put("CLAIM_ACCEPTED_STATE", new ClaimAcceptedState(this, "SCORE_BEGIN_STATE"));
        stateStack.states.put("CLAIM_REJECTED_STATE", new ClaimRejectedState(this, "PLAY_STATE"));
        stateStack.states.put("GAME_OVER_STATE", new GameOverState(this, "NEW_STATE"));
        reset();
    }

    /**
     * Built lazily by getMapper and then shared; GameOptions.MAPPER holds the instance returned at
     * that class's load.
     */
    public static Gson mapper;

    public static Gson getMapper() {
        if (mapper == null) {
            synchronized (Game.class) {
                GsonBuilder builder = JsonFactory.createBuilder();
                // Options are read through ListDefaultingAdapter and written through
                // StateSerializer, both keyed on the shared options type; moves go through
                // CardAdapter.
                builder.registerTypeAdapter(app.spades.GameOptions.class, new ListDefaultingAdapter());
                builder.registerTypeAdapter(app.spades.GameOptions.class, new StateSerializer());
                builder.registerTypeAdapter(Move.class, new CardAdapter());
                mapper = builder.create();
            }
        }
        return mapper;
    }

    @Override
    public GameView getState() {
        return (GameView) view;
    }

    @Override
    public Scorer getScoreSource() {
        return (GameScoresBuilder) scorer;
    }

    @Override
    public void applyAction(GameState action) {
        super.applyAction(action);
        // Each case adds work after the base class has applied the state; other state names need
        // nothing extra.
        switch (action.getName()) {
        case "NEW_STATE":
            // A new game starts with fresh scores and an empty claim record holder.
            scorer = new GameScoresBuilder(options);
            seatFlags = new ProviderEntry();
            break;
        case "SCORE_BEGIN_STATE": {
            ActionContext pending = pendingMove;
            GameView playHandler1 = (GameView) view;
            // Null when no claim record is present, which leaves the trick counts unchanged.
            ClaimRecord claimRecord = seatFlags.getLastRecord();
            ParticipantImpl context = (ParticipantImpl) pending.source;
            // Honours are counted from the hands as dealt.
            ValueList hands = ((Dealer) deal).getHands();
            Strain trumpSuit = playHandler1.getTrick();
            // Tricks per team at indexes 0 and 1; seats map to teams by seat % 2.
            List<Integer> tricksTaken = playHandler1.getScores();
            Integer claimer = null;
            if (claimRecord != null) {
                claimer = claimRecord.claimMove.getPlayerIndex();
            }
            ArrayList<QuavoniaRoundScore.QuavoniaScore> teamScores = new ArrayList<>();
            if (claimer != null) {
                // the claiming side is given every trick not yet played
                int taken = 0;
                for (Integer tricks : tricksTaken) {
                    taken += tricks.intValue();
                }
                // Seats 0 and 2 form team 0 and seats 1 and 3 form team 1. Example: tricks [5, 4]
                // with seat 3 claiming gives team 1 4 + (13 - 9) = 8 tricks.
                int claimingTeam = claimer.intValue() % 2;
                // A copy is changed so the list returned by the view is left as it was.
                ArrayList<Integer> adjusted = new ArrayList<>(tricksTaken);
                adjusted.set(claimingTeam, adjusted.get(claimingTeam).intValue() + (13 - taken));
                tricksTaken = adjusted;
            }
            for (int team = 0; team < 2; team++) {
                // Only tricks beyond six score, e.g. 8 tricks give 2; six or fewer give 0, never a
                // negative value.
                int overTricks = tricksTaken.get(team).intValue() - 6;
                if (overTricks < 0) {
                    overTricks = 0;
                }
                GameOptions.HonorsScoring honorsScoring = context.config.honorsScoring;
                GameOptions.HonorsScoring honorsType = GameOptions.HonorsScoring.HONORS;
                int maxHonorsPoints = 4;
                QuavoniaRoundScore.HonorsType honors;
                // Honours count only when the options ask for them and the trump is a suit; a
                // no-trump deal scores none.
                if (honorsScoring == honorsType && trumpSuit.isSuit()) {
                    // count the partnership's trump honours from the jack upwards
                    CardSet teamCards = CardSetFactory.copyOf(hands.values.get(team));
                    // Partners sit two seats apart, so team 0 joins hands 0 and 2 and team 1 joins
                    // hands 1 and 3.
                    teamCards.addAll(hands.get(team + 2));
                    Card jack = Card.get(Rank.JACK, trumpSuit.toCardSuit());
                    Suit suit = jack.getSuit();
                    int suitBits = teamCards.bits.getSuitBits(suit);
                    int honorCount;
                    if (suitBits == 0) {
                        honorCount = 0;
                    } else {
                        int rankIndex = jack.getRankIndex();
                        CardSetFactory factory = CardSet.FACTORY;
                        // Shifting the all-ranks mask up by the jack's rank index keeps only the
                        // team's trump bits at jack rank or higher, and those bits are counted.
                        honorCount = factory.countBits(suitBits & factory.tables.allRanks << rankIndex);
                    }
                    if (honorCount == 4) {
                        honors = QuavoniaRoundScore.HonorsType.FOUR_HONORS;
                    } else if (honorCount == 3) {
                        honors = QuavoniaRoundScore.HonorsType.THREE_HONORS;
                    } else {
                        honors = QuavoniaRoundScore.HonorsType.NONE;
                    }
                } else {
                    honors = QuavoniaRoundScore.HonorsType.NONE;
                }
                // Four honours keep the cap of 4 points, three give a cap of 2, and any other
                // count gives 0.
                switch (honors) {
                case THREE_HONORS:
                    maxHonorsPoints = 2;
                    break;
                case FOUR_HONORS:
                    break;
                default:
                    maxHonorsPoints = 0;
                    break;
                }
                // The team's value in context.cards plus this round's over-tricks.
                int score = context.cards.get(team).intValue() + overTricks;
                // When claims are allowed, honours are capped so that score plus honours stays
                // below pointsToGameOver: pointsToGameOver 10 and score 8 give a cap of 1, so four
                // honours earn 1 point, and a score of 9 or more earns 0. Otherwise only the
                // honours cap applies.
                int honorsPoints = Math.min(maxHonorsPoints, Math.max(0,
                        context.config.isClaimAllowed() ? context.config.pointsToGameOver - score - 1 : Integer.MAX_VALUE));
                // The round total is over-tricks plus honours points.
                teamScores.add(new QuavoniaRoundScore.QuavoniaScore(honors, honorsPoints, overTricks + honorsPoints));
            }
            QuavoniaRoundScore roundScore = new QuavoniaRoundScore(trumpSuit, tricksTaken, teamScores);
            ParticipantImpl.logger.debug("trumpSuit:" + trumpSuit + " tricksTaken: " + tricksTaken + " roundScore: " + roundScore);
            // The round score is handed on through the pending move; the scorer is not updated
            // here.
            pending.pending = roundScore;
            break;
        }
        case "DEAL_END_STATE": {
            // The fixed-order modes expect the count to start at 1, since they subtract one before
            // taking the remainder; a count of 0 would give a negative index.
            int dealCount = ((Dealer) deal).getDealCount();
            Card trumpCard;
            Strain trumpSuit;
            GameOptions op = (GameOptions) options;
            switch (op.gameType) {
            case STANDARD:
                Dealer dealer = (Dealer) deal;
                ValueList allhands = dealer.getHands();
                int dealer1 = dealer.nextDealer();
                // One setting per deal number remembers which card of the dealer's hand turned
                // trump, so a later pass through this deal reuses it.
                String key = "HISTORY_TRUMP_CARD_INDEX_KEY_" + dealCount;
                // This path needs the key to exist already; only a present key with a null value
                // draws a fresh random index, which is then stored.
                if (hasSetting(key)) {
                    CardSet hand = allhands.get(dealer1);
                    Integer trumpIndex = getIntSetting(key, null);
                    if (trumpIndex == null) {
                        // The index is drawn from 0 up to, but not including, the hand size.
                        trumpIndex = cache.nextInt(hand.size);
                        putIntSetting(key, trumpIndex);
                    }
                    trumpCard = hand.get(trumpIndex);
                } else {
                    // Without a stored key, the hands are rebuilt as slices of the deck: the first
                    // extra cards are set aside, then each player gets cardsPerHand consecutive
                    // cards. Example: extra 0, 13 cards and 4 players give slice i as deck[13i,
                    // 13i + 13), so dealer 2's trump is deck[26], the first card of that slice.
                    ArrayList<List<Card>> chunks = new ArrayList<>();
                    int extra = dealer.getExtraCards();
                    int cardCount = dealer.cardsPerHand;
                    List<Card> deck = dealer.deck;
                    List<Card> rest = deck.subList(0, extra);
                    int position = (extra + 0);
                    for (int i = 0; i < dealer.numPlayers; i++) {
                        int start = (i * cardCount) + position;
                        chunks.add(deck.subList(start, start + cardCount));
                    }
                    // The set-aside cards come last, at index numPlayers.
                    chunks.add(rest);
                    trumpCard = chunks.get(dealer1).get(0);
                }
                // Only the card's suit sets the strain; the card itself is kept alongside it in
                // TrumpState.
                trumpSuit = Strain.fromSuit(trumpCard.getSuit());
                break;

            case FIXED_ORDER_TRUMP:
                trumpCard = null;
                // Deal 1 gives HEARTS, 2 DIAMONDS, 3 SPADES, 4 CLUBS and 5 HEARTS again; no trump
                // card is turned up.
                trumpSuit = fixedOrderSuits[(dealCount - 1) % fixedOrderSuits.length];
                break;

            case FIXED_ORDER_TRUMP_WITH_NOTRUMP:
                trumpCard = null;
                // Five-step cycle: deal 5 gives NOTRUMP and deal 6 gives HEARTS.
                trumpSuit = fixedOrderSuitsWithNotrump[(dealCount - 1) % fixedOrderSuitsWithNotrump.length];
                break;
            default:
                // Reached only for a game type outside the three listed.
                throw new IllegalStateException();
            }
            trumpState = new TrumpState(trumpCard, trumpSuit);
            LOG.debug("deal #: {} hands: {} trumpState: {}", ((Dealer) deal).getDealCount(), ((Dealer) deal).getHands(),
                    trumpState);
            break;

        }
        }
    }

    @Override
    public GameView createView() {
        ValueList iveHands = ((Dealer) deal).getHands();
        // Passes nextDealer() and this deal's trump strain, so trumpState must already be set for
        // the deal.
        return new GameView((GameOptions) options, ((Dealer) deal).nextDealer(), iveHands, trumpState.trumpSuit);
    }

    @Override
    public GameOptions getOptions() {
        return (GameOptions) options;
    }

    @Override
    public ActionContext createPendingMove() {
        // The participant gets the running totals, rebuilt from the scorer on each call, so
        // NEW_STATE must have created the scorer first.
        return new ActionContext(new ParticipantImpl((GameOptions) options,
                ((GameScoresBuilder) scorer).build().totalScores));
    }

    public String toString() {
        String s = "options: " + getOptions() + "\n"
                + "dealHandler: " + deal + "\n"
                + "trumpState: " + trumpState + "\n"
                + "playHandler: " + getState() + "\n"
                + "claimHandler: " + seatFlags + "\n"
                + "gameScoreHandler: " + getScoreSource() + "\n"
                + "state:" + getStateName() + "\n";
        return s;
    }

    /**
     * Checks the game scores for the given team; false unless the game is over.
     * 
     * @param team
     * @return
     */
    public boolean isClaimable(int team) {
        // The scorer is rebuilt on each call and asked whether this team has won.
        return stateStack.current() instanceof GameOverState ? ((GameScoresBuilder) scorer).build().isWinner(team) : false;
    }

}
