package apiary.storage;

import android.view.View;

import androidx.navigation.r_2;

import net.melsalix.apiarymanager.R;

/**
 * Action 0 navigates to the seasons destination through nav_host_fragment without dismissing the
 * dialog here. Any other action dismisses.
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
                int id = R.id.nav_seasons;
                r_2.a(this.dialogFragment.k0(), R.id.nav_host_fragment).f(id, null, null);
                break;

            default:
                this.dialogFragment.dialog.dismiss();
                break;

        }
    }

    public final int action;
}
