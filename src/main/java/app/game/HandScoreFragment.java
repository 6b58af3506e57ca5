/*
 * Shows the score summary after one hand for the North-South and East-West partnerships. onCreate
 * restores the round score and options from the fragment arguments. onCreateView fills in tricks,
 * trick points, honor points and totals, and hides the breakdown rows unless honors scoring is on.
 * The continue button removes this fragment and then tells the parent fragment through
 * HandScoreListener. On each resume, the score view's content description is announced with an
 * accessibility toast.
 */
package app.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.briteren.android.quavonia.R;

import bridge.play.GameOptions;
import play.QuavoniaRoundScore;

import app.hint.DebouncedClickListener;
import app.ui2.AccessibilityToasts;
import app.ui2.ButtonClickListener;

public class HandScoreFragment extends Fragment {

    public static final String TAG = HandScoreFragment.class.getSimpleName();
    public static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(HandScoreFragment.class);

    /**
     * onCreate reads both of these argument keys, so whoever creates this fragment must put both
     * into its arguments bundle.
     */
    private final static String ARG_ROUND_SCORE = "ARG_ROUND_SCORE";
    private final static String ARG_OPTIONS = "ARG_OPTIONS";

    /**
     * Implemented by the parent fragment, which this fragment casts to this type when continue is
     * pressed.
     */
    public interface HandScoreListener {
        void onContinueRequested();
        void onReviewRequested();
    }

    public QuavoniaRoundScore roundScore;
    public GameOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.debug("onCreate");
        // Both keys must be present in the arguments, because the view code uses these fields without null
        // checks.
        roundScore = (QuavoniaRoundScore) getArguments().getSerializable(ARG_ROUND_SCORE);
        final String optionsString = getArguments().getString(ARG_OPTIONS);
        // fromName is called on a throwaway STANDARD instance, and the object it returns is what
        // this fragment keeps.
        options = new GameOptions(GameOptions.GameType.STANDARD).fromName(optionsString);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.debug("onCreateView");

        final View view = inflater.inflate(R.layout.hand_score_prompt, container, false);

        // Index 0 is North-South and index 1 is East-West, in both quavoniaScores and tricksTaken.
        final QuavoniaRoundScore.QuavoniaScore northSouthScore = roundScore.quavoniaScores.get(0);
        final QuavoniaRoundScore.QuavoniaScore eastWestScore = roundScore.quavoniaScores.get(1);

        final TextView tricksNorthSouth = view.findViewById(R.id.hand_score_prompt_tricks_taken_north_south);
        final TextView tricksEastWest = view.findViewById(R.id.hand_score_prompt_tricks_taken_east_west);
        tricksNorthSouth.setText(Integer.toString(roundScore.tricksTaken.get(0)));
        tricksEastWest.setText(Integer.toString(roundScore.tricksTaken.get(1)));

        final TextView pointsNorthSouth = view.findViewById(R.id.hand_score_prompt_points_north_south);
        final TextView pointsEastWest = view.findViewById(R.id.hand_score_prompt_points_east_west);
        // The trick-points row shows the total minus honors. Example: points 150 and honorsPoints
        // 100 show 50 here, 100 in the honors row and 150 as the total.
        pointsNorthSouth.setText(Integer.toString(northSouthScore.points - northSouthScore.honorsPoints));
        pointsEastWest.setText(Integer.toString(eastWestScore.points - eastWestScore.honorsPoints));

        final TextView honorsPointsNorthSouth = view.findViewById(R.id.hand_score_prompt_honor_points_north_south);
        final TextView honorsPointsEastWest = view.findViewById(R.id.hand_score_prompt_honor_points_east_west);
        honorsPointsNorthSouth.setText(Integer.toString(northSouthScore.honorsPoints));
        honorsPointsEastWest.setText(Integer.toString(eastWestScore.honorsPoints));

        final TextView totalPointsNorthSouth = view.findViewById(R.id.hand_score_prompt_total_points_north_south);
        final TextView totalPointsEastWest = view.findViewById(R.id.hand_score_prompt_total_points_east_west);
        totalPointsNorthSouth.setText(Integer.toString(northSouthScore.points));
        totalPointsEastWest.setText(Integer.toString(eastWestScore.points));

        // Outside HONORS scoring both breakdown rows are hidden, so only the total row remains,
        // and it is retitled with the generic points label.
        view.findViewById(R.id.hand_score_prompt_tricks_points_row).setVisibility(options.honorsScoring == GameOptions.HonorsScoring.HONORS ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.hand_score_prompt_honor_points_row).setVisibility(options.honorsScoring == GameOptions.HonorsScoring.HONORS ? View.VISIBLE : View.GONE);

        final TextView totalPointsRowTitle = view.findViewById(R.id.hand_score_prompt_total_points_row_title);
        totalPointsRowTitle.setText(options.honorsScoring == GameOptions.HonorsScoring.HONORS ? R.string.total_points : R.string.generic_points);

        view.findViewById(R.id.hand_over_continue_button).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Remove this fragment, then notify the parent fragment if still attached
                final FragmentTransaction transaction = HandScoreFragment.this.getFragmentManager().beginTransaction();
                // The fragment is removed before the parent is notified, so the parent sees a
                // request from a fragment already on its way out.
                transaction.remove(HandScoreFragment.this);
                transaction.commit();
                // Once the fragment is detached from its activity, the parent is not notified.
                if (HandScoreFragment.this.getActivity() != null) {
                    // The parent fragment must implement HandScoreListener; any other non-null type
                    // makes this cast throw ClassCastException.
                    final HandScoreListener listener = (HandScoreListener) HandScoreFragment.this.getParentFragment();
                    if (listener != null) {
                        listener.onContinueRequested();
                    }
                }
            }
        });
        // The review button gets a ButtonClickListener that holds a reference to this fragment.
        view.findViewById(R.id.hand_over_play_review_button).setOnClickListener(new ButtonClickListener(this));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.debug("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.debug("onResume");
        // getView is non-null here because onResume runs after onCreateView has returned the
        // inflated view. The content description must be a String, or this cast throws.
        final View scoreView = getView().findViewById(R.id.hand_over_score);
        final String title = (String) scoreView.getContentDescription();
        AccessibilityToasts.showAccessibleToast(getActivity(), title);
    }
}
