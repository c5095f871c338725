/*
 * Wires button click handlers into dialogs once they are shown. Each constructor stores its dialog
 * fragment in owner with a kind code, and onShow casts owner back and sets listeners on the built
 * AlertDialog's buttons. This is done in onShow because the buttons exist only after the dialog is
 * shown. A listener set directly on a button replaces the default one that dismisses the dialog on
 * every click, so the handlers can keep the dialog open when input is invalid.
 */
package apiary.storage;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;

import android.content.DialogInterface;
import android.widget.Button;

import app.inspection.InspectionCategoryDialog;
import apiary.records.DecimalInputDialog;
import apiary.records.IntegerInputDialog;
import apiary.records.RangedInputDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    /**
     * owner and kind are final and set together, so each cast in onShow matches its constructor.
     */
    public final Object owner;

    public DialogShowListener(NewApiaryDialogFragment dialogFragment) {
        kind = 0;
        owner = dialogFragment;
    }

    public DialogShowListener(ErrorSeasonDialogFragment dialogFragment) {
        kind = 1;
        owner = dialogFragment;
    }

    public DialogShowListener(SelectApiaryDialogFragment dialogFragment) {
        kind = 2;
        owner = dialogFragment;
    }

    public DialogShowListener(IntegerInputDialog dialogFragment) {
        kind = 3;
        owner = dialogFragment;
    }

    public DialogShowListener(DecimalInputDialog dialogFragment) {
        kind = 4;
        owner = dialogFragment;
    }

    public DialogShowListener(RangedInputDialog dialogFragment) {
        kind = 5;
        owner = dialogFragment;
    }

    public DialogShowListener(InspectionCategoryDialog categoryDialog) {
        kind = 6;
        owner = categoryDialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        switch(kind) {
            case 0:
                NewApiaryDialogFragment dialogFragment = (NewApiaryDialogFragment) owner;
                // The builder gave these buttons null listeners, and they get their real handlers
                // here: the positive button with action 0, the negative with action 1.
                Button btnPos = dialogFragment.dialog.getButton(BUTTON_POSITIVE);
                Button btnNeg = dialogFragment.dialog.getButton(BUTTON_NEGATIVE);

                btnPos.setOnClickListener(new DialogButtonListener(dialogFragment, 0));
                btnNeg.setOnClickListener(new DialogButtonListener(dialogFragment, 1));
                break;

            case 1:
                ErrorSeasonDialogFragment errorDialog = (ErrorSeasonDialogFragment) owner;
                Button errorPositive = errorDialog.dialog.getButton(BUTTON_POSITIVE);
                Button errorNegative = errorDialog.dialog.getButton(BUTTON_NEGATIVE);

                errorPositive.setOnClickListener(new ErrorDialogListener(errorDialog, 0));
                errorNegative.setOnClickListener(new ErrorDialogListener(errorDialog, 1));
                break;

            case 2:
                SelectApiaryDialogFragment selectApiaryDialog = (SelectApiaryDialogFragment) owner;
                // Only the positive button is wired, because the select dialog is built without a
                // negative one.
                Button okButton = selectApiaryDialog.dialog.getButton(BUTTON_POSITIVE);

                okButton.setOnClickListener(new DialogActionListener(selectApiaryDialog));
                break;

            case 3:
                // The three amount dialogs all use DialogActionListener, and the constructor
                // overload picks the save path for each dialog's type.
                Button btnSave = ((IntegerInputDialog) owner).dialog.getButton(BUTTON_POSITIVE);
                btnSave.setOnClickListener(new DialogActionListener((IntegerInputDialog) owner));
                break;

            case 4:
                Button decimalSave = ((DecimalInputDialog) owner).dialog.getButton(BUTTON_POSITIVE);
                decimalSave.setOnClickListener(new DialogActionListener((DecimalInputDialog) owner));
                break;

            case 5:
                Button rangedSave = ((RangedInputDialog) owner).dialog.getButton(BUTTON_POSITIVE);
                rangedSave.setOnClickListener(new DialogActionListener((RangedInputDialog) owner));
                break;

            default:
                // Kind 6 reaches this branch. The shown DialogInterface is passed to the click
                // listener together with the fragment.
                InspectionCategoryDialog fragment = (InspectionCategoryDialog) owner;
                Button btnAdd = fragment.dialog.getButton(BUTTON_POSITIVE);
                btnAdd.setOnClickListener(new ActionClickListener(fragment, dialog));
                break;

        }
    }

    public final int kind;
}
