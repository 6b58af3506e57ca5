/*
 * Serves several unrelated callbacks through one class that implements Transform,
 * EventStore.DatabaseFunction, LazyComponent.Handler and Observer. Each constructor records a kind
 * with a target and an argument. apply() switches on kind: kind 0 compiles stored SQL, binds its
 * pending arguments and passes the statement to a function, and the default branch loads a batch
 * of events for a transport context and folds their metadata in. onFailure, onResult and onChanged
 * each cast target and argument to the pair their matching constructor stores. An instance must
 * therefore be used only through the interface that its constructor was built for.
 */
package app.dispatch;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import evaluation.PlayEvaluator;
import app.billing.SingleEventLiveData;
import app.storage.EventStore;
import app.storage.StoredEvent;
import app.storage.StoredEventRow;
import async.PendingTask;
import cards.strategy.CardPlayer;
import encoding.Encoding;
import function.Transform;
import holder.ContextHolder;
import inject.ComponentSource;
import inject.LazyComponent;
import injection.DeferredProvider;
import androidx.lifecycle.Observer;
import rows.EventRowCollector;
import runtime.ExecutionContext;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import tasks.CompletionSource;
import transport.TransportContext;
import transport.TransportEvent;

public final class MultiTask implements Transform, EventStore.DatabaseFunction, LazyComponent.Handler, Observer {

    /**
     * Chooses the branch in apply(); every value other than 0, including all the values the
     * constructors set, reaches the event-loading branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public Object apply(Object t0) {
        switch (kind) {
            case 0: {
                AutoClosingHelper.PendingStatement $this = (AutoClosingHelper.PendingStatement) target;
                Transform block = (Transform) argument;

                // Here t0 must be a SupportSQLiteDatabase, and the statement is compiled fresh
                // from the pending sql on every call.
                SupportSQLiteStatement statement =
                        ((SupportSQLiteDatabase) t0).compileStatement($this.sql);

                // bind the pending arguments (1-based), then hand the statement on
                for(int i = 0; i < $this.bindArgs.size(); i++) {
                    Object arg = $this.bindArgs.get(i);
                    int index = i + 1;
                    // An argument of a type not listed here, for example an Integer, matches no
                    // branch, and its index gets no bind call.
                    if (arg == null) {
                        statement.bindNull(index);
                    } else if (arg instanceof Long) {
                        statement.bindLong(index, ((Long) arg).longValue());
                    } else if (arg instanceof Double) {
                        statement.bindDouble(index, ((Double) arg).doubleValue());
                    } else if (arg instanceof String) {
                        statement.bindString(index, (String) arg);
                    } else if (arg instanceof byte[]) {
                        statement.bindBlob(index, (byte[]) arg);
                    }
                }
                // Whatever block returns for the bound statement becomes apply()'s result
                // unchanged.
                return block.apply(statement);
            }
            default: {

                EventStore $this = (EventStore) target;
                TransportContext transportContext = (TransportContext) argument;
                // This branch expects a plain SQLiteDatabase, not the Support wrapper that kind 0
                // uses.
                SQLiteDatabase db = (SQLiteDatabase) t0;

                    final Encoding encoding = EventStore.DEFAULT_ENCODING;
                    final ArrayList<StoredEventRow> transportEventRows = new ArrayList<>();
                    // Without a stored context id no events are read, the list stays empty, and
                    // the clause built below is "event_id IN ()".
                    Long contextId = $this.findContextId(db, transportContext);
                    if (contextId != null) {
                        // The query's limit is the configured load batch size, and the collector
                        // is given transportEventRows along with the store and context.
                        EventStore.readCursor(
                                db.query(
                                        "events",
                                        new String[]{
                                                "_id",
                                                "transport_name",
                                                "timestamp_ms",
                                                "uptime_ms",
                                                "payload_encoding",
                                                "payload",
                                                "code",
                                                "inline"
                                        },
                                        "context_id = ?",
                                        new String[]{contextId.toString()},
                                        null,
                                        null,
                                        null,
                                        String.valueOf($this.config.getLoadBatchSize())),
                                new EventRowCollector($this, transportEventRows, transportContext));
                    }
                    Map<Long, Set<EventStore.EventMetadata>> metadataMap = new HashMap<>();
                    // Builds the id list from the loaded rows; for example, ids 7, 9 and 12 give
                    // "event_id IN (7,9,12)", with a comma after every id but the last.
                    StringBuilder stringBuilder = new StringBuilder("event_id IN (");
                    for (int i = 0; i < transportEventRows.size(); i++) {
                        stringBuilder.append(transportEventRows.get(i).getId());
                        if (i < transportEventRows.size() - 1) {
                            stringBuilder.append(',');
                        }
                    }
                    stringBuilder.append(')');
                    Cursor cursor =
                            db.query(
                                    "event_metadata",
                                    new String[]{"event_id", "name", "value"},
                                    stringBuilder.toString(),
                                    null,
                                    null,
                                    null,
                                    null);
                    try {
                        // Groups metadata rows by event id; the first row for an id creates its
                        // set, and the HashSet holds only one of any equal entries.
                        while (cursor.moveToNext()) {
                            long currentId = cursor.getLong(0);
                            Set<EventStore.EventMetadata> set = metadataMap.get(currentId);
                            if (set == null) {
                                set = new HashSet<>();
                                metadataMap.put(currentId, set);
                            }
                            set.add(new EventStore.EventMetadata(cursor.getString(1), cursor.getString(2), null));
                        }
                    } finally {
                        cursor.close();
                    }
                    // A ListIterator lets each row be replaced in place with set(), keeping the
                    // list's order and size.
                    ListIterator<StoredEventRow> iterator = transportEventRows.listIterator();
                    while (iterator.hasNext()) {
                        StoredEventRow storedRow = iterator.next();
                        // Events with no metadata rows stay as the objects the collector added.
                        if (!metadataMap.containsKey(storedRow.getId())) {
                            continue;
                        }
                        TransportEvent.Builder pBuilder = storedRow.getEvent().toBuilder();
                        for (EventStore.EventMetadata metaRow : metadataMap.get(storedRow.getId())) {
                            pBuilder.addMetadata(metaRow.key, metaRow.value);
                        }
                        // The replacement keeps the row's id and context and carries the event
                        // rebuilt with every metadata pair, so the returned list mixes rebuilt and
                        // untouched entries.
                        iterator.set(new StoredEvent(storedRow.getId(), storedRow.getContext(), pBuilder.build()));
                    }
                    return transportEventRows;
            }
        }
    }

    public MultiTask(EventStore $this, TransportContext transportContext) {
        kind = 1;
        target = $this;
        argument = transportContext;
    }

    /**
     * A null e completes the source with awaitedTask as its result; a non-null e fails it with
     * that exception.
     */
    public void onFailure(Exception e) {
        CompletionSource $this = (CompletionSource) target;
        PendingTask awaitedTask = (PendingTask) argument;

        ExecutionContext context = ContextHolder.CONTEXT;
        if (e != null) {
            $this.setException(e);
        } else {
            $this.setResult(awaitedTask);
        }
    }

    public MultiTask(CompletionSource $this, PendingTask awaitedTask) {
        kind = 3;
        target = $this;
        argument = awaitedTask;
    }

    /**
     * Chains two handlers: target receives the source first and then next, and if the first
     * throws, the second is not called.
     */
    @Override
    public void onResult(ComponentSource source) {
        LazyComponent.Handler $this = (LazyComponent.Handler) target;
        LazyComponent.Handler next = (LazyComponent.Handler) argument;

        LazyComponent.Handler<Object> noOp = DeferredProvider.NO_OP_HANDLER;
        $this.onResult(source);
        next.onResult(source);
    }

    public MultiTask(LazyComponent.Handler $this, LazyComponent.Handler next) {
        kind = 2;
        target = $this;
        argument = next;
    }

    /**
     * compareAndSet(true, false) lets only one caller pass while delivered is true; with several
     * wrapped observers, only the first to see true gets the value, and all are skipped while
     * delivered is false.
     */
    @Override
    public void onChanged(Object t) {
        SingleEventLiveData $single_event_this = (SingleEventLiveData) target;
        Observer o = (Observer) argument;
        if ($single_event_this.delivered.compareAndSet(true, false)) {
            o.onChanged(t);
        }
    }

    public MultiTask(SingleEventLiveData $single_event_this, Observer owner) {
        kind = 4;
        target = $single_event_this;
        argument = owner;
    }

    public MultiTask(CardPlayer player, PlayEvaluator listener) {
        kind = 5;
        target = player;
        argument = listener;
    }
}
