/*
 * Holds what the deal-sequence dialog listeners share: a Context, the game view, a completion
 * callback and a variant label taken from the package name.
 */
package app.hint;

import android.content.Context;

import app.spades.GameView2;

public class DealSequenceShareContext
{
    public final Runnable onDone;
    public final Context context;
    public final GameView2 host;
    public final String appVariant;

    public DealSequenceShareContext(Context context, GameView2 gameView2, Runnable runnable)
    {
        this.context = context;
        this.host = gameView2;
        this.onDone = runnable;

        // Takes the fourth dot-separated segment of the package name; a name with fewer than four
        // segments throws ArrayIndexOutOfBoundsException.
        this.appVariant = context.getApplicationContext().getPackageName().split("\\.")[3];
    }
}
