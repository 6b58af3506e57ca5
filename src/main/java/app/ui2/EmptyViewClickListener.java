/*
 * Stateless view click handler that does nothing; attaching it still makes the view clickable, so
 * it consumes taps.
 */
package app.ui2;

import android.view.View;

import org.slf4j.Logger;

public final class EmptyViewClickListener implements View.OnClickListener {
  public static final EmptyViewClickListener INSTANCE = new EmptyViewClickListener();

  @Override
  public final void onClick(final View v) {
    Logger logger = LastTrickDialogFragment.LOGGER;
  }
}
