/*
 * Holds the Gson-serialized settings shared by game option sets: whether and how the computer
 * claims, how a game ends, computer levels, AI tuning and fixed shuffles. Subclasses supply the
 * deck type, the name and copies with new levels. For uniqueness checks they also supply the
 * sibling list and the matching rule, which isUniqueOption walks and getGameType builds on.
 * getVariantName moves a legacy level entry out of mapOptions on first read, so it changes fields
 * that equals and hashCode compare. The nested AiSettings carries four final doubles that take
 * part in option equality.
 */
package app.spades;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import game.rules.GameRules;
import app.cards.Card;

public abstract class AbstractOptions implements GameOptions, Serializable {

    /**
     * Free-form string settings; may carry the legacy key playerComputerLevels, which
     * getVariantName moves into computerLevels and setComputerLevels discards.
     */
    @SerializedName("mapOptions")
    @Expose
    public Map<String, String> mapOptions;

    @SerializedName("computerCanClaim")
    @Expose
    public boolean computerCanClaim;

    @SerializedName("gameOverType")
    @Expose
    public GameOverType gameOverType;

    @SerializedName("computerAttemptToClaimOnFirstTrick")
    @Expose
    public boolean computerAttemptToClaimOnFirstTrick;

    @SerializedName("computerAlwaysAcceptsClaims")
    @Expose
    public boolean computerAlwaysAcceptsClaims;

    /**
     * Comma-separated level string; the constructor and getVariantName fall back to "3,3,3,3".
     */
    @SerializedName("computerLevels")
    @Expose
    public String computerLevels;

    @SerializedName("computerAi")
    @Expose
    public AiSettings computerAi;

    @SerializedName("pointsToGameOver")
    @Expose
    public int pointsToGameOver;

    /**
     * Gson writes this as handsToGameOver but also reads it from numHandsToPlay.
     */
    @SerializedName(value="handsToGameOver", alternate="numHandsToPlay")
    @Expose
    public int handsToGameOver;

    /**
     * Starts at 0 and nothing here changes it, yet it takes part in equals and hashCode.
     */
    @SerializedName("version")
    @Expose
    public long version;

    /**
     * One card list per entry; setShuffles stores the caller's list itself, so later changes made
     * by the caller show here.
     */
    @SerializedName("fixedShuffles")
    @Expose
    public List<List<Card>> fixedShuffles;

    /**
     * The computer starts allowed to claim, games start ending by points, and the levels start at
     * the default; the caller sets only the AI tuning and the two end-of-game limits.
     */
    public AbstractOptions(AiSettings computerAi, int pointsToGameOver, int handsToGameOver) {
    	this.mapOptions = new HashMap<>();
    	this.computerCanClaim = true;
    	this.gameOverType = GameOverType.NUMBER_OF_POINTS;
    	this.computerAttemptToClaimOnFirstTrick = false;
    	this.computerAlwaysAcceptsClaims = false;
    	this.computerLevels = "3,3,3,3";
        this.computerAi = computerAi;
        this.pointsToGameOver = pointsToGameOver;
        this.handsToGameOver = handsToGameOver;
        this.version = 0;
        this.fixedShuffles = new ArrayList<>();
    }

	@Override
	public int getPointsToGameOver() {
		return pointsToGameOver;
	}

	@Override
	public String getVariantName() {
		// Levels stored under the legacy map key are moved into computerLevels
		if(mapOptions.containsKey("playerComputerLevels")) {
			computerLevels = mapOptions.get("playerComputerLevels");
			// A key present with a null value still yields the default levels.
			if(computerLevels == null) {
				computerLevels = "3,3,3,3";
			}
			// Removing the key makes the move happen once, so later calls return computerLevels
			// unchanged; for example a map holding playerComputerLevels=1,2,3,4 ends up empty and
			// the call returns 1,2,3,4.
			mapOptions.remove("playerComputerLevels");
		}
		else if(computerLevels == null){
			computerLevels = "3,3,3,3";
		}
		return computerLevels;
	}

	@Override
	public void setShuffles(List<List<Card>> gameStack) {
		this.fixedShuffles = gameStack;
    }

	/**
	 * Throws unless a subclass overrides it; isUniqueOption and getGameType call it on siblings
	 * and presets with this set as the argument.
	 */
	public boolean matchesOptions(Object other) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws unless overridden, which makes isUniqueOption and getGameType throw as well.
	 */
	public List<? extends AbstractOptions> getSiblingOptions() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns false as soon as a sibling with the same deck type matches this set; with no
	 * siblings, or none matching, it returns true.
	 */
	public boolean isUniqueOption() {
		final List<? extends AbstractOptions> siblings = getSiblingOptions();
		for (final AbstractOptions option : siblings) {
			// Deck types are compared by reference, so siblings of another deck type never count
			// as duplicates.
			if (getDeckType() != option.getDeckType()) {
				continue;
			}
			if (option.matchesOptions(this)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A unique option set takes the deck type of the first matching preset, or else the first
	 * custom type of its game type. A non-unique set keeps its deck type as it is.
	 */
	public final GameTypeProvider getGameType() {
		if (isUniqueOption()) {
			for (final AbstractOptions o : GameRules.PRESETS) {
				if (o.matchesOptions(this)) {
					return o.getDeckType();
				}
			}
			// Takes element 0 of the deck type's custom game types, so that list must not be
			// empty.
			return GameTypes.firstCustomGameType(getDeckType());
		}
		return getDeckType();
	}

	@Override
	public abstract GameTypeProvider getDeckType();

	public final void setComputerCanClaim(boolean computerCanClaim) {
		this.computerCanClaim = computerCanClaim;
	}

	public void setComputerAttemptToClaimOnFirstTrick(boolean computerAttemptToClaimOnFirstTrick) {
		this.computerAttemptToClaimOnFirstTrick = computerAttemptToClaimOnFirstTrick;
	}

	public void setComputerAlwaysAcceptsClaims(boolean computerAlwaysAcceptsClaims) {
		this.computerAlwaysAcceptsClaims = computerAlwaysAcceptsClaims;
	}

	public final void setGameOverType(GameOverType gameOverType) {
		this.gameOverType = gameOverType;
	}

	public void setHandsToGameOver(int numHandsToPlay) {
		this.handsToGameOver = numHandsToPlay;
	}

	public void setPointsToGameOver(int pointsToGameOver) {
		this.pointsToGameOver = pointsToGameOver;
	}

	public void setComputerAi(AiSettings computerAi) {
		this.computerAi = computerAi;
	}

	/**
	 * Removing the legacy key first keeps a later getVariantName from overwriting the new levels
	 * with the stored legacy value.
	 */
	public void setComputerLevels(String computerLevels) {
		this.mapOptions.remove("playerComputerLevels");
		this.computerLevels = computerLevels;
	}

    @Override
    public final GameOverType getScoring() {
        return this.gameOverType;
    }

	/**
	 * Claims are allowed only in games ended by points; NUMBER_OF_HANDS and STANDARD give false.
	 */
	@Override
	public boolean isClaimAllowed() {
		return this.gameOverType == GameOverType.NUMBER_OF_POINTS;
	}

    @Override
    public int getHandsToGameOver() {
        return handsToGameOver;
    }

	/**
	 * Compares every serialized field, version and fixedShuffles included; the instanceof test
	 * lets two different subclasses be equal when all these fields match. mapOptions,
	 * computerLevels, fixedShuffles and computerAi are dereferenced, so they are expected to be
	 * non-null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof AbstractOptions))
			return false;
		AbstractOptions other = (AbstractOptions) obj;
		if (computerCanClaim != other.computerCanClaim)
			return false;
		if (version != other.version)
			return false;
		if (pointsToGameOver != other.pointsToGameOver)
			return false;
		if (handsToGameOver != other.handsToGameOver)
			return false;
		if (computerAttemptToClaimOnFirstTrick != other.computerAttemptToClaimOnFirstTrick)
			return false;
		if (computerAlwaysAcceptsClaims != other.computerAlwaysAcceptsClaims)
			return false;
		if (!mapOptions.equals(other.mapOptions))
			return false;
		if (gameOverType != other.gameOverType)
			return false;
		if (!computerLevels.equals(other.computerLevels))
			return false;
		if (!fixedShuffles.equals(other.fixedShuffles))
			return false;
		if (!computerAi.equals(other.computerAi))
			return false;
		return true;
	}

	/**
	 * Delegates to the subclass's copyWithComputerLevels, which decides how the new levels are
	 * applied.
	 */
	@Override
	public GameOptions withComputerLevels(String computerLevels) {
		return this.copyWithComputerLevels(computerLevels);
	}

	public abstract AbstractOptions copyWithComputerLevels(String playerComputerLevels);

	@Override
	public abstract String getName();

	/**
	 * Uses the same fields as equals, so equal sets hash alike; the long version is folded by XOR
	 * of its high and low 32 bits.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = computerCanClaim ? 1 : 0;
		int temp;
		temp = (int) (version ^ (version >>> 32));
		result = prime * result + temp;
		result = prime * result + mapOptions.hashCode();
		result = prime * result + gameOverType.hashCode();
		result = prime * result + pointsToGameOver;
		result = prime * result + handsToGameOver;
		result = prime * result + (computerAttemptToClaimOnFirstTrick ? 1 : 0);
		result = prime * result + (computerAlwaysAcceptsClaims ? 1 : 0);
		result = prime * result + computerLevels.hashCode();
		result = prime * result + fixedShuffles.hashCode();
		result = prime * result + computerAi.hashCode();
		return result;
	}

	@Override
	public List<List<Card>> getShuffles() {
		return fixedShuffles;
	}

	/**
	 * Defaults for subclasses: no trick count, no random deal, and a team game.
	 */
	@Override
	public int getTrickCount() {
		return 0;
	}

	@Override
	public boolean isRandomDeal() {
		return false;
	}

	@Override
	public boolean isTeamGame() {
		return true;
	}

	/**
     * Game over definition.
     */
    public enum GameOverType
    {
        NUMBER_OF_POINTS, NUMBER_OF_HANDS, STANDARD;
    }

    /**
     * Tuning values for how the computer AI bids and plays.
     */
    public static class AiSettings implements Serializable {

    	@SerializedName("biddingAggressiveness")
    	@Expose
		public final double biddingAggressiveness;

    	@SerializedName("biddingComputationTime")
    	@Expose
		public final double biddingComputationTime;

    	@SerializedName("playComputationTime")
    	@Expose
		public final double playComputationTime;

    	@SerializedName("playRandomness")
    	@Expose
		public final double playRandomness;

		/**
		 * The parameter order differs from the field order: play time, play randomness, bidding
		 * time, then bidding aggressiveness.
		 */
		public AiSettings(double playComputationTime, double playRandomness, double biddingComputationTime, double biddingAggressiveness) {
			super();
			this.biddingAggressiveness = biddingAggressiveness;
			this.biddingComputationTime = biddingComputationTime;
			this.playComputationTime = playComputationTime;
			this.playRandomness = playRandomness;
		}

		/**
		 * Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
		 * matches the doubleToLongBits hashing below.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (!(obj instanceof AiSettings))
				return false;
			AiSettings other = (AiSettings) obj;
			if (Double.compare(other.biddingAggressiveness, biddingAggressiveness) != 0)
				return false;
			if (Double.compare(other.biddingComputationTime, biddingComputationTime) != 0)
				return false;
			if (Double.compare(other.playComputationTime, playComputationTime) != 0)
				return false;
			if (Double.compare(other.playRandomness, playRandomness) != 0)
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			int temp;
			temp = (int) (Double.doubleToLongBits(biddingAggressiveness) ^ (Double.doubleToLongBits(biddingAggressiveness) >>> 32));
			int result = temp;
			temp = (int) (Double.doubleToLongBits(biddingComputationTime) ^ (Double.doubleToLongBits(biddingComputationTime) >>> 32));
			result = 31 * result + temp;
			temp = (int) (Double.doubleToLongBits(playComputationTime) ^ (Double.doubleToLongBits(playComputationTime) >>> 32));
			result = 31 * result + temp;
			temp = (int) (Double.doubleToLongBits(playRandomness) ^ (Double.doubleToLongBits(playRandomness) >>> 32));
			result = 31 * result + temp;
			return result;
		}

		/**
		 * Prints aggressiveness, bidding time, play time and randomness, which is not the
		 * constructor's argument order.
		 */
		@Override
		public String toString() {
			return biddingAggressiveness + " " + biddingComputationTime + " " + playComputationTime + " " + playRandomness;
		}
    }

	/**
	 * Returns this set's computerAi object itself as the rules.
	 */
	@Override
	public AiSettings getRules() {
		return computerAi;
	}

	/**
	 * Shows only the subclass name, so two sets that differ only in their settings print alike.
	 */
	@Override
	public String toString() {
		return "AbstractOptions{" + getName() + "} ";
	}

	/**
	 * A deck or game type that lists its custom variants; GameTypes.firstCustomGameType reads the
	 * first of them.
	 */
	public static interface GameTypeProvider {
		List<GameTypeProvider> getCustomGameTypes();
	}

}
