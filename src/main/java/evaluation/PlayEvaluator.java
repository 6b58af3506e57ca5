package evaluation;

/**
 * Settings handed with the root player to each Monte Carlo evaluation. The code also names it
 * PlayerSettings, Settings, HandOverEvaluator and ResponseListener.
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
