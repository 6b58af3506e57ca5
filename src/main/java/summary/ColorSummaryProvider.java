package summary;

import android.content.Context;

import androidx.preference.Preference;

import com.briteren.android.cards.preferences.ColorListPreference;

/**
 * Summary of a ColorListPreference: the label of its selected entry (the first one when nothing
 * known is stored).
 */
public class ColorSummaryProvider implements Preference.SummaryProvider<ColorListPreference> {

    public final ColorListPreference preference;
    public final Context context;

    public ColorSummaryProvider(ColorListPreference preference, Context context) {
        this.preference = preference;
        this.context = context;
    }

    @Override
    public CharSequence provideSummary(ColorListPreference pref) {
        return pref.getEntries()[pref.getSelectedIndex()];
    }
}
