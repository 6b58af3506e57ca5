package bridge.play;

import java.util.Collection;
import java.util.List;

import app.spades.AbstractOptions;
import app.spades.Options;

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

    public static final m8.j_2 MAPPER = Game.getMapper();

    @n8.a_2
    @n8.c_2("gameType")
    public final GameType gameType;

    @n8.a_2
    @n8.c_2("honorsScoringType")
    public HonorsScoring honorsScoring = DEFAULT_HONORS_SCORING;

    /**
     * The name is the options' JSON text. fromName parses that text back through the registered
     * Options adapters.
     */
    @Override
    public final String getName() {
        return MAPPER.g(this);
    }

    @Override
    public Options fromName(String name) {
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
        return (GameOptions) MAPPER.b(json, Options.class);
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
    public Options fromDeckType(AbstractOptions.GameTypeProvider deckType) {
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
