package bridge.play;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.Collection;
import java.util.List;

import app.spades.AbstractOptions;

import app.cards.Card;
import app.cards.CardSetFactory;

/**
 * Options for a four-player, 13-trick game on the full deck, with a game type and an honours
 * scoring mode.
 */
public class GameOptions
        extends AbstractOptions {

    public enum GameType
            implements GameTypeProvider {
        STANDARD, FIXED_ORDER_TRUMP, FIXED_ORDER_TRUMP_WITH_NOTRUMP;

        @Override
        public List<GameTypeProvider> getCustomGameTypes() {
            // There are no custom game types; callers get null, not an empty list.
            return null;
        }
    }

    public enum HonorsScoring {
        NONE, HONORS
    }

    public static final HonorsScoring DEFAULT_HONORS_SCORING = HonorsScoring.NONE;

    public static final Gson MAPPER = Game.getMapper();

    @Expose
    @SerializedName("gameType")
    public final GameType gameType;

    @Expose
    @SerializedName("honorsScoringType")
    public HonorsScoring honorsScoring = DEFAULT_HONORS_SCORING;

    /**
     * The name is the options' JSON text. fromName parses that text back through the registered
     * Options adapters.
     */
    @Override
    public final String getName() {
        return MAPPER.toJson(this);
    }

    @Override
    public GameOptions fromName(String name) {
        return copyWithComputerLevels(name);
    }

    public GameOptions() {
        this(GameType.STANDARD);
    }

    public GameOptions(GameType gameType) {
        super(new AbstractOptions.AiSettings(0.7, 0.0, 0.0, 0.0), 5, 4);
        this.gameType = gameType;
    }

    @Override
    public GameOptions copyWithComputerLevels(String json) {
        // The Options reader builds a GameOptions, so this cast matches what the mapper returns.
        return (GameOptions) MAPPER.fromJson(json, app.spades.GameOptions.class);
    }

    @Override
    public int getPlayerCount() {
        return 4;
    }

    @Override
    public boolean isUniqueOption() {
        return false;
    }

    @Override
    public GameOptions fromDeckType(AbstractOptions.GameTypeProvider deckType) {
        return new GameOptions((GameType) deckType);
    }

    @Override
    public AbstractOptions.GameTypeProvider getDeckType() {
        return gameType;
    }

    @Override
    public Collection<Card> getDeck() {
        return CardSetFactory.getInstance().fullDeck;
    }

    @Override
    public int getTrickCount() {
        return 13;
    }

    /**
     * No cards are dealt aside from the hands.
     */
    @Override
    public int getMaxPoints() {
        return 0;
    }

    /**
     * Adds gameType and honorsScoring to the base comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        GameOptions other = (GameOptions) obj;
        if (gameType != other.gameType) {
            return false;
        }
        if (honorsScoring != other.honorsScoring) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // A null gameType or honorsScoring makes this throw NullPointerException.
        int result = super.hashCode();
        result = prime * result + gameType.hashCode();
        result = prime * result + honorsScoring.hashCode();
        return result;
    }

}
