/*
 * Serves as the button listener for several dialogs: each constructor stores its owner with a mode
 * number, and onClick casts the owner back by that number to close it. For a HiveSelectDialog that
 * isn't read-only, the selected ids are reported to its listener before it closes.
 */
package app.dialogs;

import android.content.DialogInterface;

import apiary.records.DecimalInputDialog;
import apiary.records.IntegerInputDialog;
import apiary.records.RangedInputDialog;
import apiary.records.RecordsDialogFragment;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    // tells which constructor was used and so how the owner is closed
    public final int mode;
    public final Object owner;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
            case 0:
                HiveSelectDialog dialog = (HiveSelectDialog) owner;
                // Read-only dialogs close without calling the listener.
                if (!dialog.readOnly) {
                    // The ids go out first, then onSelectionDone, and both calls come before the
                    // dialog is dismissed.
                    dialog.listener.onHivesSelected(dialog.selectedIds);
                    dialog.listener.onSelectionDone();
                }
                dialogInterface.dismiss();
                break;
            // These three owners are closed through the dialog held in their dialog field.
            case 1: ((IntegerInputDialog)owner).dialog.dismiss(); break;
            case 2: ((DecimalInputDialog)owner).dialog.dismiss(); break;
            case 3: ((RangedInputDialog)owner).dialog.dismiss(); break;
            case 4:
                RecordsDialogFragment recordsDialog = (RecordsDialogFragment)owner;
                recordsDialog.dismiss();
                break;
        }
    }

    public DialogDismissListener(HiveSelectDialog owner) {
        this.mode = 0;
        this.owner = owner;
    }

    public DialogDismissListener(IntegerInputDialog owner) {
        this.mode = 1;
        this.owner = owner;
    }

    public DialogDismissListener(DecimalInputDialog owner) {
        this.mode = 2;
        this.owner = owner;
    }

    public DialogDismissListener(RangedInputDialog owner) {
        this.mode = 3;
        this.owner = owner;
    }

    public DialogDismissListener(RecordsDialogFragment owner) {
        this.mode = 4;
        this.owner = owner;
    }
}
