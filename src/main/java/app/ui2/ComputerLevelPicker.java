/*
 * Ties the computer-level spinner on the main screen to the "playerComputerLevels" preference.
 * onCardSelected installs the listener that saves a picked level and fills the spinner from a
 * string array. onCardMessage moves the spinner to match a given level string. The spinner
 * positions and the LEVELS entries must line up one to one.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.briteren.android.cards.AbstractMainActivity;
import com.google.common.collect.ImmutableList;
import com.briteren.android.quavonia.R;

public class ComputerLevelPicker implements CardListener {
  /**
   * Entry i is the value saved for spinner row i. CUSTOM must stay last, because onCardMessage
   * falls back to the last index.
   */
  public static final ImmutableList<String> LEVELS;

  static {
    LEVELS =
        ImmutableList.of(
            "1,1,1,1", "2,2,2,2", "3,3,3,3", "4,4,4,4", "5,5,5,5", "6,6,6,6", "C,C,C,C", "CUSTOM");
  }

  /**
   * The variant argument is not kept and changes nothing.
   */
  public ComputerLevelPicker(int variant) {}

  @Override
  public void onCardSelected(final AbstractMainActivity activity) {
    Spinner spinner = (Spinner) activity.findViewById(R.id.main_computer_level_spinner);
    spinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int pos, long rowId) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            String value = ComputerLevelPicker.LEVELS.get(pos);
            // The custom entry only marks a manually edited setup and is never stored
            if (!"CUSTOM".equals(value)) {
              SharedPreferences.Editor editor = prefs.edit();
              // Applied asynchronously with apply(). For example, row 2 stores "3,3,3,3".
              editor.putString("playerComputerLevels", value);
              editor.apply();
            }
          }

          @Override
          public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    String[] levels = activity.getResources().getStringArray(R.array.main_screen_computer_levels);
    spinner.setAdapter(
        new ArrayAdapter(activity, R.layout.my_spinner_dropdown_item, levels));
  }

  @Override
  public void onCardMessage(AbstractMainActivity activity, String message) {
    Spinner spinner = (Spinner) activity.findViewById(R.id.main_computer_level_spinner);
    // For example, "4,4,4,4" gives index 3. A mixed string such as "2,3,3,3" is not found and
    // gives -1, which becomes 7, the CUSTOM row.
    int i = LEVELS.indexOf(message);
    // Unknown level strings fall back to the last (custom) entry
    if (i < 0) {
      i = LEVELS.size() - 1;
    }
    // The selection is applied only when the index fits the adapter's row count, so a shorter
    // string array leaves the spinner as it was.
    if (i >= 0 && i < spinner.getAdapter().getCount()) {
      spinner.setSelection(i);
    }
  }
}
