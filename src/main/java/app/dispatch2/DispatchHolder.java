/*
 * Holds two untyped slots, primary and secondary, and a kind code fixed by the constructor; each
 * callback or factory method casts the slots to the types that its kind implies and forwards the
 * work to them. The constructor decides which object goes in which slot, and the order differs
 * between roles: the signal constructor puts the callback in primary, while the
 * handler-and-listener constructors put the handler there. Methods shared by several roles, such
 * as onLoaded, onLoadFailed, onSuccess and onFailure, switch on kind to choose a route, so calling
 * a method on a holder built for a different role can end in a ClassCastException. A process-wide
 * instance, created lazily under the class lock and cleared by unregisterObserver, serves settings
 * reads through a content observer.
 */
package app.dispatch2;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Surface;
import android.view.View;

import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import ads.AdExecutors;
import ads.AdRequest;
import ads.AdViewClient;
import ads.AdWebView;
import ads.AdapterCallback;
import ads.AdapterWrapper;
import ads.AudioEventListener;
import ads.BannerCallback;
import ads.BitReader;
import ads.ByteReader;
import ads.CachingReader;
import ads.CharPattern;
import ads.ClickTracker;
import ads.CombineTask;
import ads.Config;
import ads.ConfigListener;
import ads.DroppedFramesTask;
import ads.Engine;
import ads.EngineHolder;
import ads.FirstFrameTask;
import ads.Flag;
import ads.Flags;
import ads.ImpressionReporter;
import ads.LatencyFlags;
import ads.LatencyTask;
import ads.MediationListener;
import ads.MessageHandler;
import ads.MessageSink;
import ads.NoneMatcher;
import ads.PendingResult;
import ads.PendingTask;
import ads.PlaybackListener;
import ads.PmtReader;
import ads.PrefixedStream;
import ads.ProgressListener;
import ads.QueuedTask;
import ads.Reader;
import ads.ReaderConfig;
import ads.ReaderFactory;
import ads.ReaderListener;
import ads.ReadyListener;
import ads.RequestManager;
import ads.ResultCallback;
import ads.RewardedCallback;
import ads.SectionConsumer;
import ads.SectionReader;
import ads.SignalCallback;
import ads.SignalSource;
import ads.SplitIterable;
import ads.SplitIterator;
import ads.SplitStrategy;
import ads.Stream;
import ads.StreamDefaults;
import ads.StreamFactory;
import ads.StreamParser;
import ads.TaskRunner;
import ads.ThrowableKey;
import ads.TimeAdjuster;
import ads.TrackIds;
import ads.TrackOutput;
import ads.ValueHolder;
import ads.VideoEventListener;
import ads.VideoSizeTask;
import ads.di.ViewModule;
import ads.VisibilityListener;

import common.ErrorInfo;
import core.RequestContext;
import core.Services;
import customevent.EventListener;
import dynamic.Wrapper;
import app.helpers.SupportUtils;
import logging.AdLog;
import mediation.AdLoadCallback;
import mediation.BannerAd;
import mediation.LoadedAd;
import mediation.NativeListener;
import playback.DecoderInitTask;
import playback.SessionCallback;
import playback.SessionConnection;
import queue.TaskQueue;
import signals.QueryInfo;
import signals.RequestCache;
import signals.SignalGenerator;
import time.Clock;
import util.AdUtil;
import util.Callables;

import org.json.JSONException;
import org.json.JSONObject;

import settings.GservicesValueProvider;

public final class DispatchHolder implements GservicesReader, MessageSink, EventListener, ResultCallback, ReadyListener,
        AdLoadCallback, StreamFactory, ReaderFactory, VisibilityListener, SectionConsumer {
    /**
     * First slot; its type depends on kind, for example a Handler for kinds 6 and 7 or a
     * SignalCallback for kind 5.
     */
    public Object primary;
    /**
     * Second slot, paired with primary by the same constructor; holds listeners, queues, factories
     * or working buffers depending on kind.
     */
    public Object secondary;
    // Selects which of the roles below this holder plays.
    public final int kind;

    /**
     * Shared settings holder; getInstance and unregisterObserver both lock the class object, so
     * creating and clearing it are serialized.
     */
    public static DispatchHolder instance;

    /**
     * Kinds 2, 24 and 28 get working state here: a map with a counter, a map with a reference
     * queue for getSuppressedList, or a 512-byte buffer wrapped by a DataOutputStream. Any other
     * code leaves both slots null, which is what the kind-0 fallback of getInstance relies on.
     */
    public DispatchHolder(int type) {
        kind = type;
        switch (type) {
            case 2:
                this.primary = new ConcurrentHashMap<>();
                this.secondary = new AtomicInteger(0);
                break;
            case 24:
                this.primary = new ConcurrentHashMap<>(16, 0.75f, 10);
                this.secondary = new ReferenceQueue<>();
                break;
            case 28:
                this.primary = new ByteArrayOutputStream(512);
                this.secondary = new DataOutputStream((ByteArrayOutputStream)primary);
                break;
            case 26:
                break;
            default:
                primary = null;
                secondary = null;
        }
    }

    /**
     * Registers the observer for the URI and its descendants (the true flag); it stays registered
     * until unregisterObserver removes it, using the context and observer kept in the slots.
     */
    public DispatchHolder(Context context) {
        this.kind = 0;
        this.primary = context;
        this.secondary = new GservicesObserver();
        context.getContentResolver().registerContentObserver(GservicesContract.CONTENT_URI, true, (ContentObserver)secondary);
    }

    /**
     * A permission result of 0 builds the observing holder; any other result builds an inert
     * kind-0 holder whose null slots make getGServicesValue return null and let unregisterObserver
     * skip the content resolver.
     */
    public static DispatchHolder getInstance(Context context) {
        synchronized (DispatchHolder.class) {
            if (instance == null) {
                instance = SupportUtils.checkPermission(context,
                        "com.google.android.providers.gsf.permission.READ_GSERVICES") == 0 ? new DispatchHolder(context) : new DispatchHolder(0);
            }
            return instance;
        }
    }

    /**
     * Builds a kind-23 splitter with a NoneMatcher in primary and the strategy in secondary; the
     * null byte array only selects that constructor and is not stored.
     */
    public static DispatchHolder of(CharPattern pattern) {
        return new DispatchHolder(new SplitStrategy(pattern), (byte[]) null);
    }

    /**
     * Writes the low 32 bits of j as four big-endian bytes and drops the upper bits; for j =
     * 0x100000102 the shifts yield 00, 00, 01 and 02.
     */
    public static void writeInt(DataOutputStream dataOutputStream, long j) throws IOException {
        dataOutputStream.writeByte(((int) (j >>> 24)) & 255);
        dataOutputStream.writeByte(((int) (j >>> 16)) & 255);
        dataOutputStream.writeByte(((int) (j >>> 8)) & 255);
        dataOutputStream.writeByte(((int) j) & 255);
    }

    /**
     * The null checks cover the kind-0 fallback, which has no context or observer to unregister.
     * The instance is cleared in every case, so the next getInstance checks the permission again.
     */
    public static synchronized void unregisterObserver() {
        if (instance != null && instance.primary != null && instance.secondary != null) {
            ((Context) instance.primary).getContentResolver()
                    .unregisterContentObserver((ContentObserver) instance.secondary);
        }
        instance = null;
    }

    @Override
    public void logMessage(String message) {
        AdUtil util = Services.instance.util;
        // Uses the context in primary and the string in secondary, so only a kind-3 holder built
        // from a Context and a String fits these casts.
        AdUtil.log((Context) this.primary, (String) this.secondary, message);
    }

    /**
     * Kind-24 lookup of the throwable list kept for a throwable, with create choosing whether a
     * missing list is made.
     */
    public List<Throwable> getSuppressedList(Throwable throwable, boolean create) {
        ReferenceQueue queue = (ReferenceQueue) this.secondary;
        // Drains the reference queue first, removing each enqueued reference from the map, so
        // entries whose keys have been enqueued do not pile up between calls.
        while (true) {
            Reference reference = queue.poll();
            if (reference == null) {
                break;
            }
            ((ConcurrentHashMap) this.primary).remove(reference);
            queue = (ReferenceQueue) this.secondary;
        }
        // The lookup key is built without the queue; only the key actually stored through
        // putIfAbsent is registered with the queue.
        ThrowableKey key = new ThrowableKey(throwable, null);
        List list = (List) ((ConcurrentHashMap) this.primary).get(key);
        // Without create, the caller gets the stored list or null and the map is not touched.
        if (!create) {
            return list;
        }
        if (list != null) {
            return list;
        }
        // A Vector is used because its methods are synchronized. putIfAbsent settles races: if
        // another thread stored a list first, that list is returned and this Vector is discarded.
        Vector<Throwable> vector = new Vector<>(2);
        List existing = (List) ((ConcurrentHashMap) this.primary)
                .putIfAbsent(new ThrowableKey(throwable, (ReferenceQueue) this.secondary), vector);
        if (existing == null) {
            return vector;
        }
        return existing;
    }

    @Override
    public Object onLoaded(Object result) {
        switch (this.kind) {
            case 9:
                {
                    LoadedAd loadedAd = (LoadedAd) result;
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        ((AdapterWrapper) this.secondary).loadedAd = loadedAd;
                        ((MediationListener) this.primary).onAdLoaded();
                    } catch (RemoteException e) {
                        // A remote failure is only logged; the RewardedCallback is still returned.
                        AdLog.log(6);
                    }
                    return new RewardedCallback((MediationListener) this.primary);
                }
            default:
                {
                    BannerAd bannerAd = (BannerAd) result;
                    BannerCallback callback = null;
                    // A null banner yields a null return after reporting "Adapter returned null.",
                    // so the caller gets no BannerCallback.
                    if (bannerAd == null) {
                        AdLog.log(5);
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            ((AdapterCallback) this.primary).onLoadError("Adapter returned null.");
                        } catch (RemoteException e) {
                            AdLog.log(6);
                        }
                    } else {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            AdapterCallback adapterCallback = (AdapterCallback) this.primary;
                            View view = bannerAd.getView();
                            adapterCallback.onViewLoaded(new Wrapper<>(view));
                        } catch (RemoteException e) {
                            AdLog.log(6);
                        }
                        // Here the listener comes from secondary, because the kind-10 constructor
                        // stores the adapter callback in primary, the reverse of the kind-9
                        // layout.
                        callback = new BannerCallback((MediationListener) this.secondary);
                    }
                    return callback;
                }
        }
    }

    @Override
    public void consume(ByteReader data) {
        // Only table id 0 is handled; any other section is ignored without changes.
        if (data.readUnsignedByte() != 0) {
            return;
        }
        // The section syntax indicator bit must be set; it is the top bit of the byte that also
        // carries the high bits of the section length.
        if ((data.readUnsignedByte() & 0x80) == 0) {
            return;
        }
        // Skips the rest of the header: the low length byte, the two-byte stream id, the version
        // byte and the two section-number bytes.
        data.skipBytes(6);
        // Each program entry takes 4 bytes, and every loop pass refills the bit reader with the
        // next one. For the entry 00 01 E1 00, program is 1, three reserved bits are skipped, and
        // the PID is 0x100 (256).
        int programCount = data.bytesLeft() / 4;
        for (int i = 0; i < programCount; i++) {
            data.readBytes((BitReader) this.primary, 4);
            int programNumber = ((BitReader) this.primary).readBits(16);
            ((BitReader) this.primary).skipBits(3);
            // Program number 0 carries a network PID, not a program map, so its 13 bits are
            // skipped.
            if (programNumber == 0) {
                ((BitReader) this.primary).skipBits(13);
            } else {
                int pid = ((BitReader) this.primary).readBits(13);
                // A PID that already has a reader is left alone, so repeated entries do not add
                // readers or raise remainingPmts twice.
                if (((StreamParser) this.secondary).readers.get(pid) == null) {
                    StreamParser parser = (StreamParser) this.secondary;
                    parser.readers.put(pid, new SectionReader(new PmtReader(parser, pid)));
                    ((StreamParser) this.secondary).remainingPmts++;
                }
            }
        }
        ((StreamParser) this.secondary).readers.remove(0);
    }

    @Override
    public void notifyRefresh(boolean flag) {
        ImpressionReporter reporter = (ImpressionReporter) this.primary;
        AdWebView webView = (AdWebView) this.secondary;
        reporter.report();
        webView.onShown();
        ((AdViewClient) webView.getViewClient()).notifyLoaded();
    }

    /**
     * Kind-19 signal collection: starts one load per source in the set held in primary and returns
     * a single combined result.
     */
    public PendingResult loadAll(Object request) {
        ArrayList list = new ArrayList<>(((Set) this.primary).size());
        for (SignalSource source : (Set<SignalSource>) this.primary) {
            PendingResult result = source.load();
            // When the latency flag is on, the start time is read right after load() returns, and
            // a LatencyTask with that time is attached on the background executor.
            if ((Boolean) LatencyFlags.ENABLED.get()) {
                long startTime = Services.instance.clock.elapsedRealtime();
                result.addListener(new LatencyTask(source, startTime), AdExecutors.BACKGROUND);
            }
            list.add(result);
        }
        // The list of pending results is combined by CombineTask, which also receives the request,
        // on the executor kept in secondary. An empty set yields an empty list.
        return com.google.android.gms.internal.ads.i1_2.s(list).c(new CombineTask(list, request), (Executor) this.secondary);
    }

    @Override
    public void onLoadFailed(String message) {
        switch (this.kind) {
            case 9:
                onLoadFailed(new ErrorInfo(0, message, "undefined"));
                return;
            default:
                onLoadFailed(new ErrorInfo(0, message, "undefined"));
                return;
        }
    }

    @Override
    public void onLoadFailed(ErrorInfo error) {
        switch (this.kind) {
            case 9:
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    String canonicalName = ((AdapterWrapper) this.secondary).adapter.getClass().getCanonicalName();
                    String message = error.message;
                    String domain = error.domain;
                    int length = String.valueOf(canonicalName).length() + 85 + String.valueOf(message).length()
                            + String.valueOf(domain).length();
                    new StringBuilder(length);
                    AdLog.log(3);
                    ((MediationListener) this.primary).onAdFailedWithError(error.toParcel());
                    ((MediationListener) this.primary).onAdFailedWithMessage(error.code, error.message);
                    ((MediationListener) this.primary).onAdFailedToLoad(error.code);
                } catch (RemoteException e) {
                    AdLog.log(6);
                }
                return;
            default:
                // Other kinds hand only the parcel form to the adapter callback in primary.
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    ((AdapterCallback) this.primary).onLoadFailure(error.toParcel());
                } catch (RemoteException e) {
                    AdLog.log(6);
                }
                return;
        }
    }

    @Override
    public void onSuccess(Object result) {
        switch (this.kind) {
            case 5:
                {
                    QueryInfo queryInfo = (QueryInfo) result;
                    Flag<Boolean> enabledFlag = Flags.QUERY_INFO_ENABLED;
                    Config config = Config.INSTANCE;
                    // When query info is disabled by config, the callback gets an error and the
                    // result is dropped, even if it is non-null.
                    if (!config.values.get(enabledFlag).booleanValue()) {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            ((SignalCallback) this.primary).onError("QueryInfo generation has been disabled.");
                        } catch (RemoteException e) {
                            int length = String.valueOf(e).length();
                            new StringBuilder(length + 39);
                            AdLog.log(6);
                        }
                    } else {
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            // A null QueryInfo is passed on as three null signals, not as an
                            // error.
                            if (queryInfo == null) {
                                ((SignalCallback) this.primary).onSignalsReady(null, null, null);
                            } else {
                                JSONObject object;
                                try {
                                    // The request JSON must parse; on failure the callback gets
                                    // the exception text after "Internal error for request JSON:
                                    // ", and the method returns without caching.
                                    object = new JSONObject(queryInfo.requestJson);
                                } catch (JSONException e) {
                                    AdLog.log(5);
                                    SignalCallback callback = (SignalCallback) this.primary;
                                    String error = String.valueOf(e);
                                    int length = error.length() + 33;
                                    callback.onError(new StringBuilder(length).append("Internal error for request JSON: ")
                                            .append(error).toString());
                                    return;
                                }
                                // A missing request_id defaults to "", so it fails the same
                                // emptiness check as an empty value.
                                String requestId = object.optString("request_id", "");
                                if (TextUtils.isEmpty(requestId)) {
                                    AdLog.log(5);
                                    ((SignalCallback) this.primary).onError("Internal error: request ID is empty in request JSON.");
                                } else {
                                    Flag<Boolean> cacheFlag = Flags.REQUEST_CACHE_ENABLED;
                                    if (config.values.get(cacheFlag).booleanValue()) {
                                        RequestCache cache = ((SignalGenerator) this.secondary).requestCache;
                                        String requestJson = queryInfo.requestJson;
                                        // Locks the cache so the insert and the prune that follows
                                        // form one step for other code that locks the same cache.
                                        // Each entry pairs the current time with the request JSON,
                                        // keyed by request ID.
                                        synchronized (cache) {
                                            cache.entries.put(requestId,
                                                    new Pair<>(Services.instance.clock.currentTimeMillis(), requestJson));
                                            cache.prune();
                                        }
                                    }
                                    ((SignalCallback) this.primary).onSignalsReady(queryInfo.data, queryInfo.requestJson,
                                            queryInfo.extras);
                                }
                            }
                        } catch (RemoteException e) {
                            AdLog.log(6);
                        }
                    }
                    return;
                }
            case 16:
                ((AdWebView) result).addHandler((String) this.primary, (MessageHandler) this.secondary);
                return;
            case 20:
                {
                    Void unused = (Void) result;
                    // Under the queue lock, clears the running task and puts the held task back at
                    // the front of the pending deque. It then calls next() only when the queue
                    // state is 1.
                    synchronized ((TaskQueue) this.secondary) {
                        TaskQueue queue = (TaskQueue) this.secondary;
                        queue.current = null;
                        ((ArrayDeque) queue.pending).addFirst((QueuedTask) this.primary);
                        TaskQueue current = (TaskQueue) this.secondary;
                        if (current.state == 1) {
                            current.next();
                        }
                    }
                    return;
                }
            default:
                ((RequestManager) ((RequestContext) this.secondary).manager).listener
                        .onRequestComplete((AdRequest) this.primary);
                return;
        }
    }

    public Iterable<String> splitIterable(CharSequence entry){
          // Rejects null right away instead of when the returned iterable is iterated.
          Objects.requireNonNull(entry);
          return new SplitIterable(this, entry);
    }

    @Override
    public String getGServicesValue(String value){
        // A kind-0 fallback holder has no context, so it returns null without trying to read.
        if ((Context)primary==null)return null;;
        try {
            // The read goes through Callables.call with a GservicesValueProvider; an
            // IllegalStateException or SecurityException from it ends in a null return instead of
            // propagating.
            return (String) Callables.call(new GservicesValueProvider(this, value));
        } catch(IllegalStateException| SecurityException freshAd ){
           String valueOf = String.valueOf(value);
           if (valueOf.length() !=0)"Unable to read GServices for: ".concat(valueOf);
        }
        return null;
    }

    public void onDecoderInitialized(String decoderName, long initializedAt, long duration) {
        switch (this.kind) {
            // Kind 6 skips posting when no handler is set. Other kinds post through the handler
            // without a null check and use the three-argument task constructor.
            case 6:
                {
                    Handler handler = (Handler) this.primary;
                    if (handler != null) {
                        handler.post(new DecoderInitTask(this, decoderName));
                    }
                    return;
                }
            default:
                {
                    ((Handler) this.primary).post(new DecoderInitTask(this, decoderName, null));
                    return;
                }
        }
    }

    public void refresh() {
        switch(this.kind){
            // Kind 11 reports progress -1 with the clock's current time; other kinds, such as the
            // kind-22 module holder, post a PendingTask to the ViewModule in secondary.
            case 11:
                Clock c = (Clock)  this.primary;
                long timeDateLong =c.now();
                ProgressListener listener= (ProgressListener) this.secondary;
                listener.onProgress(-1,timeDateLong);
                break;
            default:
                ((ViewModule)this.secondary).post(new PendingTask(this));
        }
    }

    public void refresh(int weightSum, long tag){
        switch (this.kind){
            // Kind 6 posts a dropped-frames task only when a handler exists; kind 7 posts without
            // checking, since its constructor requires a non-null handler. Other kinds call the
            // ProgressListener in secondary directly on the caller's thread.
            case 6:
                Handler handler = (Handler)this.primary;
                if (handler!=null){
                    handler.post(new DroppedFramesTask(this,weightSum,tag));
                }
                break;
            case 7:
                ((Handler)this.primary).post(new DroppedFramesTask(this,weightSum,tag,null));
                break;
            default:
                ((ProgressListener)this.secondary).onProgress(weightSum,tag);
        }
    }

    /**
     * Posts without a null check, so primary must hold a Handler.
     */
    public void postVideoSizeChanged(int width, int height, int rotation, float pixelRatio) {
        ((Handler) this.primary).post(new VideoSizeTask(this, width, height, rotation, pixelRatio, null));
    }

    @Override
    public void onFailure(Throwable e) {
        switch (this.kind) {
            case 5:
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    SignalCallback callback = (SignalCallback) this.primary;
                    String message = String.valueOf(e.getMessage());
                    // String.valueOf turns a null message into "null", so a null message becomes
                    // "Internal error. null"; only an empty message leaves the bare prefix.
                    callback.onError(message.length() != 0 ? "Internal error. ".concat(message) : new String("Internal error. "));
                } catch (RemoteException e2) {
                    AdLog.log(6);
                }
                return;
            case 16:
                // A failed kind-16 lookup is dropped; no handler is registered and nothing is
                // reported.
                return;
            case 20:
                // Unlike onSuccess, a failure only clears the running task: nothing is re-queued
                // and next() is not called.
                synchronized ((TaskQueue) this.secondary) {
                    ((TaskQueue) this.secondary).current = null;
                    return;
                }
            default:
                ((RequestManager) ((RequestContext) this.secondary).manager).listener
                        .onRequestFailed((AdRequest) this.primary, e);
                return;
        }
    }

    /**
     * Uses the strategy in secondary, so only a kind-23 holder made by of() fits this cast.
     */
    public Iterator<String> splitIterator(CharSequence entry){
         SplitStrategy strategy = (SplitStrategy) this.secondary;
         return new SplitIterator(strategy, this, entry);
    }

    public void onVideoSizeChanged(int width, int height, int rotation, float pixelRatio) {
        Handler handler = (Handler) this.primary;
        if (handler != null) {
            handler.post(new VideoSizeTask(this, width, height, rotation, pixelRatio));
        }
    }

    /**
     * The timestamp is read before posting, so it records when rendering was reported, not when
     * the posted task runs.
     */
    public void onRenderedFirstFrame(Surface surface) {
        if ((Handler) this.primary != null) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            ((Handler) this.primary).post(new FirstFrameTask(this, surface, elapsedRealtime));
        }
    }

    /**
     * Each call asks the nested factory for a new inner reader and wraps it with the config's
     * source, timeouts and a listener bound to the same config.
     */
    @Override
    public Reader createReader() {
        ReaderConfig config = (ReaderConfig) this.primary;
        ReaderFactory factory = (ReaderFactory) this.secondary;
        return new CachingReader(config.source, factory.createReader(), config.readTimeout, config.connectTimeout, config,
                new ReaderListener(config));
    }

    /**
     * Marks the engine holder with state 1 and destroys the engine while holding its lock, so code
     * that takes the same lock sees both steps or neither.
     */
    @Override
    public void onReady() {
        synchronized (((EngineHolder) this.secondary).lock) {
            ((EngineHolder) this.secondary).state = 1;
            AdLog.debug();
            ((Engine) this.primary).destroy();
        }
    }

    @Override
    public Stream createStream() {
        StreamFactory factory = (StreamFactory) this.primary;
        byte[] prefix = (byte[]) this.secondary;
        int limit = StreamDefaults.LIMIT;
        Stream stream = factory.createStream();
        ValueHolder holder = new ValueHolder<>(prefix);
        return new PrefixedStream(holder, prefix.length, stream);
    }

    /**
     * Kind 3 pairs a context with a tag string for logMessage.
     */
    public DispatchHolder(Context context, String str) {
        this.kind = 3;
        this.primary = context;
        this.secondary = str;
    }

    /**
     * The session connection receives this holder, so it is built while the holder is still being
     * constructed.
     */
    public DispatchHolder(Context context, SessionCallback callback) {
        this.kind = 1;
        this.primary = context;
        this.secondary = new SessionConnection(this, callback);
    }

    public DispatchHolder(Context context, ClickTracker tracker) {
        this.kind = 18;
        this.primary = context;
        this.secondary = tracker;
    }

    /**
     * The null check happens here because kind-6 callers later cast primary to Handler; kind 7
     * relies on it to post without checking.
     */
    public DispatchHolder(Handler handler, VideoEventListener listener) {
        this.kind = 6;
        Objects.requireNonNull(handler);
        this.primary = handler;
        this.secondary = listener;
    }

    public DispatchHolder(Handler handler, AudioEventListener listener) {
        this.kind = 7;
        Objects.requireNonNull(handler);
        this.primary = handler;
        this.secondary = listener;
    }

    /**
     * Kind 25 performs no null check on the handler, unlike kinds 6 and 7.
     */
    public DispatchHolder(Handler handler, PlaybackListener listener) {
        this.kind = 25;
        this.primary = handler;
        this.secondary = listener;
    }

    public DispatchHolder(Clock clock, ProgressListener listener) {
        this.kind = 11;
        this.primary = clock;
        this.secondary = listener;
    }

    public DispatchHolder(CustomEventAdapter customEventAdapter, NativeListener listener) {
        this.kind = 4;
        this.primary = customEventAdapter;
        this.secondary = listener;
    }

    public DispatchHolder(RequestContext context, AdRequest request) {
        this.kind = 21;
        this.secondary = context;
        this.primary = request;
    }

    public DispatchHolder(String str, MessageHandler handler) {
        this.kind = 16;
        this.primary = str;
        this.secondary = handler;
    }

    /**
     * The executor goes in secondary and the set of signal sources in primary, as loadAll expects.
     */
    public DispatchHolder(Executor executor, Set set) {
        this.kind = 19;
        this.secondary = executor;
        this.primary = set;
    }

    /**
     * Pairs the queue with the task that onSuccess puts back at the front of that queue.
     */
    public DispatchHolder(TaskQueue queue, QueuedTask task) {
        this.kind = 20;
        this.secondary = queue;
        this.primary = task;
    }

    public DispatchHolder(StreamFactory factory, byte[] prefix) {
        this.kind = 12;
        this.primary = factory;
        this.secondary = prefix;
    }

    public DispatchHolder(TaskRunner runner, Runnable runnable) {
        this.kind = 14;
        this.primary = runner;
        this.secondary = runnable;
    }

    /**
     * The engine holder goes in secondary and the engine in primary, as onReady expects.
     */
    public DispatchHolder(EngineHolder holder, Engine engine) {
        this.kind = 8;
        this.secondary = holder;
        this.primary = engine;
    }

    /**
     * The mediation listener goes in primary here, while kind 10 keeps it in secondary.
     */
    public DispatchHolder(AdapterWrapper wrapper, MediationListener listener) {
        this.kind = 9;
        this.secondary = wrapper;
        this.primary = listener;
    }

    public DispatchHolder(AdapterCallback callback, MediationListener listener) {
        this.kind = 10;
        this.primary = callback;
        this.secondary = listener;
    }

    public DispatchHolder(ReaderConfig config, ReaderFactory factory) {
        this.kind = 13;
        this.primary = config;
        this.secondary = factory;
    }

    public DispatchHolder(ImpressionReporter reporter, AdWebView webView) {
        this.kind = 17;
        this.primary = reporter;
        this.secondary = webView;
    }

    /**
     * The byte array is not stored; primary always becomes the shared NoneMatcher.
     */
    public DispatchHolder(SplitStrategy strategy, byte[] bs) {
        this.kind = 23;
        NoneMatcher matcher = NoneMatcher.INSTANCE;
        this.secondary = strategy;
        this.primary = matcher;
    }

    /**
     * Only secondary is set, so primary stays null for this kind.
     */
    public DispatchHolder(ViewModule module) {
        this.kind = 22;
        this.secondary = module;
    }

    public DispatchHolder(StreamParser parser) {
        this.kind = 27;
        this.secondary = parser;
        // A 4-byte buffer holds exactly one program-association entry, which consume refills for
        // each entry.
        this.primary = new BitReader(new byte[4], 4, 0);
    }

    public DispatchHolder(JSONObject jSONObject, ConfigListener listener) {
        this.kind = 15;
        this.primary = jSONObject;
        this.secondary = listener;
    }

    public DispatchHolder(SignalGenerator generator, SignalCallback callback) {
        this.kind = 5;
        this.secondary = generator;
        this.primary = callback;
    }

    /**
     * Does nothing; calling it has no effect on either slot.
     */
    @Override
    public void init(TimeAdjuster event, TrackOutput bw, TrackIds qz) {
    }
}
