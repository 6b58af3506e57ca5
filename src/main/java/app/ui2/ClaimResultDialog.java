/*
 * Shows whether a claim was accepted or rejected and waits for the player to dismiss it. onCreate
 * reads the outcome from the fragment arguments, and onCreateView picks the matching title and
 * wires one dismiss listener. That listener removes the fragment and then tells the parent
 * fragment through ClaimResultCallback.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.hint.DebouncedClickListener;

import com.briteren.android.quavonia.R;

public class ClaimResultDialog extends Fragment {
    public static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(ClaimResultDialog.class);

    /**
     * Overwritten in onCreate from the arguments, so the initial true is only seen before onCreate
     * runs.
     */
    public boolean accepted = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.debug("onCreate");

        // Bundle.getBoolean gives false for a missing key, so without "accepted" in the arguments the title
        // reads rejected despite the true default.
        accepted = getArguments().getBoolean("accepted");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.debug("onCreateView");

        View root = inflater.inflate(R.layout.claim_result_dialog, container, false);

        int title = accepted ? R.string.claim_accepted : R.string.claim_rejected;
        ((TextView)root.findViewById(R.id.claim_result_title2)).setText(title);

        // One listener serves both the root view and the continue button, so tapping anywhere on
        // the dialog dismisses it the same way.
        DebouncedClickListener dismiss = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Fragment me = ClaimResultDialog.this;
                // remove this fragment, then notify the target fragment
                FragmentManager fm = me.getFragmentManager();
                // The removal comes before the checks below, so the dialog closes even when the
                // parent is not told.
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(me);
                ft.commit();
                // The parent fragment must implement ClaimResultCallback, or the cast throws.
                if (me.getActivity() != null && me.getParentFragment() != null) {
                    ((ClaimResultCallback)me.getParentFragment()).onDismissed();
                } else {
                    log.debug("onDismiss - activity null finishing? skipping callback.");
                }
            }
        };

        root.setOnClickListener(dismiss);
        root.findViewById(R.id.claim_result_continue).setOnClickListener(dismiss);

        return root;
    }

    public interface ClaimResultCallback {
        void onDismissed();
    }
}
