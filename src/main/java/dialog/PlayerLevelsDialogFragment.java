/*
 * Preference dialog that chooses a computer level for each of the players north, east, south and
 * west, or one level shared by all. onBindDialogView refreshes the player names, parses the
 * preference's comma-separated value into four level indexes and fills five spinners with the
 * abbreviated level names minus the CUSTOM one. It starts in same-level mode when all four levels
 * match. Clicks on the same-level checkbox go to ActionClickListener2, and setSameLevelMode swaps
 * the four player rows for the shared row. On a positive close, the spinner choices are turned
 * back into level values and written to the preference as a four-part comma string.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceDialogFragmentCompat;

import app.cards.Direction;
import app.ui2.CardsApplication;
import app.ui2.ActionClickListener2;

import com.briteren.android.cards.preferences.PlayerComputerLevelsPreference;
import com.briteren.android.quavonia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayerLevelsDialogFragment extends PreferenceDialogFragmentCompat {

    /**
     * Set in onBindDialogView; every spinner and row lookup goes through it, so none of the
     * helpers can run before binding.
     */
    public View rootView;
    /**
     * Level values from resources; getSelectedLevel indexes it by spinner position.
     */
    public List<String> levelValues;

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);
        this.rootView = view;
        // The names may have changed on this screen since the preference was built.
        getLevelPreference().levelNamesByPlayer = CardsApplication.gameManager.getPlayerNames();
        List levelNames = Arrays.asList(getContext().getResources().getStringArray(R.array.abbreviated_computer_levels));
        this.levelValues = Arrays.asList(getContext().getResources().getStringArray(R.array.computer_level_values));
        // The stored value needs at least four comma-separated parts, or levels[3] throws.
        String[] levels = getLevelPreference().value.split(",");
        // Indexes come from the preference's own levelValues list; a part that is not found gives
        // -1.
        int[] levelIndexes = {indexOfLevel(levels[0]), indexOfLevel(levels[1]), indexOfLevel(levels[2]), indexOfLevel(levels[3])};
        List<String> arrayList = new ArrayList<>(levelNames);
        // Removes the name at the position where "CUSTOM" sits in the values array; if no CUSTOM
        // value exists, indexOf gives -1 and remove throws.
        arrayList.remove(levelValues.indexOf("CUSTOM"));
        // Four per-player spinners plus the shared "same level" spinner
        for (int i = 0; i < 5; i++) {
            Spinner spinner = getSpinner(i);
            ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, arrayList);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(arrayAdapter);
        }
        for (int i2 = 0; i2 < 4; i2++) {
            getSpinner(i2).setSelection(levelIndexes[i2]);
        }
        // The shared spinner starts on north's level.
        getSpinner(4).setSelection(levelIndexes[0]);
        Context context = getContext();
        ((TextView) view.findViewById(R.id.custom_level_dialog_north_title)).setText(context.getString(R.string.custom_level_dialog_north, getLevelName(Direction.NORTH)));
        ((TextView) view.findViewById(R.id.custom_level_dialog_east_title)).setText(context.getString(R.string.custom_level_dialog_east, getLevelName(Direction.EAST)));
        ((TextView) view.findViewById(R.id.custom_level_dialog_south_title)).setText(context.getString(R.string.custom_level_dialog_south, getLevelName(Direction.SOUTH)));
        ((TextView) view.findViewById(R.id.custom_level_dialog_west_title)).setText(context.getString(R.string.custom_level_dialog_west, getLevelName(Direction.WEST)));
        // Same-level mode starts only if all four indexes equal north's: 2,2,2,2 qualifies and
        // 2,2,3,2 does not.
        int firstLevel = levelIndexes[0];
        boolean z = true;
        for (int i4 = 1; i4 < 4; i4++) {
            if (levelIndexes[i4] != firstLevel) {
                z = false;
            }
        }
        setSameLevelMode(z);
        View.OnClickListener sameLevelListener = new ActionClickListener2(this);
        view.findViewById(R.id.custom_level_dialog_same_level_check_box).setOnClickListener(sameLevelListener);
    }

    @Override
    public void onDialogClosed(boolean z) {
        if (z) {
            String levels;
            // The checkbox decides which spinners are read, so hidden per-player spinners are
            // ignored in same-level mode.
            if (((CheckBox) this.rootView.findViewById(R.id.custom_level_dialog_same_level_check_box)).isChecked()) {
                String selectedLevel = getSelectedLevel(4);
                // A shared level X is written as "X,X,X,X".
                levels = selectedLevel + "," + selectedLevel + "," + selectedLevel + "," + selectedLevel;
            } else {
                // The north, east, south, west order must match the order onBindDialogView reads back.
                levels = getSelectedLevel(0) + "," + getSelectedLevel(1) + "," + getSelectedLevel(2) + "," + getSelectedLevel(3);
            }
            PlayerComputerLevelsPreference levelPreference = getLevelPreference();
            levelPreference.setLevelValue(levels);
        }
    }
    public final PlayerComputerLevelsPreference getLevelPreference() {
        return (PlayerComputerLevelsPreference) getPreference();
    }

    public final String getLevelName(Direction direction) {
        return getLevelPreference().levelNamesByPlayer.get(direction);
    }

    public final Spinner getSpinner(int i) {
        // Positions 0 to 3 are north, east, south and west, and 4 is the shared spinner; any other
        // value throws.
        return (Spinner) this.rootView.findViewById(new int[]{R.id.spinner_north, R.id.spinner_east, R.id.spinner_south, R.id.spinner_west, R.id.spinner_same_level}[i]);
    }

    public final int indexOfLevel(String level) {
        // Looks up the preference's level list, not this fragment's levelValues, and gives -1 when
        // the level is absent.
        return getLevelPreference().levelValues.indexOf(level);
    }

    public final String getSelectedLevel(int i) {
        Spinner spinner = getSpinner(i);
        return levelValues.get(spinner.getSelectedItemPosition());
    }

    /**
     * Shows either the four per-player rows or the single shared row, and keeps the checkbox in
     * step with the mode.
     */
    public final void setSameLevelMode(boolean z) {
        int i = z ? View.GONE : View.VISIBLE;
        this.rootView.findViewById(R.id.custom_level_dialog_north_row).setVisibility(i);
        this.rootView.findViewById(R.id.custom_level_dialog_south_row).setVisibility(i);
        this.rootView.findViewById(R.id.custom_level_dialog_east_row).setVisibility(i);
        this.rootView.findViewById(R.id.custom_level_dialog_west_row).setVisibility(i);
        this.rootView.findViewById(R.id.custom_level_dialog_all_same_row).setVisibility(z ? View.VISIBLE : View.GONE);
        ((CheckBox) this.rootView.findViewById(R.id.custom_level_dialog_same_level_check_box)).setChecked(z);
    }
}
