/*
 * Builds the scores screen from fragment arguments: a list with one row per round, the four player
 * names and the four totals, plus an OK button that removes the fragment. Stored scores are read
 * at positions 2, 3, 0, 1 for the South, West, North and East columns, while names are looked up
 * by Direction ordinal, so the score lists and the name list use different orders. With no rounds,
 * a single row of dashes is shown.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briteren.android.quavonia.R;

import app.cards.Direction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog showing per-round and total scores for four players, read from the arguments under fixed
 * keys.
 */
public class ScoresDialogFragment extends androidx.fragment.app.Fragment {

  public static final Logger LOGGER = LoggerFactory.getLogger(ScoresDialogFragment.class);

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {

    LOGGER.debug("onCreateView");

    // Both score lists are read as Serializable under fixed keys; a missing key gives null and a
    // NullPointerException at size() below.
    List<List<Integer>> perRoundScores = (ArrayList<List<Integer>>) getArguments().getSerializable(
        "ROUND_SCORES_PARCELABLE");
    List<Integer> totalScores = (ArrayList<Integer>) getArguments().getSerializable("TOTAL_SCORE_PARCELABLE");

    // show a placeholder row when there are no rounds yet
    if (perRoundScores.size() == 0) {
      // The null entry is added to the list taken from the arguments and makes the adapter draw a
      // row of dashes.
      perRoundScores.add(null);
    }

    View viewRoot = inflater.inflate(R.layout.scores_individual, container, false);

    ArrayAdapter<List<Integer>> adapter =
        new ArrayAdapter<List<Integer>>(getActivity(),
            R.layout.scores_dialog_individual_list_view_row,
            perRoundScores) {

          @Override
          public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater =
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Rows are recycled: a non-null convertView already has the row layout and is reused,
            // so every text below is set again for each position.
            if (convertView == null) {
              convertView =
                  inflater.inflate(R.layout.scores_dialog_individual_list_view_row, parent, false);
            }

            List<Integer> scores = getItem(position);

            TextView tv0 = (TextView) convertView.findViewById(R.id.text0);
            // The first column is the one-based round number, e.g. position 0 shows 1.
            tv0.setText(scores == null ? "-" : Integer.toString(position + 1));

            TextView tv1 = (TextView) convertView.findViewById(R.id.text1);
            // Round scores use the same 2, 3, 0, 1 order as the totals, so a round stored as [10,
            // 20, 30, 40] shows 30, 40, 10, 20.
            tv1.setText(scores == null ? "-" : Integer.toString(scores.get(2)));

            TextView tv2 = (TextView) convertView.findViewById(R.id.text2);
            tv2.setText(scores == null ? "-" : Integer.toString(scores.get(3)));

            TextView tv3 = (TextView) convertView.findViewById(R.id.text3);
            tv3.setText(scores == null ? "-" : Integer.toString(scores.get(0)));

            TextView tv4 = (TextView) convertView.findViewById(R.id.text4);
            tv4.setText(scores == null ? "-" : Integer.toString(scores.get(1)));

            return convertView;
          }
        };

    ListView listView = (ListView) viewRoot.findViewById(R.id.list_view);
    listView.setAdapter(adapter);
    // Scrolls to the last row so the latest round is visible; with the placeholder this is row 0.
    listView.setSelection(adapter.getCount() - 1);

    List<String> playerNames = getArguments().getStringArrayList("PLAYER_NAMES_PARCELABLE");

    TextView nameSouth = (TextView) viewRoot.findViewById(R.id.scores_dialog_individual_south_name);
    // Names are read by Direction ordinal, not by the 2, 3, 0, 1 order used for scores.
    nameSouth.setText(playerNames.get(Direction.SOUTH.ordinal()));
    TextView nameWest = (TextView) viewRoot.findViewById(R.id.scores_dialog_individual_west_name);
    nameWest.setText(playerNames.get(Direction.WEST.ordinal()));
    TextView nameNorth = (TextView) viewRoot.findViewById(R.id.scores_dialog_individual_north_name);
    nameNorth.setText(playerNames.get(Direction.NORTH.ordinal()));
    TextView nameEast = (TextView) viewRoot.findViewById(R.id.scores_dialog_individual_east_name);
    nameEast.setText(playerNames.get(Direction.EAST.ordinal()));

    TextView scoreSouth = (TextView) viewRoot.findViewById(R.id.overall_score0);
    // Totals [100, 80, 60, 40] show South 60, West 40, North 100, East 80.
    scoreSouth.setText(Integer.toString(totalScores.get(2)));
    TextView scoreWest = (TextView) viewRoot.findViewById(R.id.overall_score1);
    scoreWest.setText(Integer.toString(totalScores.get(3)));
    TextView scoreNorth = (TextView) viewRoot.findViewById(R.id.overall_score2);
    scoreNorth.setText(Integer.toString(totalScores.get(0)));
    TextView scoreEast = (TextView) viewRoot.findViewById(R.id.overall_score3);
    scoreEast.setText(Integer.toString(totalScores.get(1)));

    viewRoot.findViewById(R.id.scores_individual_ok).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The fragment is a plain Fragment, so closing it means removing it in a new transaction
        // on its FragmentManager.
        androidx.fragment.app.FragmentManager fm = getFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(ScoresDialogFragment.this);
        transaction.commit();
      }
    });

    return viewRoot;
  }
}
