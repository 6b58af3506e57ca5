/*
 * Animates cards passing between hands, along with the sliding of the cards each hand keeps. The
 * constructor sorts the before and after hands with each hand's own sorter. For each sender i, it
 * then finds the sent cards in i's before hand and in the after hand of its target,
 * handIndexes.get(i). animateMove sets each target hand to its final cards, flies each sent card
 * from its old slot to its new one, and slides the kept cards of every affected hand. Animation
 * ends are counted through one AnimationEndCounter, which runs postExecution once all have
 * reported.
 */
package com.briteren.android.cards.layout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.cardorder.CardComparator;
import app.cardorder.CardSortOrder;
import sorting.CardSorter;
import app.cards.Card;
import app.hint.AnimationEndCounter;
import app.hint.ConditionalRunnable;
import util.OrientationHelper;
import calridex.layout.CardLayout;
import cards.CardSelector;
import cards.PositionedCard;
import game.geometry.Extent;
import game.geometry.Rect2;
import app.ui2.DispatchRunnable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class HandCardAnimator {
    public static final Logger LOG = LoggerFactory.getLogger(HandCardAnimator.class);

    /**
     * Indexed by hand; handIndexes.get(i) is the hand that hand i sends to, which may be i itself.
     */
    public final List<HandLayout> handLayouts;
    public final List<Integer> handIndexes;
    public final List<List<PositionedCard>> beforeCards;
    public final List<List<PositionedCard>> afterCards;
    /**
     * Both lists are indexed by hand. sendingCards.get(i) holds hand i's sent cards taken from its
     * sorted before hand. receivingCards.get(j) holds the arriving cards taken from hand j's
     * sorted after hand, appended in sender order.
     */
    public final List<List<PositionedCard>> sendingCards;
    public final List<List<PositionedCard>> receivingCards;

    public HandCardAnimator(List<HandLayout> handLayouts, List<List<Card>> beforeHands,
                            List<List<Card>> afterHands, List<List<Card>> sentCards, List<Integer> handIndexes) {
        this.handLayouts = handLayouts;
        this.handIndexes = handIndexes;

        // handLayouts is assigned first because buildSortedCards reads each hand's sorter from it;
        // sequence 1 and 2 tag the before and after cards.
        beforeCards = buildSortedCards(beforeHands, 1);
        afterCards = buildSortedCards(afterHands, 2);

        sendingCards = new ArrayList<>();
        receivingCards = new ArrayList<>();

        // Every list is created before the next loop because a sender can target any hand,
        // including one with a higher index.
        for (int i = 0; i < sentCards.size(); ++i) {
            receivingCards.add(new ArrayList<>()); // Cards this player is going to receive
        }

        for (int i = 0; i < sentCards.size(); ++i) {
            final int iTo = handIndexes.get(i);

            List<PositionedCard> beforeMoveSendingHand = beforeCards.get(i);
            List<PositionedCard> afterMoveReceivingHand = afterCards.get(iTo);

            final List<PositionedCard> fullSendingCards = CardSelector.selectCards(beforeMoveSendingHand, sentCards.get(i));
            final List<PositionedCard> fullReceivingCards = CardSelector.selectCards(afterMoveReceivingHand, sentCards.get(i));

            // Example: if hands 0 and 1 each pass three cards to hand 2, receivingCards.get(2)
            // holds hand 0's three cards followed by hand 1's three.
            receivingCards.get(iTo).addAll(fullReceivingCards);
            sendingCards.add(fullSendingCards);
        }
    }

    /**
     * Plays the move and runs postExecution once sync has one report per animated hand and one per
     * sender passing to another hand; with nothing to animate, postExecution runs at once.
     */
    public void animateMove(int duration, Runnable postExecution) {
        final int sz = handLayouts.size();

        final HashSet<Integer> handsToAnimate = new HashSet<>();
        final HashSet<Integer> handsToCollapse = new HashSet<>();
        int collapseEvents = 0;

        // Determine which hands need animation and which hands receive cards from another hand
        for (int i = 0; i < sz; ++i) {
            final int iTo = handIndexes.get(i);

            final List<PositionedCard> fullSentCards = sendingCards.get(i);

            final List<PositionedCard> fromPlayerReceivingCards = receivingCards.get(iTo);
            final List<PositionedCard> toPlayerFullSendingCards = sendingCards.get(iTo);
            final List<PositionedCard> fullReceivingCards = receivingCards.get(i);

            if (fromPlayerReceivingCards.size() > 0 || toPlayerFullSendingCards.size() > 0) {
                // Hand needs animation if cards are sent from it or to it
                handsToAnimate.add(iTo);
            }

            if (fullReceivingCards.size() > 0 || fullSentCards.size() > 0) {
                // Hand needs animation if it is going to receive or send cards
                handsToAnimate.add(i);
            }

            if (fromPlayerReceivingCards.size() > 0) {
                // Cards will arrive at this hand from another hand
                handsToCollapse.add(iTo);
                // A sender passing to itself adds no landing event.
                if (i != iTo) {
                    ++collapseEvents;
                }
            }
        }

        // Each sender to another hand in handsToCollapse reports once its cards land, and each hand in
        // handsToAnimate reports once its remaining cards have slid into place.
        final int totalEvents = handsToAnimate.size() + collapseEvents;
        // Example: four hands, each passing three cards to the next, give 4 animated hands plus 4
        // landings, so there are 8 reports before postExecution runs.
        final AnimationEndCounter sync = new AnimationEndCounter(totalEvents, new DispatchRunnable(postExecution, 3));

        // In this case no animation reports to sync, so postExecution is run here directly.
        if (totalEvents == 0 && postExecution != null) {
            postExecution.run();
        }

        // Put the final cards into every receiving hand before animating
        for (int i = 0; i < sz; ++i) {
            final int iTo = handIndexes.get(i);

            final HandLayout targetHand = handLayouts.get(iTo);

            List<PositionedCard> fullSentCards = sendingCards.get(i);
            List<PositionedCard> beforeMoveSendingHand = beforeCards.get(i);
            List<PositionedCard> afterMoveReceivingHand = afterCards.get(iTo);
            LOG.debug("fromPlayer: {} sendingCards: {} receivingCards: {} beforeMoveSendingHand: {} afterMoveReceivingHand: {}",
                    i, fullSentCards, receivingCards.get(iTo), beforeMoveSendingHand, afterMoveReceivingHand);

            // Each target hand gets its final cards before any animation, so every animated view
            // is the child already at its new index; hands that no sender targets keep their
            // cards.
            targetHand.setCards(PositionedCard.kinds(afterMoveReceivingHand));
        }

        for (int i = 0; i < sz; ++i) {
            final int iTo = handIndexes.get(i);

            // Only senders whose target is a different hand that receives cards are flown here,
            // which matches the collapseEvents count.
            if (!handsToCollapse.contains(iTo) || i == iTo) {
                continue;
            }

            HandLayout fromHand = handLayouts.get(i);
            HandLayout toHand = handLayouts.get(iTo);

            final List<PositionedCard> fullSentCards = sendingCards.get(i);
            final List<PositionedCard> fullReceivingCards = receivingCards.get(iTo);

            List<PositionedCard> beforeMoveSendingHand = beforeCards.get(i);
            List<PositionedCard> afterReceivingHand = afterCards.get(iTo);

            if (fullReceivingCards.size() == 0) {
                // Nothing to animate if no cards arrive at this hand
                continue;
            }

            List<Integer> sendingIndexes = CardSelector.indexesOf(beforeMoveSendingHand, fullSentCards);
            // This sender's cards follow those of earlier senders to the same hand in the combined list.
            int offset = 0;
            // Example: hands 0 and 1 each send three cards to hand 2. For i = 1 the offset is 3,
            // so its cards are items 3 to 5 of receivingCards.get(2).
            for (int j = 0; j < i; ++j) {
                if (handIndexes.get(j) == iTo) {
                    offset += sendingCards.get(j).size();
                }
            }
            List<Integer> receivingIndexes = CardSelector.indexesOf(afterReceivingHand,
                    fullReceivingCards.subList(offset, offset + fullSentCards.size()));

            // Animate cards
            final int fromSendingDirection = fromHand.getDirection();
            // Each card turns from the sender's rotation to the receiver's as it flies.
            final int fromSendingRotation = OrientationHelper.rotations[fromSendingDirection];
            final int toReceiveDirection = toHand.getDirection();
            final int toReceiveRotation = OrientationHelper.rotations[toReceiveDirection];

            // Source slots come from the sender's before layout and destinations from the
            // receiver's after layout, matching the two index lists above.
            CardLayout fromLayout = fromHand.layoutStrategy.createLayout(PositionedCard.kinds(beforeMoveSendingHand));
            CardLayout toLayout = toHand.layoutStrategy.createLayout(PositionedCard.kinds(afterReceivingHand));

            // Counts this sender's card animations, then runs a ConditionalRunnable around sync;
            // this is the single report that collapseEvents counted.
            final AnimationEndCounter counter = new AnimationEndCounter(fullSentCards.size(), new ConditionalRunnable(sync, 1));

            for (int k = 0; k < fullSentCards.size(); ++k) {
                final int iFrom = sendingIndexes.get(k);
                final int receivingIndex = receivingIndexes.get(k);
                final Rect2 sourceRect = fromLayout.getCardPosition(iFrom, false);
                // Layout positions are relative to the hand, so the hand's left and top are added
                // to put both ends in the shared parent's coordinates.
                final Rect2 sourceFinalRect = new Rect2(sourceRect.left + fromHand.getLeft(), sourceRect.top + fromHand.getTop(),
                        new Extent(sourceRect.width, sourceRect.height));
                final Rect2 destRect = toLayout.getCardPosition(receivingIndex, false);
                final Rect2 destFinalRect = new Rect2(destRect.left + toHand.getLeft(), destRect.top + toHand.getTop(),
                        new Extent(destRect.width, destRect.height));
                LOG.debug("animateCardsFromHandToHand: i: {} source: {} finalRect: {} iFrom: {} iTo: {}",
                        k, sourceFinalRect, destFinalRect, iFrom, receivingIndex);
                final CardAnimation anim = new CardAnimation();
                anim.duration = duration;
                anim.fromRotation = fromSendingRotation;
                anim.toRotation = toReceiveRotation;
                anim.srcRect = sourceFinalRect;
                anim.destRect = destFinalRect;
                anim.originalRect = destFinalRect; // Where the card is supposed to go
                anim.originalRotation = toReceiveRotation;

                anim.animate(toHand.getChildAt(receivingIndex), counter);
            }
            // A sender with no cards still owes its one report, so sync is run directly.
            if (fullSentCards.size() == 0) {
                sync.run();
            }
        }

        // Now move all the cards in the move hands to their new positions
        for (int i : handsToAnimate) {
            HandLayout targetHand = handLayouts.get(i);
            List<PositionedCard> receivingCards = this.receivingCards.get(i);
            List<PositionedCard> sentCards = this.sendingCards.get(i);
            List<PositionedCard> beforeMoveHand = beforeCards.get(i);
            List<PositionedCard> afterMoveHand = afterCards.get(i);

            CardLayout finalLayout = targetHand.layoutStrategy.createLayout(PositionedCard.kinds(afterMoveHand));
            CardLayout initialLayout = targetHand.layoutStrategy.createLayout(PositionedCard.kinds(beforeMoveHand));

            // Kept cards are the before hand minus the sent cards, and the after hand minus the
            // received cards. removeAll keeps the sorted order of both lists, so they are paired
            // by position k below.
            ArrayList<PositionedCard> beforeMovingCards = new ArrayList<>(beforeMoveHand);
            ArrayList<PositionedCard> afterMovingCards = new ArrayList<>(afterMoveHand);

            beforeMovingCards.removeAll(sentCards);
            afterMovingCards.removeAll(receivingCards);

            List<Integer> beforeIndexes = CardSelector.indexesOf(beforeMoveHand, beforeMovingCards);
            List<Integer> afterIndexes = CardSelector.indexesOf(afterMoveHand, afterMovingCards);

            int direction = targetHand.getDirection();
            int rotation = OrientationHelper.rotations[direction];

            LOG.debug("beforeHand: {} afterHand: {} beforeIndexes: {} afterIndexes: {} movingCards: after {} before {}",
                    beforeMoveHand, afterMoveHand, beforeIndexes, afterIndexes, beforeMovingCards, afterMovingCards);
            final int sz1 = beforeIndexes.size();

            // Gives one report per hand, after all of that hand's kept cards finish sliding.
            final AnimationEndCounter counter = new AnimationEndCounter(beforeIndexes.size(), new DispatchRunnable(sync, 4));

            for (int k = 0; k < sz1; ++k) {
                final int index0 = beforeIndexes.get(k);
                final int index1 = afterIndexes.get(k);

                final Rect2 sourceRect = initialLayout.getCardPosition(index0, false);
                final Rect2 sourceFinalRect = new Rect2(sourceRect.left + targetHand.getLeft(), sourceRect.top + targetHand.getTop(),
                        new Extent(sourceRect.width, sourceRect.height));
                final Rect2 destRect = finalLayout.getCardPosition(index1, false);
                final Rect2 destFinalRect = new Rect2(destRect.left + targetHand.getLeft(), destRect.top + targetHand.getTop(),
                        new Extent(destRect.width, destRect.height));
                LOG.debug("i: {} source: {} finalRect: {} indexFrom: {} indexTo: {}",
                        k, sourceFinalRect, destFinalRect, index0, index1);
                final CardAnimation anim2 = new CardAnimation();
                anim2.duration = duration;
                anim2.fromRotation = rotation;
                anim2.toRotation = rotation;
                anim2.srcRect = sourceFinalRect;
                anim2.destRect = destFinalRect;
                anim2.originalRect = destFinalRect; // Where the card is supposed to go
                anim2.originalRotation = rotation;

                // The view at the after index is animated from the card's old spot to its new one.
                anim2.animate(targetHand.getChildAt(index1), counter);
            }
            // A hand that keeps no cards still reports once, so the total is reached.
            if (sz1 == 0) {
                sync.run();
            }
        }
    }

    /**
     * Each hand's sorter must be a CardSortOrder, since it is cast to one, and cards must not list
     * more hands than handLayouts holds.
     */
    public final ArrayList<List<PositionedCard>> buildSortedCards(List<List<Card>> cards, int sequence) {
        ArrayList<List<PositionedCard>> posCardList = new ArrayList<>();

        for (int i = 0; i < cards.size(); ++i) {
            List<Card> hand = cards.get(i);
            CardSorter cardSorter = handLayouts.get(i).getCardSorter();
            ArrayList<PositionedCard> positionedCards = new ArrayList<>();
            for (int j = 0; j < hand.size(); ++j) {
                // Each card is built with its hand index i, its unsorted index j and the sequence
                // tag, before sorting changes the order.
                positionedCards.add(new PositionedCard(hand.get(j), i, j, sequence));
            }
            CardSortOrder sortOrder = (CardSortOrder) cardSorter;
            // The comparator combines the sorter's order with the suit order chosen by its trump.
            CardComparator cardComparator = new CardComparator(sortOrder, CardSortOrder.suitOrders.get(sortOrder.trump));
            Collections.sort(positionedCards, new cards.CardComparator(cardComparator));
            posCardList.add(positionedCards);
        }
        return posCardList;
    }
}
