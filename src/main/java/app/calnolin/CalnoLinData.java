/*
 * Carries one recorded hand across Android parcels: the game format, dealer, hands, tricks, trump,
 * claim state and team trick counts. writeToParcel flattens each field to a string, int or
 * serializable list, and the private Parcel constructor rebuilds the objects from those values.
 * Both methods must handle the fields in the same order, since a Parcel is read back strictly in
 * sequence. CREATOR is how Android rebuilds an instance, and it routes to that constructor.
 */
package app.calnolin;

import android.os.Parcel;
import android.os.Parcelable;

import app.cards.Card;
import app.cards.Strain;
import app.cards.Trick;
import app.cards.TrickImpl;
import app.cards.ValueList;
import app.cards.QuavoniaTrick;

import app.spades.OptionsFactory;

import bridge.play.GameOptions;
import bridge.play.TrumpState;

import java.util.ArrayList;
import java.util.List;

public class CalnoLinData implements Parcelable
{
	public GameOptions format;
	public int dealer;
	public ValueList hands;
	public List<Trick> trick;
	public TrumpState leadInfo;
	public boolean claimed;
	public int claimerIndex;
	public List<Integer> teamTricks;

	/**
	 * Used only as a factory: the constructor passes it the name that writeToParcel stored, and it
	 * returns the matching GameOptions.
	 */
	public static final OptionsFactory DEFAULT_FORMAT = new GameOptions(GameOptions.GameType.STANDARD);

	/**
	 * Writes in this order: format name, dealer, hands text, tricks text, claimed flag, claimer
	 * index, trump text, team tricks. The constructor below reads back in exactly this order.
	 */
	@Override
	public void writeToParcel(final Parcel target, final int flags) {
		TrickImpl trickImpl = new QuavoniaTrick();
		target.writeString (format.getName());
		target.writeInt(dealer);
		target.writeString (hands.toString());
		target.writeString (trickImpl.formatTricks(trick));
		target.writeInt (claimed ? 1 : 0);
		target.writeInt (claimerIndex);
		// The trump is stored as the card's text when there is a trump card; otherwise it is ":"
		// followed by the suit. The constructor tells the two cases apart by whether the text
		// before the first ":" is empty.
		if (leadInfo.trumpCard != null) target.writeString (leadInfo.trumpCard.toString());
		else target.writeString (":"+leadInfo.trumpSuit.toString());
		target.writeSerializable(teamTricks == null ? null : new ArrayList<>(teamTricks));
	}

	/**
	 * Rebuilds every field from the parcel. Tricks, trump and the team counts are parsed back from
	 * the forms that writeToParcel produced.
	 */
	private CalnoLinData (final Parcel source)
	{
		TrickImpl trickImpl = new QuavoniaTrick();
		format = (GameOptions) DEFAULT_FORMAT.fromName(source.readString());
		dealer = source.readInt();
		hands = new ValueList(source.readString());
		String tricks = source.readString();
		// An empty tricks string yields an empty list instead of one trick parsed from "".
		if (tricks.equals(""))
		{
			trick = new ArrayList<>();
		}
		else
		{
			// Brackets are stripped and the remainder is split on commas, giving one QuavoniaTrick
			// per piece.
			tricks = tricks.replaceAll("[\\[\\]]", "");
			final String[] parsedTricks = tricks.split(",");
			trick = new ArrayList<>();
			for (String parsedTrick : parsedTricks) {
				parsedTrick = parsedTrick.trim();
				trick.add(new QuavoniaTrick(parsedTrick));
			}
		}
		claimed = source.readInt() == 1;
		claimerIndex = source.readInt();
		String trumpCardAsString = source.readString();
		// For a suit-only value such as ":X", split gives ["", "X"], so s[0] is empty and s[1]
		// holds the suit. For a card value, s[0] is the card text.
		final String[] s = trumpCardAsString.split(":");
		if (s[0].equals(""))
		{
			leadInfo = new TrumpState(null, Strain.fromString(s[1]));
		}
		else
		{
			final Card trumpCard = Card.get(s[0]);
			// When a card is present, the strain comes from that card's suit, so the card alone
			// decides the trump strain.
			leadInfo = new TrumpState(trumpCard, Strain.fromSuit(trumpCard.getSuit()));
		}
		// The cast holds because writeToParcel writes an ArrayList copy, or null when the trick counts
		// are missing.
		teamTricks = (ArrayList<Integer>) source.readSerializable();
	}

	public CalnoLinData()
	{
	}

	@Override
	public int describeContents() { return 0; }

	public static final Creator<CalnoLinData> CREATOR = new Creator<CalnoLinData>() {
		public CalnoLinData createFromParcel(final Parcel source) { return new CalnoLinData(source); }
		public CalnoLinData[] newArray(final int size) { return new CalnoLinData[size]; }
	};
}
