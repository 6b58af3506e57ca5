package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.a_2;
import androidx.fragment.app.k_2;
import androidx.fragment.app.q_2;

import app.hint.DebouncedClickListener;

import com.briteren.android.quavonia.R;

public class ClaimResultDialog extends k_2 {
    public static final ab.b_2 log = ab.c_2.c(ClaimResultDialog.class);

    public boolean accepted = true;

    @Override
    public void S(Bundle savedInstanceState) {
        super.S(savedInstanceState);
        log.y("onCreate");

        // Bundle.getBoolean gives false for a missing key, so without "accepted" in s the title
        // reads rejected despite the true default.
        accepted = s.getBoolean("accepted");
    }

    @Override
    public View U(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.y("onCreateView");

        View root = inflater.inflate(R.layout.claim_result_dialog, container, false);

        int title = accepted ? R.string.claim_accepted : R.string.claim_rejected;
        ((TextView)root.findViewById(R.id.claim_result_title2)).setText(title);

        DebouncedClickListener dismiss = new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                k_2 me = ClaimResultDialog.this;
                // remove this fragment, then notify the target fragment
                q_2 fm = me.E;
                a_2 ft = new a_2(fm);
                ft.n(me);
                ft.c();
                // The fragment is already removed above, so it goes away even when this callback
                // is skipped.
                if (me.q() != null && me.H != null) {
                    ((ClaimResultCallback)me.H).onDismissed();
                } else {
                    log.y("onDismiss - activity null finishing? skipping callback.");
                }
            }
        };

        // Tapping anywhere on the root, not only the continue button, dismisses.
        root.setOnClickListener(dismiss);
        root.findViewById(R.id.claim_result_continue).setOnClickListener(dismiss);

        return root;
    }

    public interface ClaimResultCallback {
        void onDismissed();
    }
}
