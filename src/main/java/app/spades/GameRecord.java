package app.spades;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.cards.Card;
import app.cards.ValueList;
import game.moves.Move;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serialized record of a game: its options, deals, shuffles and {@link Move} objects.
 */
public class GameRecord {
	/**
	 * The options of the game.
	 */
	@Expose @SerializedName("options")
	public GameOptions options;
	@Expose @SerializedName("deals")
	public List<ValueList> deals;
	@Expose @SerializedName("shuffles")
	public List<List<Card>> shuffles;
	@Expose @SerializedName("stringKeyValues")
	public Map<String, String> settings;
	/**
	 * The moves applied to the game.
	 */
	@Expose @SerializedName("moves")
	public List<Move> moves;

	/**
	 * Number of deal steps to skip after the move at each index.
	 */
	@Expose @SerializedName("skipDealPoints")
	public Map<Integer, Integer> skipDealPoints;

	/**
	 * Every collection starts empty and non-null. equals and hashCode dereference all fields, so
	 * they must stay non-null.
	 */
	public GameRecord(GameOptions options) {
		this.options = options;
		this.deals = new ArrayList<>();
		this.shuffles = new ArrayList<>();
		this.settings = new HashMap<>();
		this.moves = new ArrayList<>();
		this.skipDealPoints = new HashMap<>();
	}
	/**
	 * 0 when no skip is recorded for that move index.
	 */
	public int getSkipDealPoint(int index) {
		return skipDealPoints.containsKey(index) ? skipDealPoints.get(index) : 0;
	}
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof GameRecord)) return false;
		GameRecord that = (GameRecord) o;
		if (!this.options.equals(that.options)) return false;
		if (!this.deals.equals(that.deals)) return false;
		if (!moves.equals(that.moves)) return false;
		if (!settings.equals(that.settings)) return false;
		if (!shuffles.equals(that.shuffles)) return false;
		return this.skipDealPoints.equals(that.skipDealPoints);
	}

	@Override
	public int hashCode() {
		int result = options.hashCode();
		result = 31 * result + deals.hashCode();
		result = 31 * result + moves.hashCode();
		result = 31 * result + settings.hashCode();
		result = 31 * result + shuffles.hashCode();
		result = 31 * result + skipDealPoints.hashCode();
		return result;
	}

	@Override
	public String toString() {
		// Lists only moves, deals and shuffles; options, settings and skipDealPoints are
		// left out.
		return  moves + "\n" +
				deals + "\n" +
				shuffles + "\n";
	}


}
