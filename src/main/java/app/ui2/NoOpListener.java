/*
 * A shared listener for dialog buttons that need no action of their own; onClick ignores its
 * arguments.
 */
package app.ui2;

import android.content.DialogInterface;

public final class NoOpListener implements DialogInterface.OnClickListener {
    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        // Do nothing
    }
}
