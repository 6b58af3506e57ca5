/*
 * Adapts several targets to callback interfaces, with each method casting target to the type it
 * serves. execute either loads metrics or reschedules active delivery contexts, and map groups
 * cursor rows into per-id metadata sets. accept applies moves to the game, posting a trick-end
 * event on every fourth move and a game-over event when a finished trick leaves the game in its
 * game-over state. The remaining methods forward analytics events and in-app purchase lists, make
 * a pass move from selected cards, and release a latch when a task completes.
 */
package app.dispatch;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;

import analytics.AnalyticsEventListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import app.cards.CardSet;
import config.EventStoreConfig;
import connector.EventForwarder;
import consumers.EventConsumer;
import crashes.CrashExecutors;
import events.GameEvent;
import events.GameOverEvent;
import events.MoveEvent;
import events.TrickEndEvent;
import functional.Mapper;
import gameflow.GameEventHandler;
import app.hint.CardSelectionListener;
import org.slf4j.Logger;
import scheduling.ContextRescheduler;
import app.spades.BaseGame;
import app.storage.EventStore;
import storage.MetricsStore;
import synchronization.StoreGuard;
import tasks.TaskContinuation;
import tasks.TaskResult;
import transport.DeliveryContext;

import com.briteren.android.cards.billing.BillingDataSource;
import com.briteren.android.cards.layout.PlayFragment;

import game.moves.Move;
import game.moves.MoveFactory;
import game.moves.PassMove;
import game.moves.UndoMove;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public final class MultiCallback implements Mapper, StoreGuard.GuardedSection, EventStore.QueryFunction, AnalyticsEventListener, TaskContinuation, PurchasesResponseListener, CardSelectionListener, EventConsumer {
    public final Object target;
    public final int kind;

    public MultiCallback(ContextRescheduler task) { this.target = task; this.kind = 2; }
    public MultiCallback(GameEventHandler handler) { this.target = handler; this.kind = 9; }
    public MultiCallback(BillingDataSource billing) { this.target = billing; this.kind = 7; }
    public MultiCallback(MetricsStore store) { this.target = store; this.kind = 1; }
    public MultiCallback(EventForwarder source) { this.target = source; this.kind = 5; }
    public MultiCallback(CountDownLatch latch) { this.target = latch; this.kind = 6; }

    /**
     * Kind 1 returns the store's loaded metrics. Every other kind treats target as a
     * ContextRescheduler, so an instance built from anything else fails at the cast.
     */
    @Override public Object execute() {
        switch (kind) {
            case 1: {
                MetricsStore store = (MetricsStore) target;
                return store.loadMetrics();
            }
            default: {
                ContextRescheduler task = (ContextRescheduler) target;
                for (DeliveryContext command : task.eventStore.loadActiveContexts()) {
                    // Each active context is scheduled with argument 1, and the section then
                    // returns null.
                    task.scheduler.schedule(command, 1);
                }
                return null;
            }
        }
    }

    /**
     * Column 0 is the grouping key, and columns 1 and 2 fill the metadata entry. The result lives
     * in the mutated map, and the method itself returns null.
     */
    @Override public Object map(Object cursorObj) {
        // EventStore cursor row consumer
        Map<Long, Set<EventStore.EventMetadata>> target = (Map<Long, Set<EventStore.EventMetadata>>) this.target;
        Cursor cursor = (Cursor) cursorObj;
        EventStoreConfig unused = EventStore.DEFAULT_CONFIG;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Set<EventStore.EventMetadata> set = target.get(id);
            // The first row for an id creates its set; later rows with the same id add to it.
            if (set == null) {
                set = new HashSet<>();
                target.put(id, set);
            }
            set.add(new EventStore.EventMetadata(cursor.getString(1), cursor.getString(2), null));
        }
        return null;
    }

    @Override public void accept(Object eventObj) {
        GameEventHandler handler = (GameEventHandler) target;
        GameEvent event = (GameEvent) eventObj;
        int msg = GameEventHandler.DEFAULT_FLAGS;
        if (event instanceof MoveEvent) {
            Move move = ((MoveEvent) event).move;
            ((BaseGame) handler.game).applyMove(move);
            // The count is incremented before the check, so moves 4, 8, 12 and so on each post a
            // TrickEndEvent.
            int count = ++handler.moveCount;
            if (count % 4 == 0) {
                handler.eventBus.post(new TrickEndEvent());
            }
        } else if (event instanceof TrickEndEvent) {
            handler.finishTrick();
            // Game over is checked only after a trick finishes, not after each move.
            if ("GAME_OVER_STATE".equals(((BaseGame) handler.game).getStateName())) {
                handler.eventBus.post(new GameOverEvent());
            }
        }
    }

    @Override public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        BillingDataSource target = (BillingDataSource) this.target;
        Handler handler = BillingDataSource.HANDLER;
        // Applies the same filtering as the subscription callback (0 is OK), but against the known
        // in-app SKUs.
        if (result.getResponseCode() == 0) {
            target.processPurchaseList(purchases, target.knownInappSkus);
        }
    }

    @Override public void onEvent(String name, Bundle params) {
        ((EventForwarder) target).listener.onEvent(name, params);
    }

    @Override public void onSelection(CardSet cardSet) {
        PlayFragment fragment = (PlayFragment) target;
        Logger logger = PlayFragment.logger;
        MoveFactory moveFactory = fragment.getMoveFactory();
        ArrayList cards = new ArrayList<>(cardSet);
        Move move = new PassMove(2, cards);
        // The selected cards are copied into a new list for a PassMove built with 2, which is
        // marked to undo as the last move before it is made.
        move.setUndoType(UndoMove.UndoType.LAST_MOVE);
        fragment.makeMove(move);
    }

    @Override public Object then(TaskResult task) {
        CountDownLatch target = (CountDownLatch) this.target;
        ExecutorService executor = CrashExecutors.executor;
        // Counts down whether or not the task succeeded, so a waiter is released even on failure.
        target.countDown();
        return null;
    }
}
