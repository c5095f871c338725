package apiary.records;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import app.dialogs.HiveSelectDialog;
import app.hive.ui.HiveItem;
import util.DateFormatter;

import apiary.storage.ActionClickListener;

import java.util.Calendar;

import net.melsalix.apiarymanager.R;

/**
 * Listener for click events of the feeding fragment: hive selection, all hives check box and date input
 */
public final class FeedingClickListener implements View.OnClickListener {
    public final int action;
    public final FeedingFragment fragment;

    /**
     * Constructor
     *
     * @param fragment - Fragment instance
     * @param action - Action to perform: 0 selects hives, 1 selects all hives, any other value picks the date
     */
    public FeedingClickListener(FeedingFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View item) {
        // Action codes: 0 opens the hive dialog, 1 toggles all hives, and any other value opens
        // the date picker.
        switch (action) {
            case 0:
                hiveSelectMenu();
                break;
            case 1:
                selectAllHives();
                break;
            default:
                showDatePicker();
                break;
        }
    }

    /**
     * Display hive selection dialog
     */
    private void hiveSelectMenu() {
        // Hives come from the "currentApiaryId" preference, or -1 if it is unset. The dialog gets
        // the fragment's own selection list as its starting state.
        HiveSelectDialog hiveSelectDialog = new HiveSelectDialog(fragment, null, fragment.repository.listHives(
                fragment.preferences.prefs.getInt("currentApiaryId", -1), 1), fragment.selectedHiveIds,
                fragment.getString(R.string.selectHives),  fragment.getString(R.string.button_ok), fragment.getString(R.string.button_close), false);
        hiveSelectDialog.show(fragment.getParentFragmentManager(), "Hives_in_apiary");
    }

    /**
     * Select all hives in apiary when the check box is checked
     */
    private void selectAllHives() {
        // The list is cleared first, so unchecking leaves nothing selected and checking replaces
        // the selection with every listed hive.
        fragment.selectedHiveIds.clear();
        if (fragment.views.allHivesCheckBox.isChecked()) {
            for (HiveItem hive : fragment.repository.listHives(fragment.preferences.prefs.getInt("currentApiaryId", -1), 1)) {
                fragment.selectedHiveIds.add(hive.id);
            }
            // Manual selection is disabled while all hives are selected.
            fragment.views.selectHivesButton.setEnabled(false);
        } else {
            fragment.views.selectHivesButton.setEnabled(true);
        }
        fragment.showSelectedHiveCount(fragment.selectedHiveIds.size());
    }

    /**
     * Display date picker limited from the season start to the fragment's maximum date
     */
    private void showDatePicker() {
        // The picker opens at the fragment's calendar date, and its range is the season start up
        // to maxDateMillis.
        DatePickerDialog dialog = new DatePickerDialog(fragment.requireContext(), null, fragment.calendar.get(Calendar.YEAR),
                fragment.calendar.get(Calendar.MONTH), fragment.calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(fragment.getString(R.string.dialog_datePickerTitle));
        dialog.getDatePicker().setMinDate(DateFormatter.toMillis(fragment.season.startDate));
        dialog.getDatePicker().setMaxDate(fragment.maxDateMillis);
        // Hide the first child of the picker's top layout
        ((LinearLayout) dialog.getDatePicker().getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
        dialog.show();
        // getButton returns null until the dialog is shown, so this must follow show(). Setting
        // the button's own click listener replaces the dialog's automatic dismiss.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ActionClickListener(fragment, dialog));
    }
}
