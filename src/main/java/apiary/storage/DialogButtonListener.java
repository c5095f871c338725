/*
 * Handles the two buttons of the new-apiary dialog. Action 0 sends the trimmed title and address
 * to the callback's insertApiary and refuses an empty title; any other action calls the callback's
 * close and dismisses the dialog.
 */
package apiary.storage;

import android.text.TextUtils;
import android.view.View;

import net.melsalix.apiarymanager.R;

public final class DialogButtonListener implements View.OnClickListener {
    public final NewApiaryDialogFragment dialogFragment;

    public DialogButtonListener(NewApiaryDialogFragment dialogFragment, int action) {
        this.dialogFragment = dialogFragment;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                NewApiaryDialogFragment fragment = this.dialogFragment;
                // The dialog is not dismissed here. insertApiary receives it, and an empty title
                // leaves it open with an error.
                if (!TextUtils.isEmpty(fragment.titleInput.getText())) {
                    fragment.callback.insertApiary(fragment.titleInput.getText().toString().trim(),
                            fragment.addressInput.getText().toString().trim(), fragment.dialog, false);
                } else {
                    fragment.titleInput.setError(fragment.getString(R.string.required_empty));
                }
                break;

            default:
                NewApiaryDialogFragment closingFragment = this.dialogFragment;
                closingFragment.callback.close();
                closingFragment.dialog.dismiss();
                break;

        }
    }

    /**
     * Fixed per instance. DialogShowListener creates one with 0 for the positive button and one
     * with 1 for the negative.
     */
    public final int action;
}
