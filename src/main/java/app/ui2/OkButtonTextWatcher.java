/*
 * Keeps the save-rules dialog's positive button in step with its text field, rechecked on every
 * change.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import com.briteren.android.cards.SaveRulesDialogHelper;

public class OkButtonTextWatcher implements TextWatcher {
    public final SaveRulesDialogHelper form;

    public OkButtonTextWatcher(SaveRulesDialogHelper form) {
        this.form = form;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final SaveRulesDialogHelper form = this.form;
        // Any character counts, spaces included: typing a single space enables the button, and
        // clearing the field disables it.
        boolean hasText = s.toString().length() > 0;
        // enable the positive button only when a name has been entered
        form.dialog.getButton(-1).setEnabled(hasText);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
