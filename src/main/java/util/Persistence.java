package util;

import android.app.Activity;
import android.media.MediaPlayer;

import app.ui2.CardsApplication;
import app.ui2.SoundPlayer;

/**
 * Plays the game's sound effects (SoundPlayer.soundIds: 0 shuffle, 1 pass cards, 2 play card,
 * 3 take trick, 4 win) when the sound effects setting is on.
 */
public final class Persistence {

    private Persistence() {
    }

    public static void persist(Activity activity, int sound) {
        if (!CardsApplication.gameManager.isSoundEffects()) {
            return;
        }
        // create answers null when the sound cannot be prepared
        MediaPlayer player = MediaPlayer.create(activity, SoundPlayer.soundIds[sound]);
        if (player != null) {
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }
}
