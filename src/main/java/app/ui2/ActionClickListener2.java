/*
 * Routes view clicks for five different screens through one listener class. Each constructor
 * stores its target and a numeric kind, and onClick switches on that kind, casts the target back
 * and performs that screen's action. Kind and target are fixed at construction, so one instance
 * always serves the same target.
 */
package app.ui2;

import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.briteren.android.cards.layout.CardView;
import com.briteren.android.cards.layout.HandLayout;
import com.briteren.android.cards.layout.PlayFragment;
import com.briteren.android.quavonia.R;

import dialog.PlayerLevelsDialogFragment;

import java.util.ArrayList;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener2(final GameOverFragment target) {
        this.kind = 0;
        this.target = target;
    }

    public ActionClickListener2(final PlayLogFragment target) {
        this.kind = 1;
        this.target = target;
    }

    public ActionClickListener2(final HandLayout target) {
        this.kind = 2;
        this.target = target;
    }

    public ActionClickListener2(final PlayFragment target) {
        this.kind = 3;
        this.target = target;
    }

    public ActionClickListener2(final PlayerLevelsDialogFragment target) {
        this.kind = 4;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                final GameOverFragment fragment = (GameOverFragment) this.target;
                fragment.dismiss(true);
                break;
            }
            // The play-log fragment removes itself from the manager that holds it; no callback is
            // made.
            case 1: {
                final Fragment fragment = (PlayLogFragment) this.target;
                FragmentManager fm = fragment.getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                ft.commit();
                break;
            }
            case 2: {
                final HandLayout handLayout = (HandLayout) this.target;
                HandLayout.LOG.debug("clicked on {}", ((CardView) view).getCard());
                // With a limit of one, all selections are cleared before the clicked card is
                // selected, so a click moves the single selection. With a higher limit the click
                // toggles the card, and with a limit of zero or below the selection is left as is.
                if (handLayout.maxCardsToSelect == 1) {
                    handLayout.setSelectedCards(new ArrayList<>());
                    ((CardView) view).setCardSelected(true);
                } else if (handLayout.maxCardsToSelect > 0) {
                    ((CardView) view).setCardSelected(!handLayout.getSelectedCards().contains(((CardView) view).getCard()));
                }
                // The listener hears the full current selection after every click, even when the
                // limit left it unchanged.
                if (handLayout.selectCardsListener != null) {
                    handLayout.selectCardsListener.onSelection(handLayout.getSelectedCards());
                }
                break;
            }
            case 3: {
                final PlayFragment playFragment = (PlayFragment) this.target;
                playFragment.trickDismissTask.run();
                break;
            }
            case 4: {
                final PlayerLevelsDialogFragment fragment = (PlayerLevelsDialogFragment) this.target;
                final CheckBox sameLevelMode = fragment.rootView.findViewById(R.id.custom_level_dialog_same_level_check_box);
                final boolean mode = sameLevelMode.isChecked();
                int position;
                int i;
                // Both branches make all five spinners equal. When the box is checked every
                // spinner takes the position of spinner 0, otherwise every spinner takes the
                // position of spinner 4: positions 2,0,1,3,1 become all 2 when checked and all 1
                // when not.
                if (mode) {
                    position = fragment.getSpinner(0).getSelectedItemPosition();
                    for (i = 0; i < 5; i++) {
                        fragment.getSpinner(i).setSelection(position);
                    }
                } else {
                    position = fragment.getSpinner(4).getSelectedItemPosition();
                    for (i = 0; i < 5; i++) {
                        fragment.getSpinner(i).setSelection(position);
                    }
                }
                // The mode is stored only after the spinners have been aligned.
                fragment.setSameLevelMode(mode);
                break;
            }
        }
    }
}
