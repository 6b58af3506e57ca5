/*
 * Base fragment for the replay screen; subclasses supply the presenter and the play-log tricks.
 * Menu actions call the presenter's current listener to step backward or forward, using the
 * movement-type preference, and then refresh the presenter. Two checkable items write the
 * movement-type and show-all-hands preferences. On save it stores the phase name and the
 * listener's own state. On restore it first calls setPhase, which installs a fresh listener at its
 * default position, and then lets that listener's restoreState override the position.
 */
package com.briteren.android.cards.calnolin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.cards.Trick;
import app.calnolin.CalnoLinPresenter;

import com.briteren.android.cards.layout.Analytics;
import com.briteren.android.cards.layout.CardTableLayout;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.quavonia.R;

import java.util.List;

import app.ui2.ButtonClickListener;
import app.ui2.CardsApplication;
import app.ui2.PlayLogFragment;

public abstract class CalnoLinFragment extends Fragment {
    public static final Logger LOG = LoggerFactory.getLogger(CalnoLinFragment.class);


    public CalnoLinController presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LOG.trace("onAttach: {}", context);
        Analytics.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.trace("onCreate: {}", this);
        // To have a menu in fragment
        setHasOptionsMenu(true);

        // The presenter must exist before onViewStateRestored and onResume use it.
        presenter = createPresenter();

        // After a restart the fragment manager brings the nested fragment back itself
        if (savedInstanceState == null) {
            // First add a nested fragment (between hands fragment)
            CenterInfoFragment frg = new CenterInfoFragment();
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.between_hands_fragment_container, frg, null);
            fragmentTransaction.commit();
        }
    }

    /**
     * Runs once the views, the center info's too, exist, so the restored phase can be drawn.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Restoring state
        if (savedInstanceState != null) {
            LOG.trace("onCreate restoring instance state {}", this);
            // The phase is restored by name with valueOf, so the string written in
            // onSaveInstanceState must be the constant's name.
            presenter.setPhase(CalnoLinPresenter.Phase.valueOf(savedInstanceState.getString("SAVED_INSTANCE_STATE_STATE_NAME")));
            // This must follow setPhase: it targets the listener that setPhase just installed and
            // overrides the starting position setPhase chose.
            presenter.listener.restoreState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.trace("onCreateView: {}", this);
        // Initialize the view
        View v = inflater.inflate(R.layout.table_layout_double_row_hand, container, false);
        v.findViewById(R.id.trick).setOnClickListener(new ButtonClickListener(this));
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        final CalnoLinController.MovementType movementType = CardsApplication.gameManager.getCalnoLinMovementType();
        if (id == R.id.action_backward) {
            Analytics.getInstance().logEventWithParam("menu", "content", "menu_play_review_backward");
            // The deal phase cannot step further back
            if (!(presenter.listener instanceof CalnoLinPresenter.DealStep)) {
                presenter.listener.stepBackward(movementType);
                presenter.refresh();
            }
            return true;
        } else if (id == R.id.action_forward) {
            goForward();
            return true;
        } else if (id == R.id.action_movement_by_trick) {
            item.setChecked(!item.isChecked());
            // No refresh is needed here because the movement type is read again on each step.
            CardsApplication.gameManager.preferences.edit().putString("calnoLinMovementType", item.isChecked() ? CalnoLinController.MovementType.BY_TRICK.toString() : CalnoLinController.MovementType.BY_CARD.toString()).apply();
            return true;
        } else if (id == R.id.action_view_hands) {
            item.setChecked(!item.isChecked());
            // Refreshing makes the presenter redraw the hands with the new setting.
            CardsApplication.gameManager.preferences.edit().putBoolean("calnoLinShowAllHands", item.isChecked()).apply();
            presenter.refresh();
            return true;
        } else if (id == R.id.action_play_log) {
            List<Trick> tricks = getPlayLogEntries();
            // Requires createPresenter to return a CalnoLinPresenter, as do the other casts in
            // this class.
            PlayLogFragment playLog = PlayLogFragment.newInstance(((CalnoLinPresenter) presenter).calnoLinData.format, tricks, CardsApplication.gameManager.getPlayerNameList());
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.full_layout_info_fragment_container, playLog, "IndividualGameScoreFragment");
            fragmentTransaction.commit();
            return true;
        }
        // Unhandled items return false, leaving them to other handlers such as the activity's home
        // and exit items.
        return false;
    }

    public abstract List<Trick> getPlayLogEntries();

    public abstract CalnoLinController createPresenter();

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // This runs before the menu is shown, so the checkmarks follow the stored preferences each
        // time.
        final CalnoLinController.MovementType movementType = CardsApplication.gameManager.getCalnoLinMovementType();
        final boolean isByTrickMovement = movementType == CalnoLinController.MovementType.BY_TRICK;
        {
            MenuItem item = menu.findItem(R.id.action_movement_by_trick);
            item.setChecked(isByTrickMovement);
        }

        final boolean showAllHands = CardsApplication.gameManager.isCalnoLinShowAllHands();
        MenuItem item = menu.findItem(R.id.action_view_hands);
        item.setChecked(showAllHands);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.trace("onResume {}", this);
        presenter.refresh();

        // Hand 2 is the hand updateHandDisplay always shows face up; only its display type comes
        // from the game manager.
        HandLayout southHand = getTableLayout().getHandLayout(2);
        southHand.setHandDisplayType(CardsApplication.gameManager.getHandDisplay());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LOG.trace("onSaveInstanceState {}", this);
        CalnoLinController.PlayState playState = ((CalnoLinPresenter) presenter).phase;
        // Only the phase name is stored here; the listener adds its own keys next.
        outState.putString("SAVED_INSTANCE_STATE_STATE_NAME", playState.toString());

        presenter.listener.onSaveInstanceState(outState);
    }

    public CardTableLayout getTableLayout() {
        // The lookup goes through the activity's view tree, so it depends on the fragment being
        // attached to an activity.
        return getActivity().findViewById(R.id.tableLayout);
    }

    public final void goForward() {
        final CalnoLinController.MovementType movementType = CardsApplication.gameManager.getCalnoLinMovementType();

        Analytics.getInstance().logEventWithParam("menu", "content", "menu_play_review_forward");
        // The hand-over phase cannot step further forward
        if (!(presenter.listener instanceof CalnoLinPresenter.HandOverStep)) {
            presenter.listener.stepForward(movementType);
            presenter.refresh();
        }
    }

    /**
     * Shows the center info layout that onCreate places between the hands.
     */
    static public class CenterInfoFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.play_review_center_info, container, false);
        }
    }
}
