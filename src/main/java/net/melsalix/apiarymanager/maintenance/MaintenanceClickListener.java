/*
 * One click handler class serves three controls of the maintenance form, and the action code
 * chosen when it is built picks the branch. Every branch works on state owned by
 * MaintenanceFragment: its database, preferences, selectedHives list, binding and calendar.
 * Selection changes are made directly on fragment.selectedHives, so the dialog and the all-hives
 * checkbox share one list. The date branch needs its picker shown before the positive button can
 * be rewired.
 */
package net.melsalix.apiarymanager.maintenance;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

import apiary.storage.ActionClickListener;
import app.dialogs.HiveSelectDialog;
import app.hive.ui.HiveItem;
import net.melsalix.apiarymanager.R;

/**
 * Controls of the maintenance form: 0 the select-hives button, 1 the all-hives checkbox, 2 the
 * date field (date picker up to today).
 */
public final class MaintenanceClickListener implements View.OnClickListener {
    /**
     * Read on every click, never copied, so the handler always sees the fragment's current
     * selection and calendar.
     */
    public final MaintenanceFragment fragment;
    /**
     * 0 and 1 pick the first two branches. Any other value, not only 2, opens the date picker.
     */
    public final int action;

    public MaintenanceClickListener(MaintenanceFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // -1 when no current apiary is saved. That value is then passed to listHives unchanged.
        int apiaryId = fragment.preferences.prefs.getInt("currentApiaryId", -1);
        switch (action) {
            case 0:
                // The dialog gets fragment.selectedHives itself, and the same list is then cleared
                // and refilled by the checkbox branch. The second listHives argument is passed as
                // 1 in both branches, so both list the same hives.
                new HiveSelectDialog(fragment, null, fragment.database.listHives(apiaryId, 1),
                        fragment.selectedHives, fragment.getString(R.string.selectHives),
                        fragment.getString(R.string.button_ok), fragment.getString(R.string.button_close), false)
                        .show(fragment.getParentFragmentManager(), "Hives_in_apiary");
                break;
            case 1:
                // Unchecking leaves no hive selected; while checked, manual picking is disabled.
                fragment.selectedHives.clear();
                boolean all = fragment.binding.checkAllHives.isChecked();
                if (all) {
                    for (HiveItem hive : fragment.database.listHives(apiaryId, 1)) {
                        fragment.selectedHives.add(hive.id);
                    }
                }
                // The button is disabled while all hives are ticked, so the dialog can't shrink a
                // selection the checkbox claims is complete.
                fragment.binding.buttonSelectHives.setEnabled(!all);
                // Called after the list is final, so the count shown is the list size, or 0 after
                // unticking.
                fragment.showHiveCount(fragment.selectedHives.size());
                break;
            default: {
                // The listener is null, so picking a day alone changes nothing. The date is kept
                // only through the rewired positive button. The picker opens on the date in
                // fragment.calendar.
                DatePickerDialog datePicker = new DatePickerDialog(fragment.requireContext(), null,
                        fragment.calendar.get(Calendar.YEAR), fragment.calendar.get(Calendar.MONTH),
                        fragment.calendar.get(Calendar.DAY_OF_MONTH));
                // Days after the current moment cannot be picked, and the limit is taken again on
                // each click.
                datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePicker.show();
                // The positive button exists only after show(); ActionClickListener stores the date.
                datePicker.getButton(DatePickerDialog.BUTTON_POSITIVE)
                        .setOnClickListener(new ActionClickListener(fragment, datePicker));
            }
        }
    }
}
