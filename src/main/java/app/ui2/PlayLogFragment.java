/*
 * Fragment that shows a trick-by-trick play log. newInstance packs the options name, the tricks
 * and the player names into the arguments. onCreateView rebuilds the options by name through
 * gameRules and creates the suit formatter. It then shows one list row per trick, with a card
 * column for each seat. For random deals, the two side seats are swapped in both the card columns
 * and the name labels so they stay in step. The OK button is wired to a separate listener.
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

import app.cards.Direction;
import app.cards.Trick;
import app.spades.GameOptions;
import app.quavonia.AppBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PlayLogFragment extends androidx.fragment.app.Fragment {
  public static final int DEFAULT_INDEX = 0;
  /**
   * Created in onCreateView and read by every row the adapter draws.
   */
  public AppBridge suitFormatter;

  public static PlayLogFragment newInstance(GameOptions dealOptions, List<Trick> tricks, List<String> playerNames) {
    PlayLogFragment fragment = new PlayLogFragment();
    Bundle args = new Bundle();
    // Only the name is stored, so gameRules.fromName must map it back to equivalent options when
    // the view is created.
    args.putString("ARG_OPTIONS", dealOptions.getName());
    // Copied into an ArrayList, a serializable list, so the bundle can hold it. The view later
    // adds to this copy rather than to the caller's list.
    args.putSerializable("TRICKS_PARCELABLE", new ArrayList(tricks));
    args.putStringArrayList("PLAYER_NAMES_PARCELABLE", new ArrayList(playerNames));
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    String[] cardChars = requireContext().getResources().getStringArray(R.array.suit_to_unicode_outline_string);
    final GameOptions dealOptions = CardsApplication.gameRules.fromName(getArguments().getString("ARG_OPTIONS"));
    // Throws a NullPointerException if the application has not been created yet.
    Objects.requireNonNull(CardsApplication.instance);
    this.suitFormatter = new AppBridge(cardChars);
    @SuppressWarnings("unchecked")
    List<Trick> trickList = (ArrayList<Trick>) getArguments().getSerializable("TRICKS_PARCELABLE");
    // An empty placeholder row is shown before the first trick
    if (trickList.size() == 0) {
      // With no tricks played, the list gets one null entry, which the row renders as "-" with
      // formatted empty cells.
      trickList.add(null);
    }
    View rootView = inflater.inflate(R.layout.play_log_prompt, container, false);
    ArrayAdapter<Trick> adapter2 = new ArrayAdapter<Trick>(getActivity(), R.layout.play_log_list_view_row, trickList) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService("layout_inflater");
        // Rows the list hands back are reused, and a new row is inflated only when none is
        // available.
        if (convertView == null) {
          convertView = li.inflate(R.layout.play_log_list_view_row, parent, false);
        }
        Trick trick = getItem(position);
        ((TextView) convertView.findViewById(R.id.text0)).setText(trick == null ? "-" : Integer.toString(position + 1));
        ((TextView) convertView.findViewById(R.id.text1)).setText(PlayLogFragment.this.suitFormatter.formatCardCell(trick, 0));
        ((TextView) convertView.findViewById(R.id.text3)).setText(PlayLogFragment.this.suitFormatter.formatCardCell(trick, 2));
        // East and west columns are swapped for these options
        if (dealOptions.isRandomDeal()) {
          ((TextView) convertView.findViewById(R.id.text2)).setText(PlayLogFragment.this.suitFormatter.formatCardCell(trick, 3));
          ((TextView) convertView.findViewById(R.id.text4)).setText(PlayLogFragment.this.suitFormatter.formatCardCell(trick, 1));
        } else {
          ((TextView) convertView.findViewById(R.id.text2)).setText(PlayLogFragment.this.suitFormatter.formatCardCell(trick, 1));
          ((TextView) convertView.findViewById(R.id.text4)).setText(PlayLogFragment.this.suitFormatter.formatCardCell(trick, 3));
        }
        return convertView;
      }
    };
    ListView lv = (ListView) rootView.findViewById(R.id.list_view);
    lv.setAdapter(adapter2);
    // Scrolls to the last row, so the most recent trick is visible when the log opens.
    lv.setSelection(adapter2.getCount() - 1);
    // Names are read by Direction ordinal, so the list must hold at least as many names as the
    // highest ordinal used plus one.
    List<String> playerNames = getArguments().getStringArrayList("PLAYER_NAMES_PARCELABLE");
    ((TextView) rootView.findViewById(R.id.play_log_north_name)).setText((CharSequence) playerNames.get(Direction.NORTH.ordinal()));
    ((TextView) rootView.findViewById(R.id.play_log_south_name)).setText((CharSequence) playerNames.get(Direction.SOUTH.ordinal()));
    // Uses the same swap as the card columns, so each name sits above its seat's cards.
    if (dealOptions.isRandomDeal()) {
      ((TextView) rootView.findViewById(R.id.play_log_east_name)).setText((CharSequence) playerNames.get(Direction.WEST.ordinal()));
      ((TextView) rootView.findViewById(R.id.play_log_west_name)).setText((CharSequence) playerNames.get(Direction.EAST.ordinal()));
    } else {
      ((TextView) rootView.findViewById(R.id.play_log_east_name)).setText((CharSequence) playerNames.get(Direction.EAST.ordinal()));
      ((TextView) rootView.findViewById(R.id.play_log_west_name)).setText((CharSequence) playerNames.get(Direction.WEST.ordinal()));
    }
    rootView.findViewById(R.id.play_log_dialog_ok).setOnClickListener(new ActionClickListener2(this));
    return rootView;
  }
}
