package app.spades;

import bridge.play.Game;
import game.moves.Move;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import listeners.GameListener;
import org.slf4j.LoggerFactory;
import rounds.RoundState;

/**
 * Loads a {@link GameView2} from a serialized {@link GameRecord}.
 * */
public class GameLoader {
	static {
		// result unused; the call is kept for its side effects
		LoggerFactory.getLogger(GameLoader.class);
	}
	/**
	 * The loaded game
	 */
	public GameView2 game;
	public List<ActionFactory> trickList;

	public int trickIndex;
	public RoundState roundState;
	public final OptionsHolder ctx;
	public PlayerState[] players = new PlayerState[4];
	public boolean loaded = false;
	public GameListener listener;
	public ActionFactory lastTrick;
	public final static int FLAGS_NONE = 0;
	public GameLoader(OptionsHolder ctx) {
		this.ctx = ctx;
	}

	/**
	 * Rebuilds the game from a JSON record by replaying its moves in complete groups of four. The result is stored
	 * in {@link #game}.
	 * @param undos JSON string representing a {@link GameRecord}
	 */
	public void load(String undos) {
		// ctx must be a non-null BaseGame, or this line throws.
		Objects.requireNonNull((BaseGame) ctx);
		// parse the JSON record
		GameRecord record = Game.getMapper().fromJson(undos, GameRecord.class);
		// A record without skipDealPoints gets an empty map, so the lookup below cannot hit a
		// null.
		if (record.skipDealPoints == null) {
			record.skipDealPoints = new HashMap<>();
		}
		GameOptions theOptions = record.options;
		BaseGame game = new Game((bridge.play.GameOptions) theOptions);
		game.store = record;
		final List<Move> moveList = new ArrayList<>(record.moves);
		// The record starts with an empty move list, while the replay reads the saved copy.
		record.moves = new ArrayList<>();
		int moveIndex = 0;

		// Only whole groups of four moves are replayed. For example, 10 stored moves give 8
		// applied moves, and the last 2 are dropped.
		int max = (moveList.size() / 4) * 4;
		while (moveIndex < max) {
			game.applyMove(moveList.get(moveIndex));
			moveIndex++;
			if (record.skipDealPoints.containsKey(moveIndex)) {
				// Deal steps are skipped once that many moves have been applied, as the undo
				// records them.
				PhaseCounter.advanceSteps(game, record.getSkipDealPoint(moveIndex));
			}
		}
		// Tracking is turned on only once the replay is finished.
		game.trackingEnabled = true;
		this.game = game;
	}

}
