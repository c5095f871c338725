/*
 * Click handler for the season error dialog's buttons, created by DialogShowListener with action 0
 * for the positive button and 1 for the negative.
 */
package apiary.storage;

import android.view.View;

import androidx.navigation.Navigation;

import net.melsalix.apiarymanager.R;

/**
 * Action 0 navigates to the seasons destination through nav_host_fragment and dismisses the
 * dialog. Any other action dismisses.
 */
public final class ErrorDialogListener implements View.OnClickListener {
    public final ErrorSeasonDialogFragment dialogFragment;

    public ErrorDialogListener(ErrorSeasonDialogFragment dialogFragment, int action) {
        this.dialogFragment = dialogFragment;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // The controller is found through the activity's nav_host_fragment, and the dialog
                // is dismissed only after navigate returns.
                Navigation.findNavController(this.dialogFragment.requireActivity(), R.id.nav_host_fragment).navigate(R.id.nav_seasons, null, null);
                this.dialogFragment.dialog.dismiss();
                break;

            default:
                this.dialogFragment.dialog.dismiss();
                break;

        }
    }

    public final int action;
}
