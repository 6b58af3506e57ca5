package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.a_2;
import androidx.fragment.app.k_2;
import androidx.fragment.app.q_2;
import androidx.fragment.app.t_2;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.BaseCardsActivity;
import com.briteren.android.cards.WinAnimationFragment;
import com.briteren.android.quavonia.R;
import injection.DeferredAction;

import java.util.ArrayList;
import java.util.Collection;

public class GameOverFragment extends k_2 {

    public static final ab.b_2 LOG = ab.c_2.c(GameOverFragment.class);


    /**
     * Makes sure the listener hears about a dismiss only once. It is reset when S runs.
     */
    public boolean dismissed = false;

    public final void dismiss(boolean playAgain) {

        LOG.D("doDismiss activity ok: {} ", q() != null);
        // Does nothing unless q() and H are both non-null.
        if (q() != null && H != null) {
            q_2 fragmentManager = E;
            a_2 transaction = new a_2(fragmentManager);
            transaction.n(this);
            transaction.c();
            // The removal is committed on every call, but the listener is notified only the first
            // time. H must implement GameOverListener, or the cast fails.
            if (!dismissed) {
                dismissed = true;
                ((GameOverListener) H).onDismiss(playAgain);
            }
        }
    }

    public interface GameOverListener {
        void onDismiss(boolean playAgain);
    }

    @Override
    public void S(Bundle savedInstanceState) {
        super.S(savedInstanceState);
        dismissed = false;
    }

    @Override
    public View U(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.y("onCreateView");
        View rootView = inflater.inflate(R.layout.game_over, container, false);

        rootView.findViewById(R.id.game_over_play_again).setOnClickListener(new PlayAgainListener(this));
        rootView.findViewById(R.id.game_over_main_menu).setOnClickListener(new MainMenuListener(this));

        return rootView;
    }




    @Override
    public void f0() {
        Q = true;
        LOG.y("onStart");

        // The winner line is always shown.
        String winnerInfo = s.getString("ARG_GAME_OVER_WINNER_LINE");
        TextView line1 = (TextView) S.findViewById(R.id.game_over_line1);
        line1.setText(winnerInfo);

        String scores = s.getString("ARG_GAME_OVER_SCORE_LINE");
        TextView line3 = (TextView) S.findViewById(R.id.game_over_scores);
        // A missing score line hides the view as INVISIBLE, which keeps its space in the layout.
        if (scores == null) {
            line3.setVisibility(View.INVISIBLE);
        } else {
            line3.setVisibility(View.VISIBLE);
            line3.setText(scores);
        }

        if (s.getBoolean("ARG_SHOW_ANIMATION")) {

            final int duration = s.getInt("ARG_DURATION");

            AppPreferences game = CardsApplication.gameManager;

            // start animation
            if (game.gameSettingsOverride == null) {
                game.gameSettingsOverride = game.getGameSettings();
            }
            Collection hands = game.gameSettingsOverride.getPlayerComputerLevels();

            ArrayList cards = new ArrayList<>(hands);

            WinAnimationFragment win = new WinAnimationFragment();
            q_2 fragmentManager = E;
            t_2 transaction = new a_2(fragmentManager);
            transaction.e(R.id.win_animation_container, win, "WinAnimationFragment");
            transaction.c();


            // Posted to run later from the view's queue, not during this call. The starter throws
            // if the fragment already holds card views.
            S.post(new WinAnimationStarter(win, cards, duration));

            BaseCardsActivity activity = (BaseCardsActivity) q();
            activity.runOnUiThread(new DeferredAction(this, activity));
        }

        // The spoken summary adds the score line only when one was passed.
        if (GameOverDialogs.shouldAnnounce(q())) {
            String summary = q().getResources().getString(R.string.game_over_dialog_game_over) + ". "
                    + s.getString("ARG_GAME_OVER_WINNER_LINE") + ". ";
            if (s.getString("ARG_GAME_OVER_SCORE_LINE") != null) {
                summary = summary + s.getString("ARG_GAME_OVER_SCORE_LINE") + ". ";
            }
            GameOverDialogs.announce(q(), summary);
        }

    }




    @Override
    public void g0() {
        Q = true;
        LOG.y("onStop");
    }





}
