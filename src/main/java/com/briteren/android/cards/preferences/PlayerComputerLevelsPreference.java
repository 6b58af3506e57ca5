/*
 * Dialog preference holding a computer-levels string. Display arrays and player names are loaded
 * once at construction for the levels dialog and the summary provider. setLevelValue persists the
 * value, and notifies dependents and views only on a real change. A static helper maps game
 * options to a single level character.
 */
package com.briteren.android.cards.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.google.common.collect.ImmutableList;

import app.dispatch.BackendCallback;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.ui2.CardsApplication;

import app.cards.Direction;

import app.spades.GameOptions;

public class PlayerComputerLevelsPreference extends DialogPreference {

	/**
	 * Each code repeats one level for all four players, so its first character identifies it.
	 */
	public static final ImmutableList<String> COMPUTER_LEVEL_CODES = ImmutableList.of("1,1,1,1", 
			"2,2,2,2", "3,3,3,3", "4,4,4,4", "5,5,5,5", "6,6,6,6", "C,C,C,C");
	

	public final List<String> abbreviatedLevels;
	public final List<String> mainScreenLevels;
	public Map<Direction, String> levelNamesByPlayer;
	public final List<String> levelValues;		
	

	/** The value of the preference. */
	public String value;
	
	public boolean valueSet;	

	
	/**
	 * For example, variant "3,3,3,3" is found at index 2 and returns "3", and "C,C,C,C" returns
	 * "C". A variant missing from the list returns "CUSTOM".
	 */
	public static String getComputerLevels(GameOptions options) {
		String computerLevelCode = options.getVariantName();
		int index = COMPUTER_LEVEL_CODES.indexOf(computerLevelCode);
		if (index != -1) {
			return COMPUTER_LEVEL_CODES.get(index).substring(0, 1);
		}
		return "CUSTOM";
	}	
	
	public PlayerComputerLevelsPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

        // Resource arrays and per-player names are read here; the levels dialog reads the names
        // again when it opens.
        abbreviatedLevels = Arrays.asList(getContext().getResources()
        		.getStringArray(com.briteren.android.quavonia.R.array.abbreviated_computer_levels));	
        mainScreenLevels = Arrays.asList(getContext().getResources()
        		.getStringArray(com.briteren.android.quavonia.R.array.main_screen_computer_levels));	
        levelNamesByPlayer = CardsApplication.gameManager.getPlayerNames();
        levelValues = Arrays.asList(getContext().getResources()
        		.getStringArray(com.briteren.android.quavonia.R.array.computer_level_values));	
        
        setSummaryProvider(new BackendCallback(this));
	}
	
	@Override
	public Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}	

	@Override
	public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// When restoring, the current value serves as the fallback if nothing is persisted.
		// Otherwise the XML default is used.
		setLevelValue(restoreValue ? getPersistedString(value) :
			(String)defaultValue);
	}	
	
	/**
	 * Saves the computer levels to the SharedPreferences.
	 *
	 * @param levels the computer levels value
	 */
	public void setLevelValue(String levels) {
		// TextUtils.equals is null-safe. The first call persists even an unchanged value so the
		// default gets written, and later equal values are ignored.
		final boolean changed = !TextUtils.equals(this.value, levels);

		if (changed || !valueSet) {
			value = levels;
			valueSet = true;

			persistString(value);
			
			if (changed) {
				// Notify dependents and update views:
				notifyDependencyChange(shouldDisableDependents());
				notifyChanged();
			}
		}
	}	
}
