/*
 * Steps through a recorded game in phases, with the current phase deciding which StateListener
 * setPhase installs. Forward and backward requests go to that listener. A PlaybackState moves a
 * TrickReplayer's position, replays to it, and switches phase when it runs past either end. Each
 * setPhase resets the old listener, swaps in a new one and tells it the phase being left, so it
 * can choose a starting position.
 */
package com.briteren.android.cards.calnolin;

import android.os.Bundle;

import app.cards.Card;
import app.cards.CardSet;
import app.cards.ValueList;
import app.calnolin.CalnoLinPresenter;
import app.spades.TrickReplayer;

import com.briteren.android.cards.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Replays a reviewed game: the active phase decides which StateListener handles steps, and every
 * subclass must be a CalnoLinPresenter since this class casts itself to one.
 */
public abstract class CalnoLinController {
    // Strategy
    public StateListener listener;
    /**
     * Holds the current phase; it must be a CalnoLinPresenter.Phase, because setPhase and
     * updateHandDisplay cast it to one.
     */
    public PlayState phase;

    /**
     * Order matters here: the old listener is reset first, then the new one is installed for PLAY,
     * HAND_OVER or DEAL. Only after phase is updated does the listener get onPhaseChanged with the
     * phase being left. Any other phase value keeps the current listener.
     */
    public final void setPhase(PlayState next) {
        if (listener != null) {
            listener.reset();
        }
        CalnoLinPresenter presenter = (CalnoLinPresenter) this;
        switch ((CalnoLinPresenter.Phase) next) {
            case PLAY:
                presenter.listener = presenter.new PlayStep();
                break;
            case HAND_OVER:
                presenter.listener = presenter.new HandOverStep();
                break;
            case DEAL:
                presenter.listener = presenter.new DealStep();
                break;
            default:
                break;
        }
        final PlayState prev = this.phase;
        this.phase = next;
        listener.onPhaseChanged(prev);
    }

    public abstract AppPreferences getGame();

    public final void updateHandDisplay(ValueList cards) {
        for (int i = 0; i < 4; ++i) {
            // Hand 2 is always face up; the other hands are shown only in the hand-over phase or
            // when the show-all-hands preference is on.
            boolean faceUp = ((CalnoLinPresenter.Phase) phase).isHandOver() || getGame().isCalnoLinShowAllHands() || i == 2;
            CardSet cardSet = cards.get(i);
            List<Card> cardList;
            if (faceUp) {
                cardList = cardSet.toList();
            } else {
                // Hidden hands only show card backs
                cardList = new ArrayList<>();
                // Drawing one back per card keeps a hidden hand's card count visible.
                for (int j = 0; j < cardSet.size(); ++j) {
                    cardList.add(Card.cardBack);
                }
            }
            ((CalnoLinPresenter) this).getTableLayout().getHandLayout(i).setCards(cardList);
        }
    }

    public abstract void refresh();

    public interface StateListener {
        ////////////////////////////////
        //// Event handlers
        void onPhaseChanged(PlayState prev);

        void restoreState(Bundle savedInstanceState);

        void onSaveInstanceState(Bundle outState);

        void reset();

        ////////////////////////////////
        //// Requests
        void stepForward(CalnoLinController.MovementType movementType);

        void stepBackward(CalnoLinController.MovementType movementType);

    }

    public enum MovementType {
        BY_CARD,
        BY_TRICK
    }

    public interface PlayState {
    }

    /**
     * Both step methods throw, so any listener that can receive step requests must override them;
     * the other handlers do nothing by default.
     */
    public static class NoOpStateListener implements StateListener {
        @Override
        public void onPhaseChanged(PlayState prev) {
            // Default - do nothing
        }

        @Override
        public void stepForward(MovementType movementType) {
            throw new RuntimeException("not implemented");
        }

        @Override
        public void stepBackward(MovementType movementType) {
            throw new RuntimeException("not implemented");
        }

        @Override
        public void restoreState(Bundle savedInstanceState) {
            // Default - do nothing
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            // Default - do nothing
        }

        @Override
        public void reset() {
            // Default - do nothing
        }
    }

    /**
     * Shared stepping for replay phases: counter.position is the number of cards to replay to.
     * nextPhase is entered when stepping runs past the last card, and previousPhase when it runs
     * before the first.
     */
    public abstract class PlaybackState extends NoOpStateListener {
        public PlayState nextPhase;
        public PlayState previousPhase;
        public TrickReplayer counter;

        @Override
        public void stepForward(MovementType movementType) {
            boolean phaseChanged = false;

            switch (movementType) {
                case BY_CARD:
                    if (counter.position < counter.totalCards) {
                        counter.position = counter.position + 1;
                        counter.replayTo();
                        // After replaying, position is taken back from getPlayedCount, so it
                        // matches what the replayer actually played.
                        counter.position = counter.getPlayedCount();
                    } else {
                        phaseChanged = true;
                    }
                    break;
                case BY_TRICK:
                    if (counter.hasMoreCards()) {
                        // Move on to the next multiple of four cards
                        counter.position = Math.min(counter.totalCards, (counter.position / 4 + 1) * 4);
                        counter.replayTo();
                    } else {
                        phaseChanged = true;
                    }
                    break;
            }

            if (phaseChanged) {
                setPhase(nextPhase);
            }
        }

        @Override
        public void stepBackward(MovementType movementType) {
            boolean phaseChanged = false;

            switch (movementType) {
                case BY_CARD:
                    if (counter.position > 1) {
                        // Step back until the replayer reports a different position
                        int current = counter.getPlayedCount();
                        // Position is lowered one card at a time until getPlayedCount changes, so
                        // each press lands on a different played count.
                        while (current == counter.getPlayedCount()) {
                            counter.position--;
                            counter.replayTo();
                        }
                    } else {
                        phaseChanged = true;
                    }
                    break;
                case BY_TRICK:
                    if (counter.position > 4) {
                        // Move back to the previous multiple of four cards
                        int position = counter.position;
                        // Example: position 12 is a multiple of four, so trickCount is 11 / 4 + 1
                        // = 3, giving 8; position 10 gives 10 / 4 * 4 = 8. Positions 4 and below
                        // leave for previousPhase instead.
                        int trickCount = (position - 1) / 4 + 1;
                        if (position % 4 == 0) {
                            counter.position = (trickCount - 1) * 4;
                        } else {
                            counter.position = position / 4 * 4;
                        }
                        counter.replayTo();
                    } else {
                        phaseChanged = true;
                    }
                    break;
            }

            if (phaseChanged) {
                setPhase(previousPhase);
            }
        }

        @Override
        public void onPhaseChanged(PlayState prev) {
            // Entering from any phase other than hand-over starts at the first step: card 1, or
            // card 4 for trick movement. Coming back from hand-over starts at the last card.
            // Example: with 52 cards and trick movement, entering from the deal gives 4 and
            // entering from hand-over gives 52.
            boolean reviewPhase = !((CalnoLinPresenter.Phase) prev).isHandOver();
            int position;
            if (reviewPhase) {
                final int minPosition = getGame().getCalnoLinMovementType() == MovementType.BY_TRICK ? 4 : 1;
                position = minPosition;
            } else {
                position = counter.totalCards;
            }
            // The min keeps the start inside a replay with fewer cards than the minimum.
            counter.position = Math.min(counter.totalCards, position);
            counter.replayTo();
        }

        @Override
        public void restoreState(Bundle savedInstanceState) {
            // The value stored under this key is counter.position, the card count written by
            // onSaveInstanceState.
            int trickNumber = savedInstanceState.getInt("SAVED_INSTANCE_STATE_PLAY_STATE_TRICK_NUMBER");
            counter.position = trickNumber;
            counter.replayTo();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            outState.putInt("SAVED_INSTANCE_STATE_PLAY_STATE_TRICK_NUMBER", counter.position);
        }
    }
}
