/*
 * Back-arrow handler for LastTrickDialogFragment: it moves currentIndex back by one and redraws
 * through showTrick on the stored root view, and does nothing once index 0 is reached.
 */
package app.ui2;

import android.view.View;

public final class PreviousTrickClickListener implements View.OnClickListener {
  public final LastTrickDialogFragment owner;

  public final View view;

  @Override
  public final void onClick(final View v) {
    LastTrickDialogFragment fragment = owner;
    View trickView = view;
    int index = fragment.currentIndex;
    if (index > 0) {
      fragment.currentIndex = index - 1;
      fragment.showTrick(trickView);
    }
  }

  public PreviousTrickClickListener(LastTrickDialogFragment arg1, View arg2) {
    owner = arg1;
    view = arg2;
  }
}
