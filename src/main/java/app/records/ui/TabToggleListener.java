package app.records.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButtonToggleGroup;

import net.melsalix.apiarymanager.R;

public final class TabToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {

	public final RecordsListFragment fragment;

	public TabToggleListener(RecordsListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Checking a button clears the list and reloads it. completedTab changes only when one of the
	 * two known buttons is checked; otherwise it keeps its value.
	 */
	@Override
	public final void onButtonChecked(MaterialButtonToggleGroup buttonGroup, int checkedId, boolean wasChecked) {
		// The switch also reports the unchecked button; only the checked one reloads the list.
		if (!wasChecked) return;
		RecordsListFragment f = fragment;
		((RecyclerView) f.binding.recordsList).removeAllViews();
		if (buttonGroup.getCheckedButtonId() == R.id.button_CompletedList) {
			f.completedTab = true;
		} else if (buttonGroup.getCheckedButtonId() == R.id.button_ScheduledList) {
			f.completedTab = false;
		}
		f.refreshList();
	}
}
