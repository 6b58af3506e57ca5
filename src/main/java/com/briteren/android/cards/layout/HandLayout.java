package com.briteren.android.cards.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import attrs.AttributeReader;
import res.Styleables;
import layoutfactory.FixedVariableLayoutFactory;
import app.cards.Card;
import app.cards.CardSet;
import app.cards.Direction;
import app.cardorder.CardComparator;
import app.cardorder.CardSortOrder;
import sorting.CardSorter;
import app.hint.CardSelectionListener;
import app.ui2.ActionClickListener2;
import calridex.layout.CardLayout;
import calridex.layout.CardLayoutConfig;
import calridex.layout.CardLayoutFactory;
import calridex.layout.FixedCountCardLayout;
import calridex.layout.SingleLayerCardLayout;
import calridex.layout.TwoLayerCardLayout;
import game.geometry.Extent;
import game.geometry.Rect2;

/**
 * A view that represents a hand of cards. Supports card selection.
 */
public class HandLayout extends RelativeLayout {
    /**
     * Chosen from the display type attribute or setHandDisplayType, then mapped to a layout
     * configuration in createLayoutStrategy.
     */
    public enum HandDisplayType {
        SINGLE_LEVEL_STRETCHED,
        TWO_LEVEL_STRETCHED,
        SINGLE_LEVEL_FIXED,
        SUITED_LEVELED
    }

    public static final Logger LOG = LoggerFactory.getLogger(HandLayout.class);

    public HandDisplayType displayType;

    public CardSelectionListener selectCardsListener;
    public Extent areaSize;
    public List<Card> cards;
    public CardSorter cardSorter;
    public List<Card> selectableCards;
    public List<Card> unplayableCards;
    public CardLayoutFactory layoutStrategy;
    public int direction;
    public float spacing;
    public float scale;
    public CardLayout cardLayout;
    public boolean dimUnselectableCards = true;

    public CardView focusedCard;
    public int maxCardsToSelect;

    /**
     * Builds the first layout strategy for a placeholder 100x100 area. onLayout replaces it once
     * the real bounds are known.
     */
    public HandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        selectableCards = new ArrayList<>();
        unplayableCards = new ArrayList<>();
        scale = CardImages.getInstance().getCardAspectRatio();

        final TypedArray a = context.obtainStyledAttributes(attrs,
                Styleables.HAND_LAYOUT);
        List<Card> cards = new ArrayList<>();
        List<Card> selectedCards = new ArrayList<>();
        List<Card> selectableCards = new ArrayList<>();

        // attributes that apply only for the XML preview
        if (isInEditMode()) {
            // Card lists come from attributes only in the layout editor preview. At runtime the
            // hand starts empty.
            cards = Card.cardListFromString(AttributeReader.getString(a, 1, ""));
            String selected = a.getString(6);
            selectedCards = Card.cardListFromString(selected == null ? "" : selected);

            // attributes used in development only
            String s = a.getString(4);
            if (s == null)
                s = "";
            selectableCards = Card.cardListFromString(s);
        }

        String s;
        int direction = AttributeReader.getInt(a, 2, 0);
        a.getDimensionPixelSize(0, 0);

        float spacing = a.getFloat(5, 0.1f);
        s = a.getString(7);
        if (s == null)
            s = "single_level";

        // A missing or unrecognised type string, including the default "single_level", falls back
        // to SINGLE_LEVEL_FIXED.
        HandDisplayType handDisplayType = HandDisplayType.SINGLE_LEVEL_FIXED;
        if (s.equals("two_level"))
            handDisplayType = HandDisplayType.TWO_LEVEL_STRETCHED;
        else if (s.equals("suited_leveled"))
            handDisplayType = HandDisplayType.SUITED_LEVELED;
        else if (s.equals("single_level_variable"))
            handDisplayType = HandDisplayType.SINGLE_LEVEL_STRETCHED;
        else if (s.equals("single_level_fixed"))
            handDisplayType = HandDisplayType.SINGLE_LEVEL_FIXED;

        // release resources
        a.recycle();

        this.direction = direction;
        this.spacing = spacing;
        cardSorter = new CardSortOrder();
        displayType = handDisplayType;
        areaSize = new Extent(100, 100);
        layoutStrategy = createLayoutStrategy();

        // Order matters: setCards creates the child views, and the selectable and selected states
        // are then applied to those views. The selection limit starts at 1.
        setCards(cards);
        setSelectableCards(selectableCards, 1);
        setSelectedCards(selectedCards);
    }

    /**
     * Removes any set of selectable cards.
     */
    public void clearSelectableCards() {
        setSelectableCards(new ArrayList<Card>(), 0);
    }

    /**
     * Builds the layout factory from the current display type, direction and area size. It must be
     * rebuilt whenever any of these change, as onLayout and setHandDisplayType do. SUITED_LEVELED
     * has no layout and throws UnsupportedOperationException.
     */
    public final CardLayoutFactory createLayoutStrategy() {
        CardLayoutConfig config;
        if (displayType == HandDisplayType.TWO_LEVEL_STRETCHED) {
            config = new CardLayoutConfig();
            config.layoutType = CardLayoutConfig.LayoutType.TWO_LAYER_VARIABLE_SPACING;
        } else if (displayType == HandDisplayType.SUITED_LEVELED) {
            throw new UnsupportedOperationException();
        } else if (displayType == HandDisplayType.SINGLE_LEVEL_STRETCHED) {
            // Stretched layouts hold 13 cards in portrait and 26 in landscape, read from the
            // current configuration at build time.
            int numCards = 13;
            Resources r = getContext().getResources();
            if (r.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                numCards = 26;

            config = new CardLayoutConfig();
            config.layoutType = CardLayoutConfig.LayoutType.TWO_LAYER_VARIABLE_SPACING;
            config.cardCount = numCards;
        } else {
            config = new CardLayoutConfig();
            config.layoutType = CardLayoutConfig.LayoutType.FIXED_VARIABLE_SPACING;
            config.cardCount = 13;
        }

        config.direction = Direction.get(direction);
        config.cardSize = areaSize;
        config.spacing = scale;
        config.scaleFactor = spacing;

        // A non-positive spacing throws IllegalArgumentException. A negative scale factor is
        // instead replaced by 0.1.
        if (config.spacing <= 0)
            throw new IllegalArgumentException();

        if (config.scaleFactor < 0)
            config.scaleFactor = 0.1f;

        CardLayoutFactory layoutStrategy;
        switch (config.layoutType) {
            case VARIABLE_SPACING:
                layoutStrategy = new SingleLayerCardLayout(config.direction,
                        config.cardSize, config.spacing, config.scaleFactor);
                break;
            // The fixed layout pairs a plain single-layer layout with one sized for cardCount
            // slots. FixedVariableLayoutFactory receives both along with the config.
            case FIXED_VARIABLE_SPACING:
                SingleLayerCardLayout halfLayout = new SingleLayerCardLayout(
                        config.direction, config.cardSize, config.spacing,
                        config.scaleFactor);
                FixedCountCardLayout fullLayout = new FixedCountCardLayout(
                        config.direction, config.cardSize, config.spacing,
                        config.scaleFactor, config.cardCount);
                layoutStrategy = new FixedVariableLayoutFactory(config,
                        halfLayout, fullLayout);
                break;
            case TWO_LAYER_VARIABLE_SPACING:
                // When no positive card count was set, as for TWO_LEVEL_STRETCHED, the constructor
                // without a count is used.
                if (config.cardCount > 0)
                    layoutStrategy = new TwoLayerCardLayout(config.direction,
                            config.cardSize, config.spacing, config.scaleFactor,
                            config.cardCount);
                else
                    layoutStrategy = new TwoLayerCardLayout(config.direction,
                            config.cardSize, config.spacing, config.scaleFactor);
                break;
            default:
                throw new IllegalArgumentException();
        }

        return layoutStrategy;
    }

    /**
     * Creates a position provider for the given cards, laid out with the
     * current card layout.
     *
     * @param cards         The cards to lay out.
     * @return Position provider for the cards.
     */
    public PositionProvider createPositioner(List<Card> cards) {
        final CardLayout layout = cardLayout.createLayout(cards);
        return new PositionProvider() {

            @Override
            public Rect2 getRect(int pos) {
                return layout.getCardPosition(pos, false);
            }

            @Override
            public Rect2 getAbsoluteRect(int pos) {
                Rect2 r = layout.getCardPosition(pos, false);
                // Adds this view's offset within its parent to convert to the parent's
                // coordinates.
                int leftOffset = getLeft();
                int topOffset = getTop();

                return new Rect2(r.left + leftOffset,
                        r.top + topOffset,
                        new Extent(r.width, r.height));
            }

            @Override
            public int indexOf(Card card) {
                return layout.indexOf(card);
            }

            @Override
            public View getView(int pos) {
                throw new UnsupportedOperationException();
            }
        };
    }

    // returns the rectangle that the card with the specified index occupies
    public final Rect2 getCardRect(int cardIndex) {
        CardView displayedCard = (CardView) getChildAt(cardIndex);
        return cardLayout.getCardPosition(cardIndex, displayedCard.selected);
    }

    public final boolean hasSelectableCard() {
        for (int i = 0; i < getChildCount(); i++) {
            CardView displayedCard = (CardView) getChildAt(i);
            if (displayedCard.selectable)
                return true;
        }

        return false;
    }

    /**
     * Dimming is applied only while at least one card is selectable. Otherwise the card states are
     * left untouched.
     */
    public final void updateDimming() {
        if (hasSelectableCard()) {
            for (int i = 0; i < getChildCount(); i++) {
                CardView displayedCard = (CardView) getChildAt(i);

                boolean dim = (hasSelectableCard() && dimUnselectableCards)
                        && !displayedCard.selectable;
                setCardDimmed(displayedCard, dim);
            }
        }
    }

    /**
     * Discards every child and creates one CardView per card in the new layout's order, keeping
     * child i equal to layout position i. cards must be non-null.
     */
    public final void rebuildViews() {
        removeAllViews();
        cardLayout = layoutStrategy.createLayout(cards);

        ActionClickListener2 clickListener2 = new ActionClickListener2(HandLayout.this);
        for (int i = 0; i < cards.size(); i++) {
            Card c = cardLayout.getCard(i);
            CardView cardView = new CardView(getContext());
            cardView.setCardAndDirection(c, direction);

            cardView.setOnClickListener(clickListener2);
            addView(cardView);
        }

        // since we have rebuilt the views, run the dimming code only
        setDimmedCards(Collections.<Card>emptyList());
        setSelectableCards(selectableCards, maxCardsToSelect);

        requestLayout();
    }

    /**
     * Returns an animation helper for this hand.
     *
     * @return an animation helper
     */
    public PositionProvider getAnimationHelper() {
        return new PositionProvider() {
            @Override
            public int indexOf(Card card) {
                return cardLayout.indexOf(card);
            }

            @Override
            public View getView(int pos) {
                return getChildAt(pos);
            }

            @Override
            public Rect2 getAbsoluteRect(int pos) {
                Rect2 r = getCardRect(pos);
                int leftOffset = getLeft();
                int topOffset = getTop();

                return new Rect2(r.left + leftOffset,
                        r.top + topOffset,
                        new Extent(r.width, r.height));
            }

            @Override
            public Rect2 getRect(int pos) {
                return getCardRect(pos);
            }
        };
    }

    /**
     * Gets the card size.
     *
     * @return card size
     */
    public Extent getCardSize() {
        return cardLayout.getCardSize();
    }


    /**
     * Retrieves the card sorting algorithm that is currently active.
     *
     * @return the card sorter
     */
    public CardSorter getCardSorter() {
        return cardSorter;
    }

    /**
     * Gets all the cards contained in this hand.
     *
     * @return a list of cards
     */
    public List<Card> getCards() {
        return cards;
    }

    /**
     * Gets the direction that this hand faces.
     *
     * @return a constant representing the direction
     */
    public int getDirection() {
        return direction;
    }

    /**
     * Returns the maximum number of cards that the user can select at a time.
     *
     * @return the maximum number of cards that the user can select at a time
     */
    public int getMaxCardsToSelect() {
        return maxCardsToSelect;
    }

    /**
     * Gets the number of cards currently displayed. Since each card is
     * represented by an instance of {@link CardView}, it's the same as
     * calling getChildCount().
     *
     * @return the number of cards currently displayed
     */
    public int getNumCards() {
        return getChildCount();
    }


    /**
     * Gets the selected cards.
     *
     * @return a set of cards
     */
    public CardSet getSelectedCards() {
        CardSet cards = new CardSet();
        for (int i = 0; i < getChildCount(); i++) {
            CardView displayedCard = (CardView) getChildAt(i);
            if (displayedCard.selected)
                cards.add(displayedCard.getCard());
        }

        return cards;
    }

    /**
     * Sets the cards that can be selected and the maximum number of cards
     * that can be selected.
     *
     * @param selectableCards
     *            the cards that the user can select
     * @param maxCardsToSelect
     *            The maximum number of cards that can be selected.
     */
    public void setSelectableCards(List<Card> selectableCards, int maxCardsToSelect) {
        // The list is stored by reference and reused by rebuildViews, so later changes to the
        // caller's list show up on the next rebuild.
        this.maxCardsToSelect = maxCardsToSelect;
        this.selectableCards = selectableCards;

        for (int i = 0; i < getChildCount(); i++) {
            CardView displayedCard = (CardView) getChildAt(i);
            Card c = displayedCard.getCard();
            if (selectableCards.contains(c)) {
                displayedCard.setCardSelectable(true);
            } else {
                displayedCard.setCardSelectable(false);
            }
        }

        updateDimming();
    }

    /**
     * An unplayable card is always EXTRA_DIM whatever b says. b only chooses between DIM and
     * NORMAL for the other cards.
     */
    public final void setCardDimmed(CardView displayedCard, boolean b) {
        if (unplayableCards.contains(displayedCard.getCard())) {
            displayedCard.setState(CardView.CardState.EXTRA_DIM);
        } else {
            displayedCard.setState(b ? CardView.CardState.DIM : CardView.CardState.NORMAL);
        }
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(View view, AccessibilityEvent e) {
        CardView cardView = (CardView)view;

        int type = e.getEventType();
        if (type == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
            LOG.debug("focus set: {}", cardView.getCard());
            focusedCard = cardView;
        } else if (type == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
            LOG.debug("focus clear: {}", cardView.getCard());
            focusedCard = null;
        } else if (type == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            LOG.debug("clicked: {}", cardView.getCard());
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // All touches go to this view instead of the cards; onTouchEvent does its own hit testing.
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean shouldInvalidate = false;
        updateDimming();

        int action = event.getAction();
        int cardCount = getChildCount();

        // While a card has accessibility focus, any ACTION_UP clicks that card wherever the touch
        // lands, then clears the focus.
        if (action == MotionEvent.ACTION_UP && focusedCard != null) {
            // the card with accessibility focus receives the click
            focusedCard.performClick();
            focusedCard = null;
            shouldInvalidate = true;
        } else {
            // Walks from the last child down, so where cards overlap, the later one wins because
            // it draws on top.
            for (int i = cardCount - 1; i >= 0; i--) {
                CardView c = (CardView) getChildAt(i);
                float x = event.getX();
                float y = event.getY();
                int childleft = c.getLeft();
                int childtop = c.getTop();
                if (x < childleft || x >= childleft + c.getWidth()
                        || y < childtop || y >= childtop + c.getHeight())
                    continue;

                if (c.selectable) {
                    // HOVER makes onMeasure and onLayout use the opposite selected position, so
                    // the card previews its toggled state while pressed.
                    if (action == MotionEvent.ACTION_DOWN
                            || action == MotionEvent.ACTION_MOVE) {
                        c.setState(CardView.CardState.HOVER);
                        shouldInvalidate = true;
                    }
                    if (action == MotionEvent.ACTION_UP) {
                        c.performClick();
                        shouldInvalidate = true;
                    }
                }

                // only respond to the highest touched card
                break;
            }
        }

        // A relayout is needed because HOVER and clicks change card positions. Returning false on
        // ACTION_DOWN means the rest of that gesture is not delivered here.
        if (shouldInvalidate)
            this.requestLayout();

        return shouldInvalidate;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The layout is rebuilt from the new width and height only when the bounds change.
        if (changed) {
            areaSize = new Extent(r - l, b - t);

            layoutStrategy = createLayoutStrategy();
            cardLayout = layoutStrategy.createLayout(cards);
        }

        int childcount = getChildCount();
        for (int i = 0; i < childcount; i++) {
            CardView childView = (CardView) getChildAt(i);
            if (childView.getVisibility() == View.GONE)
                continue;

            getCardRect(i);

            Rect2 r2;
            // Uses the same HOVER rule as onMeasure, so the measured size matches the rect the
            // card is placed in.
            if (childView.getState() == CardView.CardState.HOVER)
                r2 = cardLayout.getCardPosition(i, !childView.selected);
            else
                r2 = cardLayout.getCardPosition(i, childView.selected);

            // Net padding shift: for example, top 10 and bottom 4 move the cards down by 6.
            int offsetY = getPaddingTop() - getPaddingBottom();
            int offsetX = getPaddingLeft() - getPaddingRight();

            childView.layout(r2.left + offsetX, r2.top + offsetY, r2.right + offsetX,
                    r2.bottom + offsetY);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each card is measured to exactly the size of its layout rect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childcount = getChildCount();

        for (int i = 0; i < childcount; i++) {
            CardView childView = (CardView) getChildAt(i);

            if (childView.getVisibility() == View.GONE)
                continue;

            Rect2 r;
            if (childView.getState() == CardView.CardState.HOVER)
                r = cardLayout.getCardPosition(i, !childView.selected);
            else
                r = cardLayout.getCardPosition(i, childView.selected);

            childView.measure(
                    MeasureSpec.makeMeasureSpec(r.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(r.height, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Sets the display type
     *
     * @param handDisplayType
     *            The display type
     */
    public void setHandDisplayType(HandDisplayType handDisplayType) {
        // Does nothing when the type is unchanged, so no relayout is requested.
        if (displayType != handDisplayType) {
            displayType = handDisplayType;
            layoutStrategy = createLayoutStrategy();
            rebuildViews();
        }
    }

    /**
     * Sets the cards in this hand, sorted with the current card sorter.
     *
     * @param cards
     *            the cards in the new hand
     */
    public void setCards(List<Card> cards) {
        // cardSorter must be a CardSortOrder. A copy is sorted, so the caller's list is left
        // unchanged.
        CardSortOrder sorter = (CardSortOrder) cardSorter;
        List<Card> sorted = new ArrayList<>(cards);
        int[] ordering = CardSortOrder.suitOrders.get(sorter.trump);
        Collections.sort(sorted, new CardComparator(sorter, ordering));

        // An unchanged sorted hand keeps its views, so selection and dimming survive.
        if (this.cards != null && this.cards.equals(sorted)) {
            if (sorted.size() == 0)
                removeAllViews();
            return;
        }

        // discard any existing views and create new ones.
        this.cards = sorted;
        rebuildViews();
    }

    /**
     * @param dimExtra
     *            true to additionally dim unselectable cards when the user is
     *            selecting cards; otherwise false
     */
    public void setDimUnselectableCardsDuringSelection(boolean dimExtra) {
        // A rebuild happens only when the value actually changes.
        if (dimUnselectableCards != dimExtra) {
            dimUnselectableCards = dimExtra;
            rebuildViews();
        }
    }

    /**
     * Dims the given cards and undims the others.
     *
     * @param cards
     *            the cards to dim
     */
    public void setDimmedCards(List<Card> cards) {
        for (int i = 0; i < getChildCount(); i++) {
            CardView displayedCard = (CardView) getChildAt(i);
            Card c = displayedCard.getCard();

            setCardDimmed(displayedCard, cards.contains(c));
        }
    }

    /**
     * Sets the cards that will not be dimmed; all other cards are dimmed.
     *
     * @param notDimmedCards
     *            a list of cards
     */
    public void setNotDimmedCards(List<Card> notDimmedCards) {
        for (int i = 0; i < getChildCount(); i++) {
            CardView displayedCard = (CardView) getChildAt(i);
            Card c = displayedCard.getCard();

            setCardDimmed(displayedCard, !notDimmedCards.contains(c));
        }
    }

    /**
     * Sets the callback that will be invoked to notify about card selection
     * actions.
     *
     * @param listener
     *            the card selection listener
     */
    public void setOnSelectCardsListener(CardSelectionListener listener) {
        selectCardsListener = listener;
    }

    /**
     * Force-sets the cards selected by the user. This implementation simply
     * reflects the state of the model without touching the listener.
     *
     * @param cards
     *            a list of selected cards
     */
    public void setSelectedCards(List<Card> cards) {
        for (int i = 0; i < getChildCount(); i++) {
            CardView displayedCard = (CardView) getChildAt(i);
            Card c = displayedCard.getCard();
            // Only reflects the model and never notifies selectCardsListener. The relayout moves
            // selected cards into their selected positions.
            displayedCard.setCardSelected(cards.contains(c));
        }

        this.requestLayout();
    }

    /**
     * Sets the unplayable cards. These cards are shaded differently than other
     * cards to indicate that they are unplayable.
     *
     * @param cards
     *            the unplayable cards
     */
    public void setUnplayableCards(List<Card> cards) {
        // Stored by reference. The rebuild runs only when the contents differ, and it reapplies
        // EXTRA_DIM to the new views.
        if (!unplayableCards.equals(cards)) {
            unplayableCards = cards;
            rebuildViews();
        }
    }

    /**
     * Provides an interface for looking up a card from its index, and for
     * identifying the absolute and relative position of that card.
     *
     */
    public interface PositionProvider {
        /**
         * Gets the index of a card.
         * @param card The card to look up
         * @return the index of the card
         */
        int indexOf(Card card);

        /**
         * Gets the absolute rectangle occupied by the card, in the
         * coordinate system of the parent layout.
         *
         * @param pos
         *            The card's position in the collection.
         * @return the absolute rectangle occupied by the card, in the
         *         coordinate system of the parent layout.
         */
        Rect2 getAbsoluteRect(int pos);

        /**
         * Gets the rectangle occupied by the card, in the coordinate system of
         * this view.
         *
         * @param pos
         *            The card's position in the collection.
         * @return the rectangle occupied by the card, in the coordinate system
         *         of this view.
         */
        Rect2 getRect(int pos);

        /**
         * Gets the view at the specified index.
         *
         * @param pos position
         * @return the view at the specified index
         */
        @Deprecated
        View getView(int pos);
    }
}
