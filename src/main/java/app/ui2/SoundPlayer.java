/*
 * Holds what sound playback uses: five raw sound resource ids, the context, and the shared
 * preferences read from CardsApplication.gameManager when constructed. It also keeps a MediaPlayer
 * field, which starts null.
 */
package app.ui2;

import android.content.Context;
import android.media.MediaPlayer;

import com.briteren.android.cards.AppPreferences;
import com.briteren.android.quavonia.R;

public class SoundPlayer {

    public static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(SoundPlayer.class);

    public static int[] soundIds = {
            R.raw.shuffle,
            R.raw.pass_cards,
            R.raw.play_card,
            R.raw.take_trick,
            R.raw.win,
    };

    public final Context context;
    public final AppPreferences game;

    public MediaPlayer player;


    public SoundPlayer(Context context) {
        this.context = context;
        // The preferences are read once here, so later replacement of CardsApplication.gameManager
        // is not seen.
        game = CardsApplication.gameManager;
    }




}
