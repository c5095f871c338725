/*
 * The three constants carry kinds 0, 1 and 2 and can be passed wherever a
 * DialogInterface.OnClickListener is expected.
 */
package apiary.storage;

import android.content.DialogInterface;

/**
 * Click listener that only dismisses the dialog; the constants mark the screen it is used for.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener
{
    public static final DialogDismissListener SPINNER_DISMISS = new DialogDismissListener(0);
    public static final DialogDismissListener APIARY_DISMISS = new DialogDismissListener(1);
    public static final DialogDismissListener MAINTENANCE_DISMISS = new DialogDismissListener(2);

    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every branch dismisses, so neither kind nor the pressed button index changes the result.
        // A kind other than 0 or 1 falls to default.
        switch (kind) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
