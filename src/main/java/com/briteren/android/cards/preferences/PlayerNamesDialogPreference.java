/*
 * Dialog preference storing four player names as one colon-separated string. It persists with the
 * same first-set-or-changed rule as the levels preference, and builds its summary from the
 * persisted string.
 */
package com.briteren.android.cards.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class PlayerNamesDialogPreference extends DialogPreference {
	/** The value of the preference. */
	public String playerNames;
	
	public boolean valueSet;

	public PlayerNamesDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}	

	@Override
	public void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		setPlayerNames(restoreValue ? getPersistedString(playerNames) :
			(String)defaultValue);
	}	
	
	/**
	 * Saves the player names to the SharedPreferences.
	 *
	 * @param playerNames the player names ('joe:moe:boe:doe', for example)
	 */
	public void setPlayerNames(String playerNames) {
		// Dependents and views are notified only when the string actually differs.
		final boolean changed = !TextUtils.equals(this.playerNames, playerNames);

		if (changed || !valueSet) {
			this.playerNames = playerNames;
			valueSet = true;

			persistString(playerNames);
			
			if (changed) {
				// Notify dependents and update views:
				notifyDependencyChange(shouldDisableDependents());
				notifyChanged();
			}
		}
	}
	
    @Override
    public CharSequence getSummary() {
    	String summary = "";
    	// For example, "a:b:c:d" splits into four names for the summary. An empty value or "a:b:c"
    	// gives an empty summary, and so does "a:b:c:", because split drops trailing empty
    	// strings.
    	String[] split = getPersistedString("").split(":");
    	if (split.length == 4) {
    		summary = getContext().getString(com.briteren.android.quavonia.R.string.player_names_dialog_preference_summary,
    				split[0], split[1], split[2], split[3]);
    	}
    	return summary;
	}	
}
