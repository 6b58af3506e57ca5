/*
 * Shows the statistics screen. onCreate inflates the layout, sets the toolbar as action bar with
 * an up arrow and starts a background load that fills a Summary through a DeferredRunnable. The up
 * arrow, the exit item and the back key all finish the activity; the clear item first asks for
 * confirmation. formatScore picks decimal places by the size of the score.
 */
package com.briteren.android.quavonia;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.dispatch.DeferredRunnable;
import app.game.CancelDialogListener;

import com.briteren.android.cards.BaseCardsActivity;

import java.text.NumberFormat;

import app.ui2.ConfirmDialogClickListener;

public class StatisticsActivity extends BaseCardsActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set from getRequestDelay(false) when each load starts.
     */
    public long loadStartTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_prompt_partnership);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        fitSpinnerToToolbar(toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here arrives as android.R.id.home, which onOptionsItemSelected
        // treats the same as exit.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs last, after the layout and toolbar exist.
        loadStatistics();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.statistics_activity, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key after finishing, so the superclass never sees it.
        if (keyCode ==  KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
            case R.id.action_exit:
                finish();
                return true;
            case R.id.action_clear_statistics:
                // The dialog is not cancelable, so the user must choose: yes goes to a
                // ConfirmDialogClickListener bound to this activity, no to the shared
                // CancelDialogListener instance.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.statistics_dialog_clear_statistics_confirmation_alert_title);
                builder.setMessage(R.string.statistics_dialog_clear_statistics_confirmation_alert_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.statistics_dialog_clear_statistics_confirmation_alert_yes, new ConfirmDialogClickListener(this))
                        .setNegativeButton(R.string.statistics_dialog_clear_statistics_confirmation_alert_no, CancelDialogListener.INSTANCE);
                AlertDialog alert = builder.create();
                alert.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Fewer decimals for larger scores: 12.345 gives "12", 3.456 gives "3.5", 0.456 gives "0.46".
     * Negative scores fall into the two-decimal case, and separators follow the default locale.
     */
    public final String formatScore(float score) {
        NumberFormat format = NumberFormat.getNumberInstance();
        if (score >= 10f) {
            format.setMaximumFractionDigits(0);
        } else if (score >= 1f) {
            format.setMaximumFractionDigits(1);
        } else {
            format.setMaximumFractionDigits(2);
        }
        return format.format(score);
    }

    /**
     * Holds the loaded figures, split by team, with every field starting at zero; activity keeps a
     * reference to the enclosing activity for whoever fills it.
     */
    public class Summary {
        public final StatisticsActivity activity = StatisticsActivity.this;
        public int dealCount;
        public float handAverageNorthSouth;
        public float handAverageEastWest;
        public int gamesPlayed;
        public int gamesWon;
        public float gameAverageNorthSouth;
        public float gameAverageEastWest;
        public float northSouthAverage;
        public float eastWestAverage;
        public int northSouthWins;
        public int eastWestWins;
        public float northSouthWinRate;
        public float eastWestWinRate;
    }

    public final void loadStatistics() {
        final Summary summary = new Summary();
        loadStartTime = getRequestDelay(false);
        // Each call starts a fresh thread, so calling it twice runs two loads into two separate
        // Summary objects.
        Thread thread = new Thread(new DeferredRunnable(this, summary));
        thread.start();
    }

}
