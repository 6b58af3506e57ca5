/*
 * Shows the game-over panel. onStart fills in the winner line and the optional score line from the
 * argument bundle. When asked, it also starts a win animation over the deck's cards. If a screen
 * reader is active, it announces a spoken summary. The play-again and main-menu buttons get
 * listeners that hold this fragment. dismiss removes the fragment and tells the parent fragment,
 * which must implement GameOverListener. The parent is told only once for each creation of the
 * fragment, because onCreate resets the dismissed flag.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.BaseCardsActivity;
import com.briteren.android.cards.WinAnimationFragment;
import com.briteren.android.quavonia.R;
import injection.DeferredAction;

import java.util.ArrayList;
import java.util.Collection;

public class GameOverFragment extends Fragment {

    public static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(GameOverFragment.class);


    /**
     * Set on the first dismiss that reaches the parent so that later calls do not notify it again.
     * It is cleared in onCreate.
     */
    public boolean dismissed = false;

    public final void dismiss(boolean playAgain) {

        LOG.debug("doDismiss activity ok: {} ", getActivity() != null);
        // Does nothing unless the activity and the parent fragment are both non-null.
        if (getActivity() != null && getParentFragment() != null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
            // The removal is committed on every call, but the listener is notified only the first
            // time. The parent fragment must implement GameOverListener, or the cast fails.
            if (!dismissed) {
                dismissed = true;
                ((GameOverListener) getParentFragment()).onDismiss(playAgain);
            }
        }
    }

    public interface GameOverListener {
        void onDismiss(boolean playAgain);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dismissed = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.debug("onCreateView");
        // Passing false for attach leaves it to the fragment manager to add the returned view to
        // the container.
        View rootView = inflater.inflate(R.layout.game_over, container, false);

        rootView.findViewById(R.id.game_over_play_again).setOnClickListener(new ActionClickListener2(this));
        rootView.findViewById(R.id.game_over_main_menu).setOnClickListener(new ButtonClickListener(this));

        return rootView;
    }




    @Override
    public void onStart() {
        super.onStart();
        LOG.debug("onStart");

        // The argument bundle must be set. The winner line is shown as given, even if it is
        // missing from the bundle.
        String winnerInfo = getArguments().getString("ARG_GAME_OVER_WINNER_LINE");
        TextView line1 = (TextView) getView().findViewById(R.id.game_over_line1);
        line1.setText(winnerInfo);

        String scores = getArguments().getString("ARG_GAME_OVER_SCORE_LINE");
        TextView line3 = (TextView) getView().findViewById(R.id.game_over_scores);
        // A missing score line hides the view with INVISIBLE, which keeps its space in the layout
        // rather than collapsing it.
        if (scores == null) {
            line3.setVisibility(View.INVISIBLE);
        } else {
            line3.setVisibility(View.VISIBLE);
            line3.setText(scores);
        }

        if (getArguments().getBoolean("ARG_SHOW_ANIMATION")) {

            final int duration = getArguments().getInt("ARG_DURATION");

            AppPreferences game = CardsApplication.gameManager;

            // start animation
            if (game.gameSettingsOverride == null) {
                // The override is filled from the current game settings only when empty. This
                // writes into the shared preferences object, so later reads of
                // gameSettingsOverride see it.
                game.gameSettingsOverride = game.getGameSettings();
            }
            Collection hands = game.gameSettingsOverride.getDeck();

            // A List copy is needed because WinAnimationStarter casts its cards argument to List
            // and reads it by index.
            ArrayList cards = new ArrayList<>(hands);

            WinAnimationFragment win = new WinAnimationFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Removes any earlier win fragment under the same tag so the container holds a single
            // one.
            Fragment previousWin = fragmentManager.findFragmentByTag("WinAnimationFragment");
            if (previousWin != null) {
                transaction.remove(previousWin);
            }
            transaction.add(R.id.win_animation_container, win, "WinAnimationFragment");
            transaction.commit();


            // Posting defers the start to a later pass of the UI thread instead of running it
            // before the just-committed transaction has been carried out. WinAnimationStarter
            // reads the win fragment's views and sizes.
            getView().post(new WinAnimationStarter(win, cards, duration));

            BaseCardsActivity activity = (BaseCardsActivity) getActivity();
            activity.runOnUiThread(new DeferredAction(this, activity));
        }

        // The summary reads as the game-over title, the winner line and, when present, the score
        // line, each followed by a period.
        if (AccessibilityToasts.isScreenReaderActive(getActivity())) {
            String summary = getActivity().getResources().getString(R.string.game_over_dialog_game_over) + ". "
                    + getArguments().getString("ARG_GAME_OVER_WINNER_LINE") + ". ";
            if (getArguments().getString("ARG_GAME_OVER_SCORE_LINE") != null) {
                summary = summary + getArguments().getString("ARG_GAME_OVER_SCORE_LINE") + ". ";
            }
            AccessibilityToasts.showAccessibleToast(getActivity(), summary);
        }

    }




    @Override
    public void onStop() {
        // Only logs. The win animation started in onStart is not cancelled here.
        super.onStop();
        LOG.debug("onStop");
    }





}
