/*
 * Base for the game's states. Moves are buffered in the moves list and acted on only once four
 * have arrived. A group without an undo move is added to the game's GameRecord and counted per
 * undo phase in PhaseCounter, after which the onComplete hook runs, which NamedBaseState uses to
 * switch state. A group with an undo move rebuilds the game instead: it resets the game, replays
 * the recorded moves four at a time up to the requested phase, trims the shuffles and skip-deal
 * points, and for a skip deal advances one deal step. commit empties the buffer and hands this
 * state to the game.
 */
package app.quavonia.state;

import com.google.common.collect.ImmutableSet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.deal.DealBase;
import app.deal.Dealer;
import app.spades.BaseGame;
import app.spades.GameRecord;
import app.spades.GameState;
import app.spades.GameView2;
import app.spades.PhaseCounter;
import app.spades.StateHolder;
import game.moves.Move;
import game.moves.NullMove;
import game.moves.UndoMove;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public abstract class BaseGameState implements GameState {

    /**
     * Cast to BaseGame wherever the record, the phase counter or the state stack is needed.
     */
    public final GameView2 game;

    public List<Move> moves;

    static public final Logger LOG
            = LoggerFactory.getLogger(BaseGameState.class);

    public BaseGameState(GameView2 game) {
        this.game = game;
        moves = new ArrayList<>();
    }

    @Override
    public void clear() {
        // No implementation
    }

    @Override
    public final void applyAction(Move move) {

        LOG.debug("make move: {}", move);

        moves.add(move);
        // Nothing happens until four moves are buffered. The buffer is cleared after each group,
        // so this method never lets it grow past four.
        if (moves.size() == 4) {

            UndoMove undoMove = null;

            for (Move m : moves) {

                // A null move throws NullPointerException here. If one group holds several undo
                // moves, the last one wins, and every other non-null move still goes to
                // applyOtherMove first.
                if (Objects.requireNonNull(m) instanceof NullMove) {
                    // null moves are ignored
                } else if (m instanceof UndoMove) {
                    undoMove = (UndoMove) m;
                } else {
                    applyOtherMove(m);
                }
            }

            if (undoMove != null) {
                BaseGame baseGame = (BaseGame) game;
                UndoMove.UndoMoveType type = undoMove.getType();


                // - copy the moves recorded so far
                //
                PhaseCounter counter = baseGame.transitions;
                GameRecord store = counter.game.store;
                Objects.requireNonNull(store);
                // The recorded moves are copied before the reset because store.moves is replaced
                // with an empty list below.
                List<Move> previousMoves = new ArrayList<>(store.moves);

                UndoMove.UndoType phase = counter.toPhase(type);
                int numTimes = counter.countOf(phase);

                // Only whole groups of four are replayed: 10 recorded moves give a totalMoves of
                // 8.
                int totalMoves = previousMoves.size() /
                        4
                        * 4;

                int n = 0;
                int moveIndex = 0;

                // For the 'Skip Deal' undo move,
                // - keep only the fixed shuffles of the previous deals.
                //
                boolean skipDeal = type == UndoMove.UndoMoveType.SKIP_DEAL;
                // The shuffles of the deal being skipped are dropped. With a deal count of 3 only
                // the first 2 shuffles stay; a count of 0 keeps none.
                if (skipDeal) {
                    DealBase d = counter.game.deal;
                    int dealCount = ((Dealer) d).getDealCount();
                    dealCount = Math.max(dealCount - 1, 0);

                    if (store.shuffles.size() > dealCount) {
                        // remove the fixed shuffles for the previous deals
                        store.shuffles = store.shuffles.subList(0, dealCount);
                    }
                }

                // - reset the game, keeping the record
                //
                counter.game.reset();
                // The record is put back after the reset and starts with no moves, so the replay
                // rebuilds its move list.
                counter.game.store = store;
                store.moves = new ArrayList<>();

                // - replay the old moves, four at a time, until the phase
                //   has been reached numTimes
                //
                while (n <= numTimes && moveIndex < totalMoves) {

                    for (int i = 0; i
                            < 4; i++) {

                        Move m = previousMoves.get
                                (moveIndex + i);

                        if (m.getUndoType() == phase) {
                            // found the phase
                            n++;
                        }
                    }

                    if (n >= numTimes) {
                        // done with phases, exit
                        //
                        break;
                    }

                    // just make the moves
                    //
                    for (int i = 0; i
                            < 4; i++) {

                        Move m = previousMoves.get(moveIndex);

                        counter.game.applyMove(m);

                        moveIndex++;
                    }

                    // Skip-deal points are keyed by the move index after a group, so each point
                    // re-applies its recorded deal steps at the same place.
                    if (store.skipDealPoints.containsKey(moveIndex)) {
                        int points = store.getSkipDealPoint(moveIndex);
                        PhaseCounter.advanceSteps(counter.game, points);
                    }
                }

                // - trim the shuffles to the current deal count
                //
                DealBase d = counter.game.deal;
                // After the replay the shuffle list is cut to the deal count reached, and the
                // dealer's fixed shuffles are cleared.
                if (d != null) {
                    int dealCount = ((Dealer) d).getDealCount();

                    if (store.shuffles.size() > dealCount) {
                        store.shuffles = store.shuffles.subList(0, dealCount);
                    }

                    ((Dealer) counter.game.deal).fixedShuffles = null;
                }

                // remove future skip deal points
                //
                Collection<Integer> points = store.skipDealPoints.keySet();
                // Iterating over a copy of the keys lets entries be removed from the map inside
                // the loop.
                ImmutableSet<Integer> pointsCopy = ImmutableSet.copyOf(points);

                Iterator iterator = pointsCopy.iterator();
                while (iterator.hasNext()) {
                    int point = (Integer) iterator.next();
                    // Points past the replay position belong to undone moves and are removed.
                    if (point > moveIndex) {
                        store.skipDealPoints.remove(point);
                    }
                }

                if (skipDeal) {
                    // advance the deal step
                    //
                    PhaseCounter.advanceSteps(counter.game, 1);

                    // create a skip deal point at the current position
                    //
                    if (store.skipDealPoints.containsKey(moveIndex)) {
                        // Repeated skips at one position add up: a second skip at moveIndex 8
                        // stores 2.
                        int points2 = store.skipDealPoints.get(moveIndex) + 1;
                        store.skipDealPoints.put(moveIndex, points2);
                    } else {
                        store.skipDealPoints.put(moveIndex, 1);
                    }
                }

                // Left true after an undo; a normal group sets it to false.
                baseGame.trackingEnabled = true;
            } else {
                for (Move m : moves) {

                    BaseGame baseGame = (BaseGame) game;

                    GameRecord record = baseGame.store;
                    // Each move is appended to the shared record while holding the record's lock.
                    synchronized (record) {
                        record.moves.add(m);
                    }

                    PhaseCounter counter = baseGame.transitions;
                    Objects.requireNonNull(counter);
                    if (m.getUndoType() != null) {
                        UndoMove.UndoType phase = m.getUndoType();
                        // counts must already hold an entry for every phase that a move reports,
                        // or unboxing the null entry throws NullPointerException.
                        int count = counter.counts.get(phase);
                        counter.counts.put(phase, count + 1);
                    }
                }

                // The whole group is recorded and counted before onComplete runs, so a state
                // switch there already sees these moves.
                onComplete();

                BaseGame baseGame = (BaseGame) game;
                baseGame.trackingEnabled = false;
                baseGame.updatePlayers();
            }

            moves.clear();
        }
    }

    public StateHolder getStateHolder() {
        return ((BaseGame) game).stateStack;
    }

    public void onComplete() {

    }

    public void applyOtherMove(Move move) {
        // No implementation
    }

    @Override
    public final void commit() {
        LOG.debug("enter: {}", getClass().getSimpleName());
        // A fresh buffer on entry means moves left over from an earlier stay do not count toward
        // the next group of four.
        moves = new ArrayList<>();
        game.applyAction(this);
    }

    @Override
    public Integer getCount() {
        return null;
    }
}
