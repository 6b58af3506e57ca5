package config;

import com.briteren.android.cards.preferences.MainPreferencesActivity;

import app.ui2.CardListener;

/**
 * What a main screen shows and starts: the game activity, the settings activity, the listeners of
 * its two spinners and the drawables beside its title.
 */
public class MainScreenConfig {
    public final Class<?> gameActivityClass;
    public Class<?> menuActivityClass = MainPreferencesActivity.class;
    /** Gets the game type. */
    public final CardListener primaryListener;
    /** Gets the computer levels; may be null. */
    public final CardListener secondaryListener;
    public final int leftDrawableId;
    public final int rightDrawableId;

    public MainScreenConfig(Class<?> gameActivityClass, CardListener secondaryListener,
            CardListener primaryListener, int leftDrawableId, int rightDrawableId) {
        this.gameActivityClass = gameActivityClass;
        this.secondaryListener = secondaryListener;
        this.primaryListener = primaryListener;
        this.leftDrawableId = leftDrawableId;
        this.rightDrawableId = rightDrawableId;
    }
}
