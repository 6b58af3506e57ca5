/*
 * Hosts the review screen: reads parcelable review data from the launching intent and passes it,
 * under the same key, as arguments to a game fragment created through CardsApplication. When that
 * data is absent it shows an error dialog instead. The toolbar's up arrow, the exit menu item and
 * the back key all close the activity with finish().
 */
package com.briteren.android.cards.calnolin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.dispatch.SwitchRunnable;

import com.briteren.android.cards.BaseCardsActivity;
import com.briteren.android.quavonia.R;

import app.ui2.CardsApplication;
import app.ui2.ErrorDialog;

/**
 * Activity hosting the play review fragment
 */
public class CalnoLinActivity extends BaseCardsActivity {
    public static final Logger LOG4 = LoggerFactory.getLogger(CalnoLinActivity.class);

    @Override
    public final String getLogTag() {
        return "CalnoLinActivity: ";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.play_activity);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        fitSpinnerToToolbar(toolbar);
        setSupportActionBar(toolbar);

        // setSupportActionBar has just installed the toolbar, so the action bar is present here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Uses the same tag as the add below, so when a recreated activity's fragment manager has
        // already restored the fragment, a second copy is not added.
        boolean fragmentExists = getSupportFragmentManager().findFragmentByTag("PLAY_REVIEW_FRAGMENT_TAG") != null;
        LOG4.info("onCreate savedInstanceState {} fragmentExists {}", savedInstanceState != null, fragmentExists);

        // A fresh launch, or a restore that lacks the fragment, builds the fragment from the
        // intent again.
        if (savedInstanceState == null || !fragmentExists) {
            final Parcelable calnoLinData;

            final Intent activityIntent = getIntent();
            // With no intent or no extras the data stays null and the error branch runs.
            if (activityIntent != null && activityIntent.getExtras() != null) {
                calnoLinData = activityIntent.getExtras().getParcelable("ARGUMENT_PARCELABLE_PLAY_REVIEW_DATA");
            } else {
                calnoLinData = null;
            }

            if (calnoLinData != null) {
                final Bundle frgArguments = new Bundle();
                frgArguments.putParcelable("ARGUMENT_PARCELABLE_PLAY_REVIEW_DATA", calnoLinData);
                final Fragment mainFragment = CardsApplication.instance.createGameFragment();
                mainFragment.setArguments(frgArguments);

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.add(R.id.play_fragment_container, mainFragment, "PLAY_REVIEW_FRAGMENT_TAG");
                fragmentTransaction.commit();
            } else {
                // Nothing is added to the container in this branch; the dialog reports the parse
                // error instead.
                ErrorDialog errorDialog = new ErrorDialog(this, R.string.generic_file_parse_error, new SwitchRunnable(this));
                errorDialog.show2();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.play_review_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // Both the up arrow and the exit item end the activity rather than navigating to a parent
        // screen.
        if (id == android.R.id.home || id == R.id.action_exit) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and finishes the activity directly, so super never receives it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
