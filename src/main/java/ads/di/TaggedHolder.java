/*
 * Wraps one object and an int kind so that a single class can serve as many different callback and
 * provider interfaces. Each constructor fixes the kind from its argument's type, and each
 * interface method casts target to the type that method expects. accept, onSuccess and toString
 * branch on kind, and every other method assumes one particular kind. Calling a method that
 * doesn't match the kind the holder was built with fails with a ClassCastException. For
 * SessionHolder targets, onSuccess and clear both lock on the holder, so storing and starting a
 * session never interleaves with clearing it.
 */
package ads.di;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.io.File;
import java.util.HashMap;

import dispatch.OutcomeTask;
import tasks.Callback;
import util.ThreadCheck;

public class TaggedHolder implements Callback, ValueConsumer, CompletionListener, BundleApplier, ItemHandler, ProtoDescribable, ClearableListener, RemoteLoader, FileProvider, ResultCallback {

    // Selects which role the held object plays in each callback.
    public final int kind;

    public Object target;

    public TaggedHolder() {
        // Kind 14 starts with an empty HashMap as its target.
        this.kind = 14;
        this.target = new HashMap<>();
    }

    public TaggedHolder(Bundle bundle) {
        this.kind = 4;
        this.target = bundle;
    }

    public TaggedHolder(File file) {
        this.kind = 2;
        this.target = file;
    }

    public TaggedHolder(StatusInfo status) {
        this.kind = 6;
        this.target = status;
    }

    public TaggedHolder(RequestInfo request) {
        this.kind = 10;
        this.target = request;
    }

    public TaggedHolder(AdConfig config) {
        this.kind = 0;
        this.target = config;
    }

    public TaggedHolder(ResultHandler handler) {
        this.kind = 3;
        this.target = handler;
    }

    public TaggedHolder(ValueApplier applier) {
        this.kind = 7;
        this.target = applier;
    }

    public TaggedHolder(EventPayload payload) {
        this.kind = 5;
        this.target = payload;
    }

    public TaggedHolder(OutcomeDispatcher dispatcher) {
        this.kind = 8;
        this.target = dispatcher;
    }

    public TaggedHolder(RemoteHolder holder) {
        this.kind = 9;
        this.target = holder;
    }

    public TaggedHolder(SessionHolder holder) {
        this.kind = 11;
        this.target = holder;
    }

    public TaggedHolder(KeyList keys) {
        this.kind = 12;
        this.target = keys;
    }

    public TaggedHolder(Context context) {
        this.kind = 15;
        this.target = context;
    }

    /**
     * Assumes kind 15; returns the hidden directory under the app's files directory, creating it
     * if needed, or null when it neither exists nor can be created.
     */
    public File getCrashlyticsDir() {
        File file = new File(((Context) this.target).getFilesDir(), ".com.google.firebase.crashlytics");
        return (file.exists() || file.mkdirs()) ? file : null;
    }

    @Override
    public void accept(Object value) {
        // Kinds 3, 5 and 6 are handled explicitly; any other kind reaches the default branch and
        // casts target to RequestInfo.
        switch (this.kind) {
            case 3: {
                ResultEvent event = (ResultEvent) value;
                // The thread check runs before the result is handed to the handler's delegate.
                ThreadCheck.verify();
                BaseHandler handler = (ResultHandler) this.target;
                ResultData data = event.getData();
                ((ResultSink) handler.delegate).deliver(data);
                return;
            }
            case 5: {
                EventPayload payload = (EventPayload) this.target;
                ((PayloadListener) value).onPayload(payload);
                return;
            }
            case 6: {
                StatusInfo status = (StatusInfo) this.target;
                ((StatusListener) value).onStatus(status);
                return;
            }
            default: {
                RequestInfo request = (RequestInfo) this.target;
                ((RequestListener) value).onRequest(request);
                return;
            }
        }
    }

    @Override
    public void onComplete(boolean success) {
        // The success flag is ignored; the applier always receives its own stored value.
        ValueApplier applier = (ValueApplier) this.target;
        applier.apply(applier.value);
    }

    @Override
    public void onSuccess(Object result) {
        // Kind 8 hands the outcome to the dispatcher's executor, so the outcome is handled on that
        // executor's thread; any other kind treats target as a SessionHolder.
        switch (this.kind) {
            case 8: {
                Outcome outcome = (Outcome) result;
                ((OutcomeDispatcher) this.target).executor.execute(new OutcomeTask(outcome));
                return;
            }
            default: {
                Session session = (Session) result;
                // Stores and starts the session under the holder's monitor, the same lock clear
                // uses, so start never runs on a session that is being cleared at the same moment.
                synchronized ((SessionHolder) this.target) {
                    ((SessionHolder) this.target).session = session;
                    ((SessionHolder) this.target).session.start();
                }
                return;
            }
        }
    }

    @Override
    public void applyTo(BundleTarget bundleTarget) {
        bundleTarget.receiveBundle((Bundle) this.target);
    }

    @Override
    public String toString() {
        // Only kind 12 gets a structured description; every other kind uses Object's default
        // string.
        switch (this.kind) {
            case 12: {
                KeyList keys = (KeyList) this.target;
                int version = ProtoSupport.version;
                ProtoBuilder builder = KeyListInfo.newBuilder();
                int primaryId = keys.getPrimaryId();
                // Each write is preceded by this check, so a builder whose instance may still be
                // shared gets its own copy before it is changed.
                if (builder.shared) {
                    builder.copyOnWrite();
                    builder.shared = false;
                }
                KeyListInfo.setPrimaryId((KeyListInfo) builder.instance, primaryId);
                // Adds one entry message per key, in list order; with two keys the result holds
                // two entries after the primary id.
                for (KeyEntry entry : keys.getEntries()) {
                    ProtoBuilder entryBuilder = KeyEntryInfo.newBuilder();
                    String typeName = entry.getData().getTypeName();
                    if (entryBuilder.shared) {
                        entryBuilder.copyOnWrite();
                        entryBuilder.shared = false;
                    }
                    KeyEntryInfo.setTypeName((KeyEntryInfo) entryBuilder.instance, typeName);
                    com.google.android.gms.internal.ads.q1_2 status = entry.getStatus();
                    if (entryBuilder.shared) {
                        entryBuilder.copyOnWrite();
                        entryBuilder.shared = false;
                    }
                    KeyEntryInfo.setStatus((KeyEntryInfo) entryBuilder.instance, status);
                    com.google.android.gms.internal.ads.r1_2 prefixType = entry.getPrefixType();
                    if (entryBuilder.shared) {
                        entryBuilder.copyOnWrite();
                        entryBuilder.shared = false;
                    }
                    KeyEntryInfo.setPrefixType((KeyEntryInfo) entryBuilder.instance, prefixType);
                    int id = entry.getId();
                    if (entryBuilder.shared) {
                        entryBuilder.copyOnWrite();
                        entryBuilder.shared = false;
                    }
                    KeyEntryInfo.setId((KeyEntryInfo) entryBuilder.instance, id);
                    // The finished entry is built before the outer builder is checked and appended
                    // to.
                    KeyEntryInfo info = (KeyEntryInfo) entryBuilder.build();
                    if (builder.shared) {
                        builder.copyOnWrite();
                        builder.shared = false;
                    }
                    KeyListInfo.addEntry((KeyListInfo) builder.instance, info);
                }
                return ((KeyListInfo) builder.build()).toString();
            }
            default:
                return super.toString();
        }
    }

    @Override
    public void clear() {
        // Clears under the same holder lock that onSuccess uses when it sets and starts a session.
        synchronized ((SessionHolder) this.target) {
            ((SessionHolder) this.target).session = null;
        }
    }

    @Override
    public RemoteResult load() throws RemoteLoadException {
        RemoteHolder holder = (RemoteHolder) this.target;
        try {
            // Lets the RemoteException catch below compile.
            if (false) {
                throw (RemoteException) null;
            }
            // A RemoteException from the service becomes a RemoteLoadException, so callers handle
            // only the loader's exception type.
            return ((RemoteService) holder.service).getResult();
        } catch (RemoteException e) {
            throw new RemoteLoadException(e);
        }
    }

    /**
     * Errors are ignored for every kind.
     */
    @Override
    public void onError(Throwable error) {
    }

    @Override
    public File getFile() {
        // Assumes kind 2, where target is the File given to the constructor.
        return (File) this.target;
    }
}
