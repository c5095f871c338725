/*
 * Dialog button handler that only dismisses its dialog; the two shared instances differ just in
 * their kind.
 */
package app.records.ui;

import android.content.DialogInterface;

import net.melsalix.apiarymanager.records.FeedingRecordsFragment;
import net.melsalix.apiarymanager.records.TreatmentRecordsFragment;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

	public static final DismissDialogListener FEEDING_DISMISS_LISTENER = new DismissDialogListener(0);
	public static final DismissDialogListener TREATMENT_DISMISS_LISTENER = new DismissDialogListener(1);

	public final int kind;

	public DismissDialogListener(int i) {
		kind = i;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Kind 0 takes the feeding branch, and every other value, including 1, takes the default
		// branch; both branches dismiss the dialog.
		switch (kind) {
			case 0:
				int defaultIndex = FeedingRecordsFragment.DEFAULT_INDEX;
				dialog.dismiss();
				break;
			default:
				defaultIndex = TreatmentRecordsFragment.DEFAULT_INDEX;
				dialog.dismiss();
				break;
		}
	}
}
