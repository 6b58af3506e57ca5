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

public class ClaimPromptDialog extends Fragment {
    public static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(ClaimPromptDialog.class);
    public static String argName = "ARG_NAME";

    /**
     * Shared by both buttons: accept reports true, reject false. The fragment is removed before
     * the callback runs, and the parent fragment must implement ClaimPromptCallback or the cast fails.
     */
    public static void dismissWithResult(final ClaimPromptDialog frag, final boolean result) {
        log.debug("doDismiss");
        // If the activity or the parent fragment is null the result is dropped and the fragment stays; only a log line is
        // written.
        if (frag.getActivity() != null && frag.getParentFragment() != null) {
            log.debug("doDismiss - result {}", result);
            // remove this fragment, then report the result to the target fragment
            FragmentManager fm = frag.getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(frag);
            ft.commit();
            ((ClaimPromptCallback) frag.getParentFragment()).onResult(result);
        } else {
            log.debug("onDismiss - activity null finishing? skipping callback.");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.debug("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.claim_prompt_dialog, container, false);

        // The name stored under argName fills the claim_claims title.
        String name = getArguments().getString(argName);
        String dialogTitle = getResources().getString(R.string.claim_claims, name);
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
    public void onDestroy() {
        super.onDestroy();
        log.debug("onDestroy");
    }

    public interface ClaimPromptCallback {
        void onResult(boolean result);
    }
}
