/*
 * Ties a text field in the save-rules form to its radio button: when the field gains focus, the
 * radio button at the same index is checked, and losing focus does nothing.
 */
package app.ui2;

import android.view.View;

import com.briteren.android.cards.SaveRulesDialogHelper;

public final class FormFocusListener implements View.OnFocusChangeListener {
    public final SaveRulesDialogHelper form;
    public final int index;

    public FormFocusListener(final SaveRulesDialogHelper form, int index) {
        this.form = form;
        this.index = index;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        final SaveRulesDialogHelper form = this.form;
        int index = this.index;
        if (hasFocus) {
            form.checkRadioButton(index);
        }
    }
}
