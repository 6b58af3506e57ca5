package com.briteren.android.cards.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briteren.android.quavonia.R;

import java.util.ArrayList;
import java.util.List;

import attrs.AttributeReader;
import app.cards.Card;
import res.Styleables;

/**
 * Shows the cards of one trick in four fixed views (0 north, 1 east, 2 south, 3 west), with an
 * optional arrow marking the next seat to play.
 */
public class TrickLayout extends RelativeLayout {
	public int leader;
	public List<Card> cards;
	public List<View> cardViews;
	public List<Integer> seatOrder;

	public boolean show_to_play = true;
	public float scale;

	public boolean counter_clockwise = false;

	/** Whether the cards were set to fly in (set with the trick's cards). */
	public boolean animateIn;
	/** Number of cards of the trick that have been placed; cleared with the trick. */
	public int cardCount;
	/** Whether the trick is full and waits to be cleared. */
	public boolean complete;

    public TrickLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				Styleables.TRICK_LAYOUT);
		// The leader defaults to 1 when the attribute is absent; the card list is filled from
		// attributes only in the layout editor preview.
		int leader = AttributeReader.getInt(a, 2, 1);
		List<Card> cards = new ArrayList<>();

		if (isInEditMode()) {
			String s = a.getString(0);
			if (s == null)
				s = "";
			cards = Card.cardListFromString(s);
			show_to_play = a.getBoolean(3, true);

			// these are not used at runtime
			counter_clockwise = a.getBoolean(1, false);
		}

		// release resources
		a.recycle();

		// init variables
		setSoundEffectsEnabled(false);
		this.leader = leader;
		this.cards = cards;
		scale = CardImages.getInstance().getCardAspectRatio();
		cardViews = new ArrayList<>();
		// Exactly four card views are created here and reused afterwards, so view index i always
		// means the position that onMeasure gives case i.
		for (int i = 0; i < 4; i++) {
			CardView cardView = new CardView(getContext());
			addView(cardView);
			cardViews.add(cardView);
		}

		seatOrder = new ArrayList<>();
		// Identity ordering by default: a card in view i faces direction i until setSeatOrder
		// changes it.
		for (int i = 0; i < 4; i++) {
			seatOrder.add(i);
		}

		updateAllSeats();
	}

	public static String getSeatName(Context context, int seat) {
		int[] resids = new int[] { R.string.generic_north,
				R.string.generic_east, R.string.generic_south,
				R.string.generic_west };
		return context.getResources().getString(resids[seat]);
	}

	/**
	 * Maps the nth card of the trick to a view index, counting from the leader. For example, with
	 * leader 3, card 1 goes to (3 + 1) % 4 = 0 clockwise and to (3 - 1 + 4) % 4 = 2
	 * counter-clockwise. The + 4 keeps the result non-negative for seat values 0 to 3.
	 */
	public final int seatIndex(int seat) {
		if (counter_clockwise)
			return (leader - seat + 4) % 4;

		return (leader + seat) % 4;
	}

	/**
	 * @param seat
	 *            The seat, where zero is the northern seat and values increase
	 *            to the right.
	 * @return The view of the card at the specified seat.
	 */
	public View getSeatView(int seat) {
		return cardViews.get(seat);
	}

	/**
	 * Sets the seat view to be used at a particular place on the trick layout.
	 *
	 * @param seat
	 *            The seat, where zero is the northern seat and values increase
	 *            to the right.
	 * @param pos
	 *            The position in the layout, where zero is the northern
	 *            position and values increase to the right.
	 */
	public void setSeatOrder(int seat, int pos) {
		seatOrder.set(seat, pos);
	}

	/**
	 * Updates the representation of all seats.
	 */
	public final void updateAllSeats() {
		for (int seat = 0; seat < 4; seat++) {
            updateSeat(seat);
		}
	}
	/**
	 * Updates the representation of a card seat.
	 *
	 * @param seat the seat to update
	 */
	public final void updateSeat(int seat) {
		int seatIndex = seatIndex(seat);
		ImageView view = (ImageView) cardViews.get(seatIndex);
        // Only the seat right after the last played card can show the arrow. Every later seat is
        // hidden.
        if (seat < cards.size()) {
            bindCard(view, cards.get(seat), seatIndex);
        } else if (show_to_play && seat == cards.size()) {
			bindCard(view, Card.arrow, seatIndex);
        } else {
			view.setVisibility(View.GONE);
        }
	}

	/**
	 * Loads the proper image for a card view at the specified direction.
	 *
	 * @param view  The card view
	 * @param card  The card
	 * @param seat  The seat
	 */
	public final void bindCard(ImageView view, Card card, int seat) {
		// A played card takes the direction stored for its view in seatOrder. The arrow always
		// uses the view index itself as its direction.
		int direction = seatOrder.get(seat);

		if (card == Card.arrow) {
			direction = seat;
		}

		CardView cardView = (CardView) view;
		cardView.card = card;
		cardView.direction = direction;
		cardView.updateImage();
		view.setVisibility(View.VISIBLE);
		// Raised above the other views, so the card bound most recently draws on top.
		view.bringToFront();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Determine the card size from the width allocated to this view
		float sz = MeasureSpec.getSize(widthMeasureSpec);

		// Card height is the available width divided by 1.55 (2 × 0.775), and card width is the
		// height times scale. For example, 310 px gives a height of 200, and with a scale of 0.7 a
		// width of 140.
		float pref = .775f;
		sz /= pref * 2;

		int width = (int) (scale * sz);
		int height = (int) sz;

		for (int i = 0; i < 4; i++) {
			View child = cardViews.get(i);

			LayoutParams params;
			params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// East and west cards lie sideways, so their width and height swap.
			if (i == 1 || i == 3) {
				params.width = height;
				params.height = width;
			} else {
				params.width = width;
				params.height = height;
			}

			switch (i) {
				case 0:
					// north, centered at the top of the parent
					params.addRule(ALIGN_PARENT_TOP);
					params.addRule(CENTER_HORIZONTAL);
					break;
				case 1:
					// east, centered at the right of the parent
					params.addRule(ALIGN_PARENT_RIGHT);
					params.addRule(CENTER_VERTICAL);
					break;
				case 2:
					// south, centered at the bottom of the parent
					params.addRule(ALIGN_PARENT_BOTTOM);
					params.addRule(CENTER_HORIZONTAL);
					break;
				case 3:
					// west, centered at the left of the parent
					params.addRule(ALIGN_PARENT_LEFT);
					params.addRule(CENTER_VERTICAL);
					break;
			}

			child.setLayoutParams(params);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * @return the cards
	 */
	public List<Card> getCards() {
        return cards;
    }

    /**
     * @return the leader
     */
    public int getLeader() {
        return leader;
    }

	/**
	 * Sets whether the seats proceed counter-clockwise from the leader.
	 *
	 * @param value
	 *            true to proceed counter-clockwise; false to proceed clockwise
	 */
	public void setCounterClockwise(boolean value) {
		if (counter_clockwise != value) {
			counter_clockwise = value;
			updateAllSeats();
		}
	}

	/**
	 * Sets a value indicating whether the trick should show an arrow in the
	 * next space to be filled.
	 *
	 * @param b
	 *            true to show the arrow in the next space; false otherwise.
	 */
	public void setShowToPlay(boolean b) {
		show_to_play = b;
		// With four cards the trick is full and has no next seat for the arrow.
		if (cards.size() != 4)
			updateSeat(cards.size());
	}

	@Override
	public String getContentDescription() {
		if (cards.size() == 0 && !show_to_play) {
			return null;
		}

		int numcards = cards.size();
		// The arrow seat is counted too and adds its own view's content description to the text.
		if (show_to_play && cards.size() != 4)
			numcards++;

		String s = "";
		for (int i = 0; i < numcards; i++) {
			View seatView = getSeatView(seatIndex(i));
			CharSequence cardDesc = seatView.getContentDescription();
			s += cardDesc;
			if (i == numcards - 1)
				s += ".";
			else
				s += ", ";
		}

		String seatName = TrickLayout
				.getSeatName(getContext(), leader);
		return getResources().getString(
                R.string.talk_back_trick_content_description_format, seatName, s);
	}
}
