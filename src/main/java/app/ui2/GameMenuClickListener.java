/*
 * Click handler for the main activity's game menu. Mode 0 builds and shows the dialog for saving
 * custom game rules. The dialog fields are filled from the stored custom options and wired to
 * listeners that share one helper. Any other mode starts a new game and asks for confirmation
 * first when a saved game exists.
 */
package app.ui2;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.briteren.android.cards.AbstractMainActivity;
import com.briteren.android.cards.AppPreferences;
import com.briteren.android.cards.SaveRulesDialogHelper;
import com.briteren.android.quavonia.R;

import java.util.Objects;

public final class GameMenuClickListener implements View.OnClickListener {
  public final int mode;
  public final AbstractMainActivity activity;

  public GameMenuClickListener(AbstractMainActivity activity, int i) {
    this.mode = i;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    switch (this.mode) {
      case 0:
        AbstractMainActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // The helper holds the inflated view and the dialog. Every listener created below gets the
        // same helper and reaches the form through it.
        SaveRulesDialogHelper helper = new SaveRulesDialogHelper();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.save_custom_game_rules_dialog_title);
        builder.setPositiveButton(R.string.generic_ok, new CustomGameConfirmListener(helper, activity));
        builder.setNegativeButton(R.string.generic_cancel, NoOpListener.INSTANCE);
        // The view must be set before the loops below, which find every field through helper.view.
        helper.view = LayoutInflater.from(activity).inflate(R.layout.save_custom_game_rule_settings_dialog, null);
        builder.setView(helper.view);
        AppPreferences.CustomOptionMap opt = CardsApplication.gameManager.getCustomOptions();
        // Custom option slots are numbered from 1
        for (int i = 0; i < SaveRulesDialogHelper.editTextIds.length; i++) {
          ((EditText) helper.view.findViewById(SaveRulesDialogHelper.editTextIds[i])).setText(opt.getCustomOption(1 + i).displayName);
        }
        // Each radio button gets its own index, so a click can tell the helper which slot was
        // chosen.
        for (int i = 0; i < SaveRulesDialogHelper.radioButtonIds.length; i++) {
          ((RadioButton) helper.view.findViewById(SaveRulesDialogHelper.radioButtonIds[i])).setOnClickListener(new IndexClickListener(helper, i));
        }
        for (int i = 0; i < SaveRulesDialogHelper.editTextIds.length; i++) {
          EditText edit = (EditText) helper.view.findViewById(SaveRulesDialogHelper.editTextIds[i]);
          // Each text field gets a focus listener that knows its index, plus a watcher that reacts
          // to text changes through the helper.
          edit.setOnFocusChangeListener(new FormFocusListener(helper, i));
          edit.addTextChangedListener(new OkButtonTextWatcher(helper));
        }
        // The first slot starts selected.
        helper.checkRadioButton(0);
        // The dialog is stored on the helper before it is shown, so the listeners can reach it
        // once the user interacts.
        helper.dialog = builder.create();
        helper.dialog.show();
        return;
      default:
        AbstractMainActivity activity2 = this.activity;
        // Cleared on both paths below, whether or not a confirmation is shown.
        activity2.dealSequenceId = null;
        // A stored "gameJson" preference means a saved game exists, so the user must confirm
        // before it is replaced. Otherwise the saved game is cleared at once.
        if (CardsApplication.gameManager.hasPreference("gameJson")) {
          AlertDialog.Builder builder2 = new AlertDialog.Builder(activity2);
          builder2.setTitle(R.string.main_activity_new_game_title);
          builder2.setMessage(R.string.main_activity_new_game_message);
          builder2.setCancelable(false).setPositiveButton(R.string.generic_yes, new ConfirmDialogClickListener(activity2)).setNegativeButton(R.string.generic_no, EmptyDialogClickListener.INSTANCE);
          AlertDialog alert = builder2.create();
          // Not cancelable on both the builder and the dialog, so the back key cannot close it and
          // the user must answer yes or no.
          alert.setCancelable(false);
          alert.show();
          return;
        }
        activity2.clearSavedGame();
        return;
    }
  }
}
