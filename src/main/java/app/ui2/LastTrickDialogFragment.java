/*
 * Fragment that pages through a list of tricks, starting on the latest one. onCreate reads the
 * tricks and the seating flag from the arguments and sets currentIndex and lastIndex to the final
 * trick. The previous/next listeners move currentIndex within 0..lastIndex and call showTrick,
 * which redraws the trick, the title, the arrow visibility and the winner line. Taps on the root
 * outside the trick area go to ButtonClickListener.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteren.android.cards.layout.TrickLayout;
import com.briteren.android.quavonia.R;

import app.cards.Trick;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class LastTrickDialogFragment extends androidx.fragment.app.Fragment {

  public final static Logger LOGGER = LoggerFactory.getLogger(LastTrickDialogFragment.class);

  public List<Trick> tricks;
  public boolean playingFromNorth;
  public int trickCount;
  /**
   * Index of the trick on screen; it stays between 0 and lastIndex because both arrow listeners
   * check the bound before changing it.
   */
  public int currentIndex;
  public int lastIndex;
  public List<String> playerNames;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    LOGGER.debug("onCreate");

    tricks = (List<Trick>) getArguments().getSerializable("ARG_TRICKS");
    playingFromNorth = getArguments().getBoolean("ARG_PLAYING_FROM_NORTH_POSITION");
    trickCount = tricks.size();
    // An empty list gives -1 here and tricks.get(-1) in showTrick would throw, so the arguments
    // must hold at least one trick.
    currentIndex = trickCount - 1;
    lastIndex = currentIndex;
    playerNames = CardsApplication.gameManager.getPlayerNameList();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    LOGGER.debug("onCreateView");

    View viewRoot = inflater.inflate(R.layout.last_trick_dialog, container, false);
    viewRoot.setOnClickListener(new ButtonClickListener(this));
    // consume clicks on the trick area so they do not reach the root view
    viewRoot.findViewById(R.id.last_trick_fragment_container)
        .setOnClickListener(EmptyViewClickListener.INSTANCE);

    viewRoot.findViewById(R.id.last_trick_dialog_backward_button)
        .setOnClickListener(new PreviousTrickClickListener(this, viewRoot));
    viewRoot.findViewById(R.id.last_trick_dialog_forward_button)
        .setOnClickListener(new NextTrickClickListener(this, viewRoot));

    boolean counterClockwise = getArguments().getBoolean("ARG_COUNTER_CLOCKWISE");
    ((TrickLayout) viewRoot.findViewById(R.id.trick)).setCounterClockwise(counterClockwise);

    showTrick(viewRoot);

    return viewRoot;
  }

  public final void showTrick(View viewRoot) {

    TrickLayout trickLayout = (TrickLayout) viewRoot.findViewById(R.id.trick);

    // get the trick data
    Trick trick = tricks.get(currentIndex);

    // 1. get the leader
    int leader = trick.getLeader();

    // 2. get the cards
    List cards = trick.getCards();

    // adjust leader according to current player position
    if (playingFromNorth) {
      // Rotating by two seats moves the leader to the opposite side, e.g. leader 3 becomes (3 + 2)
      // % 4 = 1, so the trick is drawn from the north player's viewpoint.
      leader += 2;
      leader %= 4;
    }

    // send the data to the trick view
    trickLayout.leader = leader;
    // A new list is built so the layout does not share the Trick's own list, and a null card list
    // shows as an empty trick.
    trickLayout.cards = cards == null ? new ArrayList<>() : new ArrayList<>(cards);
    trickLayout.animateIn = false;
    trickLayout.updateAllSeats();

    String dialogTitle =
        getResources().getString(R.string.last_trick_dialog_trick_number, currentIndex + 1, trickCount);

    TextView tv = (TextView) viewRoot.findViewById(R.id.last_trick_dialog_trick_number);
    tv.setText(dialogTitle);

    // update the next/previous buttons
    viewRoot.findViewById(R.id.last_trick_dialog_backward_button).setVisibility((currentIndex > 0) ? View.VISIBLE : View.INVISIBLE);

    // INVISIBLE rather than GONE keeps the space of a hidden arrow, so the layout does not shift
    // while paging.
    viewRoot.findViewById(R.id.last_trick_dialog_forward_button).setVisibility((currentIndex < lastIndex) ? View.VISIBLE : View.INVISIBLE);

    int winnerIndex = trick.getWinnerIndex();

    // update the winner label
    TextView winnerTextView = (TextView) viewRoot.findViewById(R.id.last_trick_dialog_winner);
    String winnerName = playerNames.get(winnerIndex);

    // The winner's name is compared with the localized word for "you" to choose between the win
    // and wins strings, so the verb agrees with the subject.
    int resId = winnerName.equals(getString(R.string.generic_you))
        ? R.string.last_trick_dialog_winner_win : R.string.last_trick_dialog_winner_wins;
    winnerTextView.setText(getResources().getString(resId, winnerName));
  }
}
