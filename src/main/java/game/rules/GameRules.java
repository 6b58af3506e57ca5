/*
 * Holds one ruleset for a four-player trick-taking card game with a kitty, as a set of enum
 * options on top of the shared AbstractOptions base, and supplies the card lists dealt under each
 * ruleset. A class initializer builds the shared Gson instance, the four presets and two immutable
 * lookup tables keyed by kitty size and then strain. dealCards, bidCards and getDeck read those
 * tables through the current kittySizeType and twoOfSpadesTrumpType. A ruleset's name is its own
 * JSON text, so getName and fromName convert between the two through the same Gson instance.
 * equals and hashCode cover gameType plus every rule enum, while matchesOptions leaves gameType
 * out.
 */
package game.rules;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.cards.Card;
import app.cards.CardSetFactory;
import app.cards.JsonFactory;
import app.cards.Rank;
import app.cards.Strain;
import app.cards.Suit;

import app.spades.AbstractOptions;
import app.spades.GameOptions;

import app.rennenix.BidDeserializer;
import app.rennenix.BidSerializer;
import app.rennenix.ContractAdapter;
import app.rennenix.GsonHolder;
import app.rennenix.StateDeserializer;
import app.rennenix.StateSerializer;
import app.rennenix.TrickDeserializer;
import app.rennenix.TrickSerializer;

import bridge.bidding.Bid;
import bridge.bidding.Contract;
import bridge.bidding.Signal;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import game.moves.Move;

public class GameRules extends AbstractOptions {
    /**
     * Assigned once in the static initializer from GsonHolder.gson, which that initializer builds
     * first only when the holder is still null.
     */
    public static final Gson JSON;
    /**
     * The four built-in rulesets, one per kitty size from six down to none, returned by
     * getSiblingOptions; each comes from the GameType constructor, so all other rules keep their
     * field defaults.
     */
    public static ImmutableList<GameRules> PRESETS;

    /**
     * Maps each kitty size, then each strain in Strain.SUITS_WITH_NOTRUMP, to an immutable card
     * list used when the two of spades is not trump; filled once in the static initializer.
     */
    public static final ImmutableMap<KittySizeType, Map<Strain, Collection<Card>>> standardDealCards;
    /**
     * Same shape as standardDealCards, used when twoOfSpadesTrumpType is YES; its notrump lists
     * are built the same way as the standard ones and only the suit lists differ.
     */
    public static final ImmutableMap<KittySizeType, Map<Strain, Collection<Card>>> twoOfSpadesDealCards;
    public enum TwoOfSpadesTrumpType {
        NO, YES
    }

    public enum SportKittyType {
        NEVER, ALWAYS, TRUMP_ONLY
    }

    public enum PlayToEndOfHandType {
        ALWAYS, FINISH_WHEN_SET
    }

    public enum OvertricksType {
        NO_POINTS, ONE_POINT
    }

    public enum NotrumpJokerPlayType {
        DISCARD_NORMALLY, MUST_DISCARD_AS_SOON_AS_POSSIBLE, PLAY_ANYTIME, MUST_EXCHANGE_WITH_KITTY
    }

    public enum ScoringType {
        STANDARD, POINT_A_HAND
    }

    public enum BostonContractScoringType {
        ONE_TIMES_POINTS,
        TWO_TIMES_POINTS,
        BIDDING_NOT_REQUIRED_TWO_TIMES_POINTS,
    }

    public enum NotrumpContractScoringType {
        ONE_TIMES_POINTS,
        TWO_TIMES_POINTS,
    }

    public enum MinBidType {
        ONE, THREE, FOUR
    }

    /**
     * The kitty size drives getTrickCount (13 for ZERO, 12 otherwise), getMaxPoints (0, 4, 5 or 6)
     * and how many extra cards the deal tables add.
     */
    public enum KittySizeType {
        FOUR, ZERO, FIVE, SIX
    }

    public enum GameType implements GameTypeProvider {
        @Deprecated STANDARD,
        STANDARD_SIX_KITTY,
        STANDARD_FIVE_KITTY,
        STANDARD_FOUR_KITTY,
        STANDARD_NO_KITTY,
        CUSTOM,
        CUSTOM_1, CUSTOM_2;

        @Override
        public List<GameTypeProvider> getCustomGameTypes() {
            // The same three custom values come back whichever constant this is called on;
            // Arrays.asList gives a fixed-size list, so adding or removing throws
            // UnsupportedOperationException.
            return Arrays.asList(CUSTOM, CUSTOM_1, CUSTOM_2);
        }
    }

    public enum FirstDealerType {
        RANDOM, NORTH, SOUTH, EAST, WEST,
    }

    public enum BiddingType {
        HIGH_AND_LOW_EQUIVALENT, LOW_BEATS_HIGH,
    }

    /**
     * Delegates to the GameType constructor, so a no-argument instance has gameType
     * STANDARD_SIX_KITTY, a SIX kitty and the field defaults.
     */
    public GameRules() {
        this(GameType.STANDARD_SIX_KITTY);
    }

    /**
     * Looks up the kitty size, then the strain, in whichever table the flag selects and copies the
     * result into a new ArrayList, so callers may change the returned collection without touching
     * the immutable table. A null kitty or a strain outside Strain.SUITS_WITH_NOTRUMP makes a
     * lookup return null, and the next call then throws NullPointerException.
     */
    public static Collection<Card> dealCards(KittySizeType kitty, Strain strain, boolean isTwoOfSpadesTrump) {
        Collection<Card> cards = new ArrayList<>();
        if (isTwoOfSpadesTrump) {
            cards.addAll(twoOfSpadesDealCards.get(kitty).get(strain));
        } else {
            cards.addAll(standardDealCards.get(kitty).get(strain));
        }
        return cards;
    }

    @Override
    public AbstractOptions copyWithComputerLevels(String aiLevels) {
        // Parses aiLevels as JSON through the GameOptions deserializer registered in the static
        // initializer and casts the result to GameRules.
        return (GameRules) JSON.fromJson(aiLevels, GameOptions.class);
    }

    @Override
    public boolean matchesOptions(Object o) {
        // Compares the base game-over settings (points, hands, game-over type) and every rule
        // enum, but not gameType or history; for example a CUSTOM ruleset left at its defaults
        // matches the STANDARD_SIX_KITTY preset, which equals would reject. The casts throw
        // ClassCastException when o is not a GameRules.
        AbstractOptions that = (AbstractOptions) o;

        return !(pointsToGameOver != that.pointsToGameOver ||
            handsToGameOver != that.handsToGameOver ||
            gameOverType != that.gameOverType) &&
            this.biddingType == ((GameRules) o).biddingType &&
            firstDealerType == ((GameRules) o).firstDealerType &&
            kittySizeType == ((GameRules) o).kittySizeType &&
            minBidType == ((GameRules) o).minBidType &&
            notrumpContractScoringType == ((GameRules) o).notrumpContractScoringType &&
            bostonContractScoringType == ((GameRules) o).bostonContractScoringType &&
            scoringType == ((GameRules) o).scoringType &&
            notrumpJokerPlayType == ((GameRules) o).notrumpJokerPlayType &&
            overtricksType == ((GameRules) o).overtricksType &&
            playToEndOfHandType == ((GameRules) o).playToEndOfHandType &&
            sportKittyType == ((GameRules) o).sportKittyType &&
            twoOfSpadesTrumpType == ((GameRules) o).twoOfSpadesTrumpType;
    }

    @Override
    public List<? extends AbstractOptions> getSiblingOptions() {
        return PRESETS;
    }

    /**
     * Picks the deal list for the contract's strain under this ruleset's kitty size and
     * two-of-spades setting; for example a SIX kitty, a suit contract and the two of spades as
     * trump give the factory deck minus that card plus the suit's ranks thirteen, fourteen and
     * fifteen.
     */
    public Collection<Card> bidCards(final Contract contract) {
        Strain strain = contract.strain;
        return dealCards(kittySizeType, strain, isTwoOfSpadesTrump());
    }

    public boolean isTwoOfSpadesTrump() {
        return twoOfSpadesTrumpType == TwoOfSpadesTrumpType.YES;
    }

    @Expose
    @SerializedName("biddingType")
    public BiddingType biddingType = BiddingType.HIGH_AND_LOW_EQUIVALENT;

    @Expose
    @SerializedName("firstDealerType")
    public FirstDealerType firstDealerType = FirstDealerType.RANDOM;

    /**
     * Instance initializers run before the constructor body, and every case of the GameType
     * constructor's switch reassigns this, so this initial SIX is always replaced there.
     */
    @Expose
    @SerializedName("kittySizeType")
    public KittySizeType kittySizeType = KittySizeType.SIX;

    @Expose
    @SerializedName("minBidType")
    public MinBidType minBidType = MinBidType.THREE;

    @Expose
    @SerializedName("notrumpContractScoringType")
    public NotrumpContractScoringType notrumpContractScoringType = NotrumpContractScoringType.TWO_TIMES_POINTS;

    @Expose
    @SerializedName("bostonContractScoringType")
    public BostonContractScoringType bostonContractScoringType = BostonContractScoringType.ONE_TIMES_POINTS;

    @Expose
    @SerializedName("scoringType")
    public ScoringType scoringType = ScoringType.STANDARD;

    @Expose
    @SerializedName("notrumpJokerPlayType")
    public NotrumpJokerPlayType notrumpJokerPlayType = NotrumpJokerPlayType.MUST_DISCARD_AS_SOON_AS_POSSIBLE;

    @Expose
    @SerializedName("overtricksType")
    public OvertricksType overtricksType = OvertricksType.ONE_POINT;

    @Expose
    @SerializedName("playToEndOfHandType")
    public PlayToEndOfHandType playToEndOfHandType = PlayToEndOfHandType.ALWAYS;

    @Expose
    @SerializedName("sportKittyType")
    public SportKittyType sportKittyType = SportKittyType.NEVER;

    @Expose
    @SerializedName("twoOfSpadesTrumpType")
    public TwoOfSpadesTrumpType twoOfSpadesTrumpType = TwoOfSpadesTrumpType.NO;

    /**
     * Set only by the GameType constructor; equals compares it and hashCode calls hashCode on it,
     * so a null value makes hashCode throw NullPointerException.
     */
    @Expose
    @SerializedName("gameType")
    public GameType gameType;

    /**
     * Null in data written before it was kept; reading such data sets it to an empty list.
     */
    public List<String> history;

    @Override
    public int getTrickCount() {
        // ZERO gives 13 tricks and each kitty size above zero gives 12; all four constants are
        // listed, and a null kittySizeType makes the switch throw NullPointerException before
        // default.
        switch (kittySizeType) {
        case ZERO:
            return 13;
        case SIX:
        case FIVE:
        case FOUR:
            return 12;
        default:
            throw new RuntimeException("null kitty type");
        }
    }
    
    @Override
    public int getMaxPoints() {
        // The maximum equals the kitty size: FOUR gives 4, FIVE 5, SIX 6 and ZERO 0.
        switch (kittySizeType) {
        case ZERO:
            return 0;
        case FOUR:
            return 4;
        case FIVE:
            return 5;
        case SIX:
            return 6;
        default:
            throw new RuntimeException("null kitty type");
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if ((other == null) || (getClass() != other.getClass())) {
            return false;
        }
        // Defers to AbstractOptions for the shared settings before comparing the rule enums;
        // history is not compared.
        if (!super.equals(other)) {
            return false;
        }

        GameRules rules = (GameRules) other;

        // Enum fields compare with != by identity, which also treats two nulls as equal.
        if (gameType != rules.gameType) {
            return false;
        }
        if (biddingType != rules.biddingType) {
            return false;
        }
        if (firstDealerType != rules.firstDealerType) {
            return false;
        }
        if (kittySizeType != rules.kittySizeType) {
            return false;
        }
        if (minBidType != rules.minBidType) {
            return false;
        }
        if (notrumpContractScoringType != rules.notrumpContractScoringType) {
            return false;
        }
        if (bostonContractScoringType != rules.bostonContractScoringType) {
            return false;
        }
        if (scoringType != rules.scoringType) {
            return false;
        }
        if (notrumpJokerPlayType != rules.notrumpJokerPlayType) {
            return false;
        }
        if (overtricksType != rules.overtricksType) {
            return false;
        }
        if (playToEndOfHandType != rules.playToEndOfHandType) {
            return false;
        }
        if (sportKittyType != rules.sportKittyType) {
            return false;
        }
        return twoOfSpadesTrumpType == rules.twoOfSpadesTrumpType;

    }

    @Override
    public GameOptions fromName(String name) {
        // The name from getName is JSON text, so this reverses it through the GameOptions
        // deserializer.
        return (GameRules) JSON.fromJson(name, GameOptions.class);
    }

    @Override
    public final String getName() {
        // The ruleset's name is the JSON text of this object from the shared Gson instance; final
        // keeps subclasses from changing that mapping, which fromName relies on.
        return JSON.toJson(this);
    }

    @Override
    public int hashCode() {
        // Starts from the base hash and folds in the fields equals compares with the usual
        // multiply-by-31 step, so equal rulesets hash alike; each field's hashCode call throws
        // NullPointerException if that field is null.
        int result = super.hashCode();

        result = 31 * result + gameType.hashCode();
        result = 31 * result + biddingType.hashCode();
        result = 31 * result + 0;
        result = 31 * result + firstDealerType.hashCode();
        result = 31 * result + kittySizeType.hashCode();
        result = 31 * result + minBidType.hashCode();
        result = 31 * result + notrumpContractScoringType.hashCode();
        result = 31 * result + bostonContractScoringType.hashCode();
        result = 31 * result + scoringType.hashCode();
        result = 31 * result + notrumpJokerPlayType.hashCode();
        result = 31 * result + overtricksType.hashCode();
        result = 31 * result + playToEndOfHandType.hashCode();
        result = 31 * result + sportKittyType.hashCode();
        result = 31 * result + twoOfSpadesTrumpType.hashCode();

        return result;
    }

    @Override
    public GameOptions fromDeckType(GameTypeProvider gameType) {
        // Builds a fresh ruleset for the given type; the cast throws ClassCastException for a
        // provider that is not a GameType.
        return new GameRules((GameType) gameType);
    }

    @Override
    public Collection<Card> getDeck() {
        // The notrump lists match in both tables, so passing false gives the same deck whatever
        // twoOfSpadesTrumpType is: the factory deck plus twoOfJokers and threeOfJokers for SIX,
        // twoOfJokers for FIVE, nothing for FOUR or ZERO.
        return GameRules.dealCards(kittySizeType, Strain.NOTRUMP, /*isTwoOfSpadesTrump=*/false);
    }

    @Override
    public GameTypeProvider getDeckType() {
        return gameType;
    }

    public GameRules(GameType gameType) {
        super(new AiSettings(0.6, 0., 0.6, 0.5), 7, 4);

        this.gameType = gameType;
        // Every ruleset built by this constructor gets version 1.
        version = 1;
        // The four STANDARD_* kitty values each pick their own size; STANDARD and the three CUSTOM
        // values fall through to SIX. Every constant is listed, so default is reached by none of
        // them, and a null gameType makes the switch throw NullPointerException.
        switch (gameType) {
        case STANDARD:
        case CUSTOM:
        case CUSTOM_1:
        case CUSTOM_2:
        case STANDARD_SIX_KITTY:
            kittySizeType = KittySizeType.SIX;
            break;
        case STANDARD_FIVE_KITTY:
            kittySizeType = KittySizeType.FIVE;
            break;
        case STANDARD_FOUR_KITTY:
            kittySizeType = KittySizeType.FOUR;
            break;
        case STANDARD_NO_KITTY:
            kittySizeType = KittySizeType.ZERO;
            break;
        default:
            throw new IllegalStateException();
        }
    }

    @Override
    public int getPlayerCount() {
        return 4;
    }

    static {
        // Builds the shared Gson instance with the app's type adapters on first use
        if (GsonHolder.gson == null) {
            synchronized (GsonHolder.class) {
                GsonBuilder builder = JsonFactory.createGsonBuilder();
                // registerTypeAdapter is called once per adapter; GameOptions, Bid and Signal each
                // get one serializer and one deserializer.
                builder.registerTypeAdapter(Move.class, new ContractAdapter());
                builder.registerTypeAdapter(GameOptions.class, new StateSerializer());
                builder.registerTypeAdapter(GameOptions.class, new StateDeserializer());
                builder.registerTypeAdapter(Bid.class, new TrickSerializer());
                builder.registerTypeAdapter(Bid.class, new TrickDeserializer());
                builder.registerTypeAdapter(Signal.class, new BidSerializer());
                builder.registerTypeAdapter(Signal.class, new BidDeserializer());
                GsonHolder.gson = builder.create();
            }
        }
        JSON = GsonHolder.gson;

        // Runs the GameType constructor four times during class initialization, once per kitty
        // size in descending order.
        PRESETS = ImmutableList.of(new GameRules(GameType.STANDARD_SIX_KITTY),
                                           new GameRules(GameType.STANDARD_FIVE_KITTY),
                                           new GameRules(GameType.STANDARD_FOUR_KITTY),
                                           new GameRules(GameType.STANDARD_NO_KITTY));
        // For each kitty size and strain, starts from a copy of the factory deck and adds jokers
        // to the notrump list or high ranks of the strain's suit to a suit list. For example a
        // FIVE suit list gains one card (RANK_FOURTEEN), a SIX suit list gains two, and FOUR and
        // ZERO lists stay the factory deck unchanged.
        ImmutableMap.Builder<KittySizeType, Map<Strain, Collection<Card>>> standardBuilder = ImmutableMap.builder();
        for (KittySizeType kittySizeType : KittySizeType.values()) {
            ImmutableMap.Builder<Strain, Collection<Card>> cardsBySuit = ImmutableMap.builder();
            List<Card> fullDeck = CardSetFactory.getInstance().cards;
            for (Strain strain : Strain.SUITS_WITH_NOTRUMP) {
                // Copying per strain keeps the factory's list unchanged, since each branch adds to
                // or removes from this copy only.
                List<Card> deck = new ArrayList<>(fullDeck);
                if (strain.isNotrump()) {
                    // No default branch: ZERO and FOUR match no case and leave the list as copied.
                    switch (kittySizeType) {
                    case FIVE:
                        deck.add(Card.twoOfJokers);
                        break;
                    case SIX:
                        deck.add(Card.twoOfJokers);
                        deck.add(Card.threeOfJokers);
                        break;
                    }
                } else {
                    // toCardSuit gives the suit whose extra ranks are added, so each suit list
                    // carries that suit's own high cards.
                    Suit suit = strain.toCardSuit();
                    switch (kittySizeType) {
                    case FIVE:
                        deck.add(Card.get(Rank.RANK_FOURTEEN, suit));
                        break;
                    case SIX:
                        deck.add(Card.get(Rank.RANK_FOURTEEN, suit));
                        deck.add(Card.get(Rank.RANK_FIFTEEN, suit));
                        break;
                    }
                }
                // ImmutableList.copyOf freezes each list, which is why dealCards copies before
                // returning.
                cardsBySuit.put(strain, ImmutableList.copyOf(deck));
            }
            standardBuilder.put(kittySizeType, cardsBySuit.build());
        }
        standardDealCards = standardBuilder.build();

        // Notrump lists are built as in the standard table, while each suit list drops
        // Card.twoOfSpades and adds that suit's RANK_THIRTEEN. Worked count for a SIX suit list:
        // factory deck minus one plus three ranks (thirteen, fourteen, fifteen) gives the factory
        // deck plus two, the same size as the standard SIX suit list.
        ImmutableMap.Builder<KittySizeType, Map<Strain, Collection<Card>>> twoOfSpadesBuilder = ImmutableMap.builder();
        for (KittySizeType kittySizeType : KittySizeType.values()) {
            ImmutableMap.Builder<Strain, Collection<Card>> cardsBySuit = ImmutableMap.builder();
            List<Card> fullDeck = CardSetFactory.getInstance().cards;
            for (Strain strain : Strain.SUITS_WITH_NOTRUMP) {
                List<Card> deck = new ArrayList<>(fullDeck);
                if (strain.isNotrump()) {
                    switch (kittySizeType) {
                    case FIVE:
                        deck.add(Card.twoOfJokers);
                        break;
                    case SIX:
                        deck.add(Card.twoOfJokers);
                        deck.add(Card.threeOfJokers);
                        break;
                    }
                } else {
                    // List.remove(Object) removes the first equal card and returns false with no
                    // change if there is none.
                    deck.remove(Card.twoOfSpades);
                    Suit suit = strain.toCardSuit();
                    // Unlike the standard table, ZERO and FOUR also gain a card here, so every
                    // suit list gets one more added rank than its standard counterpart, matching
                    // the one card removed.
                    switch (kittySizeType) {
                    case ZERO:
                    case FOUR:
                        deck.add(Card.get(Rank.RANK_THIRTEEN, suit));
                        break;
                    case FIVE:
                        deck.add(Card.get(Rank.RANK_THIRTEEN, suit));
                        deck.add(Card.get(Rank.RANK_FOURTEEN, suit));
                        break;
                    case SIX:
                        deck.add(Card.get(Rank.RANK_THIRTEEN, suit));
                        deck.add(Card.get(Rank.RANK_FOURTEEN, suit));
                        deck.add(Card.get(Rank.RANK_FIFTEEN, suit));
                        break;
                    }
                }
                cardsBySuit.put(strain, ImmutableList.copyOf(deck));
            }
            twoOfSpadesBuilder.put(kittySizeType, cardsBySuit.build());
        }
        twoOfSpadesDealCards = twoOfSpadesBuilder.build();
    }
}
