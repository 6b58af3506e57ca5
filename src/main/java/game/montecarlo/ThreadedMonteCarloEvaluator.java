/*
 * Runs a wrapped evaluator in parallel by splitting the deal budget into tasks on a single
 * process-wide fixed pool of daemon threads. Each task calls the wrapped evaluator on the same
 * view and cards with its share, and the per-task score tables are merged in submission order. A
 * task failure becomes a RuntimeException, while an interrupt cancels the outstanding tasks and
 * returns the partial result.
 */
package game.montecarlo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.cards.Card;
import app.spades.GameView;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import montecarlo2.ScoreTable;

public class ThreadedMonteCarloEvaluator implements Evaluator {

    public static final Logger LOG = LoggerFactory.getLogger(ThreadedMonteCarloEvaluator.class);
    public static final int THREAD_POOL_SIZE;
    public static final ExecutorService EXECUTOR;

    static {
        int numProcessors = Runtime.getRuntime().availableProcessors();
        // Twice the processor count, e.g. 8 threads on 4 processors; the pool is created once when
        // the class loads and is shared by every instance.
        THREAD_POOL_SIZE = numProcessors * 2;
        EXECUTOR = Executors.newFixedThreadPool(THREAD_POOL_SIZE, DaemonThreadFactory.INSTANCE);
        LOG.debug("numProcessors: {} threadPoolSize: {}", numProcessors, THREAD_POOL_SIZE);
    }

    /**
     * Reassigned on each evaluate call and read by the interrupt handler to cancel that call's
     * tasks.
     */
    public List<Future<ScoreTable>> futures;

    public final Evaluator evaluator;

    public ThreadedMonteCarloEvaluator(Evaluator evaluator) {
        this.evaluator = evaluator;
    }

    @Override
    public ScoreTable evaluate(int numDealsTotal, GameView view, Collection<Card> cards) {
        ScoreTable result = new ScoreTable();
        try {
            // Example: 10 deals on a pool of 8 give 8 tasks of 1 deal each, with tasks 0 and 1
            // taking the 2 remainder deals, for 10 in all.
            int numTasks = Math.min(numDealsTotal, THREAD_POOL_SIZE);
            int numDealsPerTask = numDealsTotal / numTasks;
            int remainder = numDealsTotal % numTasks;
            futures = new ArrayList<>();
            for (int i = 0; i < numTasks; i++) {
                int numDealsThisTask = numDealsPerTask + (i < remainder ? 1 : 0);
                Future<ScoreTable> future = EXECUTOR.submit(new EvaluationTask(numDealsThisTask, view, cards, i));
                futures.add(future);
            }
            EXECUTOR.awaitTermination(-1, TimeUnit.MILLISECONDS);
            for (Future<ScoreTable> future : futures) {
                // get blocks until that task finishes, so this loop waits for every task, and a
                // failing task surfaces here as ExecutionException.
                ScoreTable key = future.get();
                result.addAll(key);
            }
            LOG.info("result: {}", result);
        } catch (InterruptedException ex) {
            // On interrupt, the remaining tasks are cancelled and the tables merged so far are
            // returned.
            LOG.warn("interrupted");
            Thread.currentThread().interrupt();
            for (Future<ScoreTable> future : futures) {
                future.cancel(true);
            }
        } catch (ExecutionException ex) {
            LOG.error("ExecutionException: {} {}", ex.getCause(), ex.fillInStackTrace());
            throw new RuntimeException("monte carlo thread error", ex);
        }
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder("ThreadedMonteCarloEvaluator [evaluator=").append(evaluator).append("]").toString();
    }

    /**
     * Raw Callable whose call returns the wrapped evaluator's table for this task's share;
     * taskNumber is accepted but not stored.
     */
    public class EvaluationTask implements Callable {

        public final int numDeals;
        public final GameView hand;
        public final Collection<Card> cards;

        public EvaluationTask(int numDeals, GameView hand, Collection<Card> cards, int taskNumber) {
            this.numDeals = numDeals;
            this.hand = hand;
            this.cards = cards;
        }

        @Override
        public Object call()  {
            ScoreTable result = evaluator.evaluate(numDeals, hand, cards);
            return result;
        }

    }
}
