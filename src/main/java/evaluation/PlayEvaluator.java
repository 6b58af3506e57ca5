package evaluation;

/**
 * Settings handed with the root player to each Monte Carlo evaluation.
 */
public class PlayEvaluator {

    public final int depth;

    public PlayEvaluator(int depth) {
        this.depth = depth;
    }

    @Override
    public String toString() {
        return "PlayEvaluator [depth=" + depth + "]";
    }
}
