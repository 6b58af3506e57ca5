/*
 * Handles clicks on numbered rows in three lists; the constructor fixes a kind and the row's
 * position, and onClick casts the target back by kind. Kind 0 checks a radio button in the
 * save-rules form, kind 1 applies a color and closes its dialog, and kind 2 marks an image as the
 * only selection and closes its dialog.
 */
package app.ui2;

import android.view.View;

import com.briteren.android.cards.SaveRulesDialogHelper;

import dialog.ColorListDialogFragment;
import dialog.ImageListDialogFragment;

public final class IndexClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final int position;

    public IndexClickListener(final SaveRulesDialogHelper form, int position) {
        this.kind = 0;
        this.target = form;
        this.position = position;
    }

    public IndexClickListener(final ColorListDialogFragment.ColorListAdapter target,
                       int position) {
        this.kind = 1;
        this.target = target;
        this.position = position;
    }

    public IndexClickListener(final ImageListDialogFragment.ImageListAdapter target,
                       int position) {
        this.kind = 2;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                final SaveRulesDialogHelper form = (SaveRulesDialogHelper) this.target;
                int position = this.position;
                form.checkRadioButton(position);
                break;
            }
            case 1: {
                final ColorListDialogFragment.ColorListAdapter adapter = (ColorListDialogFragment.ColorListAdapter) this.target;
                int position = this.position;
                adapter.fragment.applySelection(position);
                adapter.fragment.getDialog().dismiss();
                break;
            }
            case 2: {
                final ImageListDialogFragment.ImageListAdapter adapter = (ImageListDialogFragment.ImageListAdapter) this.target;
                int position = this.position;
                // only the clicked item stays selected
                for (int idx = 0; idx < adapter.items.size(); idx++) {
                    if (idx == position) {
                        adapter.items.get(idx).selected = true;
                    } else {
                        adapter.items.get(idx).selected = false;
                    }
                }
                // The dialog closes only after the flags are set, whichever item was clicked.
                adapter.fragment.getDialog().dismiss();
                break;
            }
        }
    }
}
