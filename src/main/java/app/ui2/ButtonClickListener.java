/*
 * Dispatches button clicks for four screens through one listener type. The constructor used fixes
 * a kind from 0 to 3 and the target, and onClick casts the target back by kind. The game-over case
 * here calls dismiss with false, whereas kind 0 of ActionClickListener2 passes true.
 */
package app.ui2;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.game.HandScoreFragment;

import com.briteren.android.cards.calnolin.CalnoLinFragment;

public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ButtonClickListener(final GameOverFragment target) {
        this.kind = 0;
        this.target = target;
    }

    public ButtonClickListener(final LastTrickDialogFragment target) {
        this.kind = 1;
        this.target = target;
    }

    public ButtonClickListener(final CalnoLinFragment target) {
        this.kind = 2;
        this.target = target;
    }

    public ButtonClickListener(final HandScoreFragment target) {
        this.kind = 3;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                final GameOverFragment fragment = (GameOverFragment) this.target;
                fragment.dismiss(false);
                break;
            }
            case 1: {
                final LastTrickDialogFragment fragment = (LastTrickDialogFragment) this.target;
                FragmentManager fm = fragment.getFragmentManager();
                // Without a fragment manager nothing is removed and the click has no effect.
                if (fm != null) {
                    FragmentTransaction ft = fm.beginTransaction();
                    // Removal runs in a fresh transaction that is committed at once; nothing is
                    // added to the back stack, so Back does not bring the fragment back.
                    ft.remove(fragment);
                    ft.commit();
                }
                break;
            }
            // Kind 2 only advances the CalnoLin fragment; any state change is made by goForward
            // itself.
            case 2: {
                final CalnoLinFragment fragment = (CalnoLinFragment) this.target;
                fragment.goForward();
                break;
            }
            case 3: {
                final Fragment fragment = (HandScoreFragment) this.target;
                // The review request is forwarded only when the activity and the parent fragment are
                // non-null; the parent must implement HandScoreListener.
                if (fragment.getActivity() != null && fragment.getParentFragment() != null) {
                    ((HandScoreFragment.HandScoreListener) fragment.getParentFragment()).onReviewRequested();
                }
                break;
            }
        }
    }
}
