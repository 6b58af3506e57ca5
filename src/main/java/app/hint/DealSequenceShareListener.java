/*
 * Click handler that builds a plain-text share Intent carrying a deal-sequence URL and opens the
 * system chooser. The seed comes from the EditText when it parses as a long, and otherwise from
 * the seed given at construction. The URL host uses the owner's appVariant. When no activity can
 * take the send, an ErrorDialog is shown instead.
 */
package app.hint;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.ui2.ErrorDialog;

import com.briteren.android.quavonia.R;

/**
 * Click listener that shares a link to the deal sequence.
 */
public final class DealSequenceShareListener implements View.OnClickListener {
    public final DealSequenceShareContext owner;
    public final EditText input;
    public final long seed;

    public DealSequenceShareListener(DealSequenceShareContext deal_sequence_manager,
                             EditText input,
                             long seed) {
        this.owner = deal_sequence_manager;
        this.input = input;
        this.seed = seed;
    }

    @Override
    public void onClick(View v) {
        DealSequenceShareContext shareContext = owner;
        EditText input = this.input;
        long seed = this.seed;
        long parsed = seed;
        // Text such as "42" gives seed 42; empty text or text such as "12a" throws
        // NumberFormatException and keeps the constructor seed.
        try {
            parsed = Long.parseLong(input.getText().toString());
            seed = parsed;
        } catch (NumberFormatException unused) {
            seed = parsed;
        }
        String appVariant = shareContext.appVariant;
        // %s formats the long in decimal, so a negative seed keeps its minus sign in the query
        // value.
        String url = String.format("https://%s.cardgames.example/deal_sequence?s=%s", appVariant, seed);
        String app_name = shareContext.context.getString(R.string.app_name);
        // The body string resource takes the URL as its first format argument and the app name as
        // its second.
        String share_body_text = shareContext.context.getString(R.string.deal_sequence_share_body_text, url, app_name);
        Intent sendIntent = new Intent();
        sendIntent.setAction("android.intent.action.SEND");
        sendIntent.putExtra("android.intent.extra.TEXT", share_body_text);
        sendIntent.putExtra("android.intent.extra.SUBJECT",
                shareContext.context.getString(R.string.deal_sequence_share_mail_title_text));
        sendIntent.setType("text/plain");
        boolean failed = true;
        // resolveActivity returns null when no installed app accepts ACTION_SEND for text/plain;
        // checking first avoids the ActivityNotFoundException that startActivity would throw.
        if (sendIntent.resolveActivity(shareContext.context.getPackageManager()) != null) {
            Context context = shareContext.context;
            context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.deal_sequence_share_chooser_title_text)));
            failed = false;
        }
        if (failed) {
            new ErrorDialog(shareContext.context, R.string.deal_sequence_share_failed).show2();
        }
    }
}
