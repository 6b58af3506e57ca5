/*
 * Adapts six targets to several callback interfaces: each constructor stores one target and a kind
 * number, and each interface method casts the target to the single type it serves. map posts a
 * gzip-compressed JSON log batch over HTTP and turns the HTTP status into a backend response.
 * provideSummary builds a preference summary from stored per-seat level codes. accept paces a
 * computer seat's turn, waits on the UI, then emits the chosen move. The purchase, live-data and
 * task callbacks forward purchase lists, the remove-ads flag and session-report cleanup to their
 * targets.
 */
package app.dispatch;

import android.os.Handler;
import android.util.Log;

import androidx.preference.Preference;

import backend.CctBackend;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import app.cards.Direction;
import com.google.common.collect.ImmutableList;
import consumers.EventConsumer;
import crashes.CrashReporter;
import crashes.SessionInfo;
import crashfiles.ReportFileStore;
import crashfiles.SessionFileFilter;
import encoding.BodyEncoder;
import encoding.BodyEncodingException;
import events.GameEvent;
import events.MoveEvent;
import events.TurnEvent;
import functional.Mapper;
import jsonencoding.JsonBodyEncoder;
import logmodel.LogBatch;
import logmodel.LogReply;
import logmodel.LogReplyParser;
import androidx.lifecycle.Observer;
import app.spades.GameLoader;
import app.spades.StateAction;
import subjects.EventSubject;
import tasks.TaskContinuation;
import tasks.TaskResult;
import app.ui2.CardsApplication;
import app.ui2.SeatPlayer;

import com.briteren.android.cards.BaseCardsActivity;
import com.briteren.android.cards.billing.BillingDataSource;
import com.briteren.android.cards.preferences.PlayerComputerLevelsPreference;
import com.briteren.android.quavonia.R;

import game.moves.Move;
import game.moves.PlayCardMove;
import game.moves.ScoreProvider;
import game.moves.StateProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Calling an interface method on an instance built for a different target type fails with
 * ClassCastException at the first cast, so callers must pair each method with its matching
 * constructor.
 */
public final class BackendCallback implements Mapper, TaskContinuation, Observer<Object>, PurchasesResponseListener, Preference.SummaryProvider, EventConsumer {
    public final Object target;
    /**
     * Records which constructor ran; the methods below pick their behaviour by casting target and
     * do not read this field.
     */
    public final int kind;

    public BackendCallback(CctBackend backend) { this.target = backend; this.kind = 1; }
    public BackendCallback(CrashReporter reporter) { this.target = reporter; this.kind = 3; }
    public BackendCallback(BaseCardsActivity activity) { this.target = activity; this.kind = 4; }
    public BackendCallback(BillingDataSource billing) { this.target = billing; this.kind = 5; }
    public BackendCallback(PlayerComputerLevelsPreference levels) { this.target = levels; this.kind = 6; }
    public BackendCallback(GameLoader loader) { this.target = loader; this.kind = 7; }

    /**
     * Expects a CctBackend.Request and returns a CctBackend.Response holding the HTTP status, a
     * redirect URL or null, and the server's next-request delay in milliseconds, which is 0 unless
     * a 200 reply supplies one.
     */
    @Override public Object map(Object requestObj) {
        try {
            CctBackend backend = (CctBackend) this.target;
            CctBackend.Request request = (CctBackend.Request) requestObj;
            String tag = "CctTransportBackend";
            String str = "Making request to: %s";
            androidx.appcompat.widget.n_2.a(tag, str, request.url);
            HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
            // The connect timeout is fixed at 30000 ms, while the read timeout comes from the
            // backend.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(backend.readTimeout);
            connection.setDoOutput(true);
            // Redirects are not followed, so a 301, 302 or 307 reaches the branch below and its
            // Location is handed back to the caller.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept-Encoding", "gzip");
            String apiKey = request.apiKey;
            // The API-key header is sent only when the request carries a key.
            if (apiKey != null) {
                connection.setRequestProperty("X-Goog-Api-Key", apiKey);
            }

            // Resources close in reverse order, so the gzip stream is finished before the output
            // stream closes, and the body must be complete before getResponseCode below sends the
            // request.
            try (OutputStream os = connection.getOutputStream();
                 GZIPOutputStream gzip = new GZIPOutputStream(os)) {
                BodyEncoder mapper = backend.encoder;
                LogBatch body = request.body;
                JsonBodyEncoder encoder = (JsonBodyEncoder) mapper;
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzip));
                encoder.encode(body, writer);
            } catch (ConnectException | UnknownHostException e) {
                androidx.appcompat.widget.n_2.b("CctTransportBackend");
                return new CctBackend.Response(500, null, 0L);
            } catch (BodyEncodingException | IOException e) {
                androidx.appcompat.widget.n_2.b("CctTransportBackend");
                return new CctBackend.Response(400, null, 0L);
            }

            // getResponseCode completes the exchange and blocks until the status line arrives or
            // the read timeout expires.
            int respCode = connection.getResponseCode();
            androidx.appcompat.widget.n_2.b("CctTransportBackend");
            connection.getHeaderField("Content-Type");
            androidx.appcompat.widget.n_2.b("CctTransportBackend");
            connection.getHeaderField("Content-Encoding");
            androidx.appcompat.widget.n_2.b("CctTransportBackend");

            if (respCode == HttpURLConnection.HTTP_MOVED_PERM
                    || respCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || respCode == 307) {
                // A missing or malformed Location header makes the URL constructor throw
                // MalformedURLException, which the outer catch rethrows unchanged.
                return new CctBackend.Response(respCode, new URL(connection.getHeaderField("Location")), 0L);
            } else if (respCode == HttpURLConnection.HTTP_OK) {
                // The body is unwrapped with GZIPInputStream only when Content-Encoding is exactly
                // "gzip"; otherwise the raw stream is parsed. In both cases nextRequestMillis from
                // the parsed reply becomes the response delay.
                try (InputStream in = connection.getInputStream();
                     InputStream decoded = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                             ? new GZIPInputStream(in)
                             : in) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(decoded));
                    long nextRequest = ((LogReply) LogReplyParser.parse(reader)).nextRequestMillis;
                    return new CctBackend.Response(respCode, null, nextRequest);
                }
            } else {
                // Any other status, such as 400 or 500 from the server, is returned as-is with no
                // URL and a 0 delay.
                return new CctBackend.Response(respCode, null, 0L);
            }
        } catch (Throwable thrown) {
            // Anything thrown outside the write block, including checked exceptions from
            // openConnection or the URL constructor, propagates unchanged rather than being
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions that the map signature cannot declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the compiler accepts rethrowing a checked
        // Throwable. The method never returns normally; its RuntimeException return type only lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * Reads the comma-separated per-seat level codes stored under this preference's key,
     * defaulting to an empty string. When all codes match, the summary is one level name;
     * otherwise it is four seat/level pairs.
     */
    @Override public CharSequence provideSummary(Preference pref) {
        PlayerComputerLevelsPreference target = (PlayerComputerLevelsPreference) this.target;
        ImmutableList<String> unused = PlayerComputerLevelsPreference.COMPUTER_LEVEL_CODES;
        String value = target.getSharedPreferences().getString(target.getKey(), "");
        String[] split = value.split(",");
        boolean allEqual = true;
        // Compares every code with the first and stops at the first mismatch. For "2,2,3,2",
        // allEqual becomes false at i = 2, while a single code or the empty default (split gives
        // [""]) leaves it true.
        for (int i = 1; i < split.length; i++) {
            if (!split[0].equals(split[i])) {
                allEqual = false;
                break;
            }
        }
        CharSequence summary;
        if (allEqual) {
            String first = value.split(",")[0];
            // Level codes are 1-based, so "3" picks levelSummaries index 2. A blank or non-numeric
            // code ("C") picks the second-to-last summary.
            int levelIndex = !first.matches("\\d+") ? target.mainScreenLevels.size() - 2 : Integer.valueOf(first).intValue() - 1;
            summary = target.mainScreenLevels.get(levelIndex);
        } else {
            // Each code is looked up by position in levelValues and replaced by the abbreviated
            // name at that same position, so the two lists must stay index-aligned.
            ArrayList<String> levelNames = new ArrayList<>();
            if (!value.isEmpty()) {
                for (String levelCode : value.split(",")) {
                    int index = target.levelValues.indexOf(levelCode);
                    levelNames.add(target.abbreviatedLevels.get(index));
                }
            }
            // Codes are paired with seats by position: the first with NORTH, then EAST, SOUTH and
            // WEST, so this branch reads four entries from levelNames.
            summary = target.getContext().getString(R.string.custom_level_dialog_preference_summary, target.levelNamesByPlayer.get(Direction.NORTH),
                    levelNames.get(0), target.levelNamesByPlayer.get(Direction.EAST), levelNames.get(1),
                    target.levelNamesByPlayer.get(Direction.SOUTH), levelNames.get(2), target.levelNamesByPlayer.get(Direction.WEST), levelNames.get(3));
        }
        return summary;
    }

    /**
     * Acts only on TurnEvent; every other event is ignored. For a turn, the seat's trickList entry
     * chooses a move for the event's action, and a MoveEvent carrying that move is emitted at the
     * end.
     */
    @Override public void accept(Object eventObj) {
        GameLoader loader = (GameLoader) this.target;
        GameEvent event = (GameEvent) eventObj;
        int flags = GameLoader.FLAGS_NONE;
        if (event instanceof TurnEvent) {
            TurnEvent e = (TurnEvent) event;
            int turn = e.seat;
            StateAction action = e.action;
            Object player = loader.players[turn];
            // A null player for the seat skips the UI switch, the pacing and the wait, so the move
            // is emitted immediately.
            if (player != null) {
                SeatPlayer seatPlayer = (SeatPlayer) player;
                seatPlayer.activity.runOnUiThread(new SwitchRunnable(seatPlayer));
                // Stamped before the move is chosen, so the elapsed time computed below covers the
                // choosing step.
                seatPlayer.endMillis = System.currentTimeMillis();
            }

            Move chosenMove = loader.trickList.get(turn).chooseActionFor(action);
            EventSubject<GameEvent> handler = loader.listener.subject;
            if (player != null) {
                SeatPlayer seatPlayer = (SeatPlayer) player;
                // A fresh latch is stored before DeferredRunnable is posted, because this thread
                // then blocks on it until it is counted down.
                seatPlayer.latch = new CountDownLatch(1);
                boolean shouldWait = chosenMove instanceof PlayCardMove
                        || chosenMove instanceof ScoreProvider
                        || chosenMove instanceof StateProvider;
                if (shouldWait) {
                    // Holds the time already spent since endMillis. For example, 300 ms spent
                    // against a 1000 ms minimum sleeps 700 ms, while 1200 ms spent does not sleep
                    // at all. Play-card moves use the play-card minimum and score or state moves
                    // use the bid minimum, both defaulting to 0.
                    long minWait = System.currentTimeMillis() - seatPlayer.endMillis;
                    long minThinkTime = chosenMove instanceof PlayCardMove
                            ? CardsApplication.gameManager.getDelayPreference("minPlayCardComputerThinkTime", 0L)
                            : CardsApplication.gameManager.getDelayPreference("minBidComputerThinkTime", 0L);
                    if (minWait < minThinkTime) {
                        try {
                            Thread.sleep(minThinkTime - minWait);
                        } catch (InterruptedException ie) {
                            ie.printStackTrace();
                            // Restoring the interrupt flag makes latch.await below throw
                            // InterruptedException at once, so an interrupted sleep also skips the
                            // wait for the UI.
                            Thread.currentThread().interrupt();
                        }
                    }
                }

                seatPlayer.activity.runOnUiThread(new DeferredRunnable(seatPlayer, chosenMove));
                try {
                    seatPlayer.latch.await();
                } catch (InterruptedException e2) {
                    SeatPlayer.LOG.warn("interrupted");
                    Thread.currentThread().interrupt();
                }
            }

            // For seats with a player, this is reached only after the latch wait returns or is
            // interrupted.
            handler.onNext(new MoveEvent(chosenMove));
        }
    }

    @Override public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        BillingDataSource target = (BillingDataSource) this.target;
        Handler handler = BillingDataSource.HANDLER;
        // Response code 0 is the billing library's OK, and any other result drops the purchase
        // list. This variant passes the known subscription SKUs, whereas the MultiCallback variant
        // passes the in-app ones.
        if (result.getResponseCode() == 0) {
            target.processPurchaseList(purchases, target.knownSubscriptionSkus);
        }
    }

    @Override public void onChanged(Object purchasedObj) {
        BaseCardsActivity activity = (BaseCardsActivity) this.target;
        Boolean purchased = (Boolean) purchasedObj;
        BaseCardsActivity.LOG.debug("purchased remove ads: {}", purchased);
        // A null value is treated as not purchased.
        activity.setRemoveAdsChoice(purchased != null && purchased);
    }

    /**
     * On success, calls delete on each file matching the session ID across the complete,
     * in-progress and native report directories, then returns true. On failure, deletes nothing
     * and returns false.
     */
    @Override public Object then(TaskResult task) {
        CrashReporter reporter = (CrashReporter) this.target;
        boolean wasSuccessful = task.isSuccessful();
        if (wasSuccessful) {
            SessionInfo settings = (SessionInfo) task.getResult();
            String sessionId = settings.getSessionId();
            String tag = "FirebaseCrashlytics";
            Log.isLoggable(tag, 3);

            ReportFileStore storage = reporter.fileStore;
            SessionFileFilter filter = new SessionFileFilter(sessionId);
            List<File> completeDirs = ReportFileStore.listMatching(storage.completeDir, filter);
            List<File> inProgressDirs = ReportFileStore.listMatching(storage.inProgressDir, filter);
            List<File> nativeDirs = ReportFileStore.listMatching(storage.nativeDir, filter);
            List[] allDirs = new List[]{completeDirs, inProgressDirs, nativeDirs};
            List<File> toDelete = ReportFileStore.combine(allDirs);

            for (File dir : toDelete) {
                dir.delete();
            }
            wasSuccessful = true;
        } else {
            task.getException();
        }
        return wasSuccessful;
    }
}
