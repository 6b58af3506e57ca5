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

public class ClaimPromptDialog extends k_2 {
    public static final ab.b_2 log = ab.c_2.c(ClaimPromptDialog.class);
    public static String argName = "ARG_NAME";

    /**
     * Shared by both buttons: accept reports true, reject false. The fragment is removed before
     * the callback runs, and H must implement ClaimPromptCallback or the cast fails.
     */
    public static void dismissWithResult(final ClaimPromptDialog frag, final boolean result) {
        log.y("doDismiss");
        // If q() or H is null the result is dropped and the fragment stays; only a log line is
        // written.
        if (frag.q() != null && frag.H != null) {
            log.D("doDismiss - result {}", result);
            // remove this fragment, then report the result to the target fragment
            q_2 fm = frag.E;
            a_2 ft = new a_2(fm);
            ft.n(frag);
            ft.c();
            ((ClaimPromptCallback) frag.H).onResult(result);
        } else {
            log.y("onDismiss - activity null finishing? skipping callback.");
        }
    }


    @Override
    public void S(Bundle savedInstanceState) {
        super.S(savedInstanceState);
        log.y("onCreate");
    }

    @Override
    public View U(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.claim_prompt_dialog, container, false);

        // The name stored under argName fills the claim_claims title.
        String name = s.getString(argName);
        String dialogTitle = G().getString(R.string.claim_claims, name);
        ((TextView) root.findViewById(R.id.claim_prompt_title)).setText(dialogTitle);

        root.findViewById(R.id.claim_prompt_accept).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismissWithResult(ClaimPromptDialog.this, true);
            }
        });

        root.findViewById(R.id.claim_prompt_reject).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismissWithResult(ClaimPromptDialog.this, false);
            }
        });

        return root;
    }

    @Override
    public void V() {
        Q = true;
        log.y("onDestroy");
    }

    public interface ClaimPromptCallback {
        void onResult(boolean result);
    }
}
