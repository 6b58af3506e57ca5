/*
 * Fragment that shows per-round partnership scores and the two running totals. The lists come from
 * the "ROUND_SCORES_PARCELABLE" and "TOTAL_SCORE_PARCELABLE" arguments, which the creator must
 * set, since no factory method exists here. Each round is one list row showing its number and the
 * values at indices 0 and 1. The OK button removes the fragment through its fragment manager.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briteren.android.quavonia.R;

import java.util.ArrayList;
import java.util.List;

public class ScoresFragment extends androidx.fragment.app.Fragment {
  public static final org.slf4j.Logger LOG;

  static {
    LOG = org.slf4j.LoggerFactory.getLogger(ScoresFragment.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, @SuppressWarnings("unused") Bundle savedInstanceState) {
    LOG.debug("onCreateView");
    @SuppressWarnings("unchecked")
    final List<List<Integer>> roundScores = (ArrayList<List<Integer>>) getArguments().getSerializable("ROUND_SCORES_PARCELABLE");
    // Must hold at least two entries, because indices 0 and 1 are shown as the overall scores.
    final List<Integer> totalScores = (ArrayList<Integer>) getArguments().getSerializable("TOTAL_SCORE_PARCELABLE");
    // An empty placeholder row is shown before the first round
    if (roundScores.size() == 0) {
      // With no rounds yet, one null entry is added, and that row shows "-" in all three columns.
      roundScores.add(null);
    }
    View view = inflater.inflate(R.layout.scores_partnership, container, false);
    ArrayAdapter<List<Integer>> adapter2 = new ArrayAdapter<List<Integer>>(getActivity(), R.layout.scores_dialog_partner_list_view_row, roundScores) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService("layout_inflater");
        if (convertView == null) {
          convertView = li.inflate(R.layout.scores_dialog_partner_list_view_row, parent, false);
        }
        // Each non-null round must have at least two values. For example, [120, 85] at position 2
        // shows "3", "120" and "85".
        List<Integer> trick = getItem(position);
        ((TextView) convertView.findViewById(R.id.text0)).setText(trick == null ? "-" : Integer.toString(position + 1));
        ((TextView) convertView.findViewById(R.id.text1)).setText(trick == null ? "-" : trick.get(0).toString());
        ((TextView) convertView.findViewById(R.id.text2)).setText(trick != null ? trick.get(1).toString() : "-");
        return convertView;
      }
    };
    ListView listView = (ListView) view.findViewById(R.id.list_view);
    listView.setAdapter(adapter2);
    // Scrolls to the last row, so the latest round is visible.
    listView.setSelection(adapter2.getCount() - 1);
    ((TextView) view.findViewById(R.id.overall_score0)).setText(totalScores.get(0).toString());
    ((TextView) view.findViewById(R.id.overall_score1)).setText(totalScores.get(1).toString());
    view.findViewById(R.id.scores_partnership_ok).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        // Removes this fragment in a new transaction. The view disappears once the fragment
        // manager runs the committed transaction.
        androidx.fragment.app.FragmentManager fragmentManager = ScoresFragment.this.getFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(ScoresFragment.this);
        transaction.commit();
      }
    });
    return view;
  }
}
