/*
 * Lays out a four-seat card table (North, East, South, West hands, a trick area, an optional kitty
 * and per-seat trump-card views) and drives what they show from game data. onFinishInflate must
 * run first: it fills trickLayout and handLayouts, which every other method reads. One list serves
 * both player-index and screen-direction lookups, so player index, list position and Direction
 * ordinal coincide. Subclasses supply AppPreferences, which sets sort order, animation timing,
 * hand display and card dimming. animatePlayedCards redeals the hands and flies each played card
 * from beside the trick winner into its slot, then calls back once every animation has ended.
 */
package com.briteren.android.cards.layout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.cardorder.CardSortOrder;
import app.cards.Card;
import app.cards.Direction;
import app.cards.Strain;
import app.hint.AnimationEndCounter;
import app.hint.CardSelectionListener;
import app.hint.HandCardIndex;
import app.hint.HandIndexComparator;
import selection.SelectCardsListener;
import app.spades.GameState2;
import app.ui2.ActionClickListener;
import app.ui2.DispatchRunnable;
import util.OrientationHelper;
import util.Persistence;

import com.google.common.collect.ImmutableList;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.quavonia.R;

import game.geometry.Extent;
import game.geometry.Rect2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Encapsulates layout functionality of Card Layouts to minimize code.
 */
public abstract class CardTableLayout extends RelativeLayout {

    public static final Logger logger = LoggerFactory.getLogger(CardTableLayout.class);

    /**
     * Indexed by seat, in the same North, East, South, West order as the hand layouts.
     */
    public static final ImmutableList<Integer> trumpCardIds = ImmutableList.of(
            R.id.trump_card_north, R.id.trump_card_east, R.id.trump_card_south, R.id.trump_card_west);

    /**
     * Both stay null until onFinishInflate has run.
     */
    public TrickLayout trickLayout;
    public List<HandLayout> handLayouts;

    public Set<Runnable> pendingTasks = new HashSet<>();

    public CardTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract AppPreferences getAppPreferences();

    // animations
    public final void animatePlayedCards(
            int winnerPlayerIndex,
            List<HandLayout> handLayouts,
            List<List<Card>> allHands,
            List<List<Card>> playedCards,
            Runnable onEnd) {
        // reset the layouts and set new deal, but hide the layouts for now
        for (int handIndex = 0 ; handIndex < handLayouts.size(); handIndex++) {
            // Cards are set while hidden so the new deal is not shown before the animations are
            // ready.
            HandLayout layout = handLayouts.get(handIndex);
            layout.setVisibility(INVISIBLE);
            layout.setCards(allHands.get(handIndex));
        }

        // get the source rectangle from where cards are to be played.
        Rect2 srcRect = null;
        // The winner's position in the parent is read here, after its new cards are set, so the
        // start point matches the new layout.
        HandLayout winnerLayout = handLayouts.get(winnerPlayerIndex);
        final Extent cardSize = winnerLayout.getCardSize();
        final int left = winnerLayout.getLeft();;
        final int top = winnerLayout.getTop();
        final int right = winnerLayout.getRight();
        final int bottom = winnerLayout.getBottom();
        final int width = right - left;;
        final int height = bottom - top;;
        // The start rectangle sits half a card outside the winner's hand on the table side: for
        // North its top is 1.5 card heights above the hand, centred horizontally. Any index other
        // than 0 to 3 leaves srcRect null.
        switch (winnerPlayerIndex) {
            case 0: // North
                srcRect = new Rect2(left + width/2 - cardSize.width/2,
                        top - cardSize.height - cardSize.height/2,
                        cardSize);
                break;
            case 1: // East
                srcRect = new Rect2(right + cardSize.width/2,
                        top + height/2 - cardSize.height/2,
                        cardSize);
                break;
            case 2: // South
                srcRect = new Rect2(left + width/2 - cardSize.width/2,
                        bottom + cardSize.height/2,
                        cardSize);
                break;
            case 3: // West
                srcRect = new Rect2(left - cardSize.width - cardSize.width/2,
                        top + height/2 - cardSize.height/2,
                        cardSize);
                break;
        }

        // now we know the source region, make hand layouts visible
        for (HandLayout layout : handLayouts) {
            layout.setVisibility(VISIBLE);
        }
        // Every card starts at the winner's rotation and turns to the rotation of the hand it
        // lands in.
        int fromRotation = OrientationHelper.rotations[winnerPlayerIndex];
        final int totalDuration = Integer.valueOf(getAppPreferences().getAnimationDelay(800, 200));
        int totalCards = 0;
        int maxCards = 0;
        for (int i = 0; i < handLayouts.size(); i++) {
            int cards = playedCards.get(i).size();
            totalCards += cards;
            if (cards > maxCards) {
                maxCards = cards;
            }
        }
        List<HandCardIndex> orderedPlaysByHandIndex = new ArrayList<>();
        for (int index = 0; index < handLayouts.size(); ++index) {
            HandLayout layout = handLayouts.get(index);
            // match each played card to a not yet used position in the hand
            Set<Integer> visited = new HashSet<>();
            nextCard:
            for (Card c : playedCards.get(index)) {
                // The hand's cards are read back from the layout, so indices are in its sorted
                // display order, the same order its positioner uses for destination slots.
                List<Card> liveCards  = layout.getCards();
                for (int card = 0; card < liveCards.size(); ++card) {
                    if (!visited.contains(card) && liveCards.get(card).equals(c)) {
                        visited.add(card);
                        orderedPlaysByHandIndex.add(new HandCardIndex(index, card, layout.getNumCards()));
                        continue nextCard;
                    }
                }
                throw new IllegalStateException();
            }
        }
        // The order after this sort sets each card's start delay, since cardCount below follows
        // it.
        Collections.sort(orderedPlaysByHandIndex, HandIndexComparator.INSTANCE);
        // scale animation time so that last card doesn't end
        // after totalDuration because startDelay is added.
        double durationGrowth = 1.0;
        int   intervalMs = 50;
        // Shrinks each card's duration so the last card, delayed by (totalCards - 1) intervals,
        // still ends near totalDuration. With 800 ms and 4 cards: 800 / (1 + 3 * 0.05) = 695.65,
        // per-card delay (int)(50 * 695.65 / 1000) = 34, duration 695, so the last card starts at
        // 102 ms and ends at 797 ms.
        double animDuration = 1.0 *  totalDuration / (1.0 + (totalCards - 1) * durationGrowth * (intervalMs/1000.0));
        int perCardDurationMs = (int) (intervalMs * animDuration/1000.0);
        animDuration = (int) animDuration;
        // don't worry about canceling any that don't launch, easier to not launch,
        // but the onEnd() of all launched will be called
        AnimationEndCounter counter = new AnimationEndCounter(totalCards, new DispatchRunnable(onEnd, 2));
        for (int cardCount = 0; cardCount  < totalCards; ++cardCount) {
            int handIndex = orderedPlaysByHandIndex.get(cardCount).handIndex;
            int cardIndex = orderedPlaysByHandIndex.get(cardCount).cardIndex;
            HandLayout handLayout = handLayouts.get(handIndex);
            int handDirection = handLayout.getDirection();
            int toRotation = OrientationHelper.rotations[handDirection];
            // The destination is the card's final slot, computed from the hand's current cards
            // with the same positioner the hand uses for layout.
            Rect2 destRect = handLayout.createPositioner(handLayout.getCards()).getAbsoluteRect(cardIndex);
            View view = handLayout.getAnimationHelper().getView(cardIndex);
            CardAnimation anim = new CardAnimation();
            anim.duration = (int)animDuration;
            anim.fromRotation = fromRotation;
            anim.toRotation = toRotation;
            anim.srcRect = srcRect;
            anim.destRect = destRect;
            anim.startOffset = cardCount * perCardDurationMs;
            // originalRect and originalRotation equal the destination, so the card's resting state
            // is its slot in the hand.
            anim.originalRect = destRect;
            anim.originalRotation = toRotation;
            anim.animate(view, counter);
        }
        // Runs right after the animations are launched, not when they end.
        setOrientation(0);
    }

    /**
     * Empties the four seat trump-card layouts; the hand layouts are not touched.
     */
    public void clearHands() {
        for (int i = 0; i < 4; i++) {
            HandLayout trumpLayout = getTrumpCardLayout(i);
            trumpLayout.setCards(new ArrayList<Card>());
        }
    }

    /**
     * Only the given player gets selectable cards and listeners, both on its hand and on a tap of
     * the trick area; the trick listener is replaced on each call. Every other seat has its
     * selectable cards cleared.
     */
    public void setupPlayerSelection(int playerIndex, List<Card> selectableCards, CardSelectionListener listener) {
        for (int p = 0; p < 4; ++p) {
            if (p == playerIndex) {
                HandLayout handLayout = getHandLayoutsPlayerIndexOrdered().get(playerIndex);
                handLayout.setSelectableCards(selectableCards, 1);
                handLayout.setOnSelectCardsListener(new SelectCardsListener(this, handLayout, listener));
                trickLayout.setOnClickListener(new ActionClickListener(this, handLayout, listener));
            }
            else {
                getHandLayout(p).clearSelectableCards();
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        trickLayout = (TrickLayout) findViewById(R.id.trick);
        handLayouts = new ArrayList<>();

        // Order matters: list position 0 to 3 must match North, East, South, West, because player
        // index, Direction ordinal and trumpCardIds all index this list.
        final int[] handIds = {
                R.id.north_hand,
                R.id.east_hand,
                R.id.south_hand,
                R.id.west_hand
        };
        for (int i = 0; i < handIds.length; i++) {
            HandLayout handLayout = (HandLayout) findViewById(handIds[i]);
            handLayouts.add(handLayout);
        }

        // Children may draw outside their bounds, which lets cards animate beyond a hand's own
        // area.
        setClipChildren(false);

        // Skipped in the layout editor's preview, where only the views are built.
        if (!isInEditMode()) {
            for (HandLayout layout : handLayouts) {
                layout.setCards(new ArrayList<Card>());
            }
            // empty trick, not animated
            trickLayout.leader = 0;
            trickLayout.cards.clear();
            trickLayout.animateIn = false;
            trickLayout.updateAllSeats();
        }

        // Maps each trick seat to the screen direction of the matching hand layout.
        trickLayout.setSeatOrder(0, handLayouts.get(0).getDirection());;
        trickLayout.setSeatOrder(1, handLayouts.get(1).getDirection());;
        trickLayout.setSeatOrder(3, handLayouts.get(3).getDirection());;
        trickLayout.setSeatOrder(2, handLayouts.get(2).getDirection());;
    }

    public HandLayout getTrumpCardLayout(int seatIndex) {
        Integer id = trumpCardIds.get(seatIndex);
        return (HandLayout) findViewById(id);
    }

    /**
     * @return layouts in seatIndex order
     */
    public List<HandLayout> getHandLayoutsPlayerIndexOrdered() {
        // The same list is returned by getHandLayoutsScreenDirectionOrdered, so both orderings are
        // identical.
        return handLayouts;
    }

    public final HandLayout getHandLayout(int seatIndex) {
        return getHandLayoutsPlayerIndexOrdered().get(seatIndex);
    }

    public final List<HandLayout> getHandLayoutsScreenDirectionOrdered() {
        return handLayouts;
    }

    /**
     * Returns null when the inflated layout has no kitty view; setTableState and
     * setupSortOrderOfHands check for this.
     */
    public HandLayout getKittyHandLayout() {
        return (HandLayout) findViewById(R.id.kitty);
    }

    public void setOrientation(int orientation) {
        // find the hosting activity by unwrapping the context
        Context context = getContext();
        Activity activity;
        // Walks down the wrapper chain until it reaches an Activity; a context that is not a
        // ContextWrapper ends the walk with a null activity, which is then passed on as is.
        while (true) {
            if (!(context instanceof ContextWrapper)) {
                activity = null;
                break;
            }
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        OrientationHelper.applyOrientation(activity, orientation);
    }

    public final void setTrickCards(int leader, List<Card> cards, boolean animateIn) {
        // The leader arrives as a player index and is stored as a screen direction ordinal.
        int direction = getPlayerDirection(leader).ordinal();
        trickLayout.leader = direction;
        // A copy is stored, so later changes to the caller's list do not reach the trick; null
        // becomes an empty trick.
        trickLayout.cards = cards == null ? new ArrayList<>() : new ArrayList<>(cards);
        trickLayout.animateIn = animateIn;
        trickLayout.updateAllSeats();
    }

    /**
     * Called once a move's card is on its way to the trick: plays the move's sound (SoundPlayer
     * soundIds index, 2: a card played).
     */
    public void onMoveAnimated(int sound) {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Persistence.persist((Activity) context, sound);
        }
    }

    public void setTrickOnClickListener(OnClickListener listener) {
        trickLayout.setOnClickListener(listener);
    }

    public final Rect2 getTrickSlotBounds(int playerIndex) {
        int viewIndex = getPlayerDirection(playerIndex).ordinal();
        Rect rect = null;
        final View view = trickLayout.getSeatView(viewIndex);
        // Starts from the seat view's own bounds, then converts them into this layout's
        // coordinates so they can be compared with other table positions.
        rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        offsetDescendantRectToMyCoords(view, rect);
        return new Rect2(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Finds the list position holding the player's layout and returns the Direction with that
     * ordinal. An index outside the list fails in get() first; a layout matched by no Direction
     * throws RuntimeException.
     */
    public final Direction getPlayerDirection(int playerIndex) {
        final HandLayout handLayout = getHandLayoutsPlayerIndexOrdered().get(playerIndex);
        for (Direction dir : Direction.values()) {
            if (handLayouts.get(dir.ordinal()) == handLayout) {
                return dir;
            }
        }
        throw new RuntimeException("bad playerIndex: " + playerIndex);
    }

    public void setHands(List<List<Card>> hands) {
        // Null clears the table by giving each of the four seats an empty hand; otherwise the list
        // needs at least four entries, or get() throws.
        if (hands == null) {
            hands = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                hands.add(new ArrayList<>());
            }
        }
        for (int i = 0; i < 4; i++) {
            HandLayout handLayout = getHandLayout(i);
            handLayout.setCards(hands.get(i));
        }
    }

    public void setKitty(List<Card> cards) {
        getKittyHandLayout().setCards(cards);
        // An empty or null kitty is set to GONE, so it takes no room in the layout.
        boolean empty = cards == null || cards.size() == 0;
        getKittyHandLayout().setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Clears both selectable and selected cards on every hand, and on the kitty when one exists.
     */
    public void setTableState(GameState2 state) {
        logger.debug("set table state");
        for (HandLayout handLayout : handLayouts) {
            handLayout.clearSelectableCards();
            handLayout.setSelectedCards(new ArrayList<>());
        }

        HandLayout kittyHandLayout = getKittyHandLayout();
        if (kittyHandLayout != null) {
            kittyHandLayout.clearSelectableCards();
            kittyHandLayout.setSelectedCards(new ArrayList<>());
        }
    }

    public final void setupSortOrderOfHands(Strain trump) {
        // A null trump is treated as no-trump for sorting.
        if (trump == null) {
            trump = Strain.NOTRUMP;
        }
        // Suits keep their natural display order only when trumps are set to show on the right.
        boolean sb = getAppPreferences().getTrumpLocation() == AppPreferences.TrumpLocation.RIGHT;
        for (HandLayout layout : handLayouts) {
            updateCardSorter(layout, trump, sb, true);
        }
        if (getKittyHandLayout() != null) {
            updateCardSorter(getKittyHandLayout(), trump, sb, true);
        }
    }

    public final void updateCardSorter(
            HandLayout screenSpaceHandLayout,
            Strain trump,
            boolean suitDislayNaturalOrder,
            boolean rankDisplayNaturalOrder) {

        // possible rank order switch
        boolean rankOrder;
        // Rank direction: ASCENDING and DESCENDING are fixed, AUTOMATIC_LEFT inverts the caller's
        // flag, and any other value follows it. With the true passed by setupSortOrderOfHands,
        // AUTOMATIC_LEFT yields false.
        switch (getAppPreferences().getSortDirection()) {
            case ASCENDING:
                rankOrder = true;
                break;
            case DESCENDING:
                rankOrder = false;
                break;
            case AUTOMATIC_LEFT:
                rankOrder = !rankDisplayNaturalOrder;
                break;
            default:
                rankOrder = rankDisplayNaturalOrder;
                break;
        }

        // single card sorter for each hand
        final CardSortOrder cardSorter = (CardSortOrder) screenSpaceHandLayout.getCardSorter();

        boolean update = false;

        if (suitDislayNaturalOrder != cardSorter.suitNatural) {
            cardSorter.suitNatural = suitDislayNaturalOrder;
            update = true;
        }
        // Counts as a change only when setAscending returns true.
        if (cardSorter.setAscending(rankDisplayNaturalOrder)) {
            update = true;
        }

        if (!trump.equals(cardSorter.trump)) {
            cardSorter.trump = trump;
            update = true;
        }
        if (rankOrder != cardSorter.rankAscending) {
            cardSorter.rankAscending =rankOrder;
            update = true;
        }

        // re-sort the displayed cards
        if (update) {
            // Feeding the hand its own cards re-sorts them with the new settings; doing it only on
            // a change avoids needless relayouts.
            screenSpaceHandLayout.setCards(screenSpaceHandLayout.getCards());
        }
    }

    public void updateFromPreferences(GameState2 state) {
        logger.debug("update ui components based on preferences and state");

        // The hand display type applies only to the South layout.
        handLayouts.get(Direction.SOUTH
                .ordinal())
                .setHandDisplayType(getAppPreferences().getHandDisplay());
        for (HandLayout layout : handLayouts) {
            // Every layout, including South, dims unselectable cards only when the preference is
            // YES.
            layout.setDimUnselectableCardsDuringSelection(
                    getAppPreferences().getHighlightPlayableCards() == AppPreferences.YesNo.YES);
        }
    }


}
