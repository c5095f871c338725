/*
 * One click handler class serves five controls of BaseScheduleFragment and picks its branch from
 * the action code fixed at construction. Code 0 opens the end-date picker, 1 applies the
 * all-season box to the end-date field, 2 opens hive selection, 3 applies the all-hives box, and
 * any other code saves. Every branch reads or changes the fragment's public fields directly.
 */
package apiary.storage;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Calendar;

import app.dialogs.HiveSelectDialog;
import app.hive.ui.HiveItem;
import net.melsalix.apiarymanager.R;

public final class ScheduleClickListener implements View.OnClickListener {
  public final int action;
  public final BaseScheduleFragment fragment;

  @Override
  public final void onClick(View it) {
    int visible;
    switch (this.action) {
      case 0:
        // the end date defaults to the day after the start date
        fragment.endCalendar.setTimeInMillis(fragment.startCalendar.getTimeInMillis());
        fragment.endCalendar.add(Calendar.DATE, 1);
        final DatePickerDialog datePicker = new DatePickerDialog(
            fragment.requireContext(),
            null,
            fragment.endCalendar.get(Calendar.YEAR),
            fragment.endCalendar.get(Calendar.MONTH),
            fragment.endCalendar.get(Calendar.DATE)
        );
        datePicker.setTitle(fragment.getString(R.string.dialog_datePickerTitle));
        // The minimum is one day after the start date, so earlier days cannot be chosen; a start
        // on the 10th opens the picker at the 11th and limits it there.
        datePicker.getDatePicker().setMinDate(fragment.endCalendar.getTimeInMillis());
        ((LinearLayout)datePicker.getDatePicker().getChildAt(0)).getChildAt(0)
            .setVisibility(View.GONE);
        datePicker.show();
        // Dialog buttons exist only after show(), so the positive button's handler is replaced
        // here with an ActionClickListener built from the fragment and this dialog.
        Button confirmButton = datePicker.getButton(DatePickerDialog.BUTTON_POSITIVE);
        confirmButton.setOnClickListener(
            new ActionClickListener(
                fragment,
                datePicker
        ));
        fragment.binding.scheduleInputEndDate.setError(null);
        if (fragment.startCalendar.getTime().after(fragment.endCalendar.getTime())) {
          fragment.binding.scheduleInputEndDate.setError(
              fragment.getString(R.string.incorrect_date));
        }
        break;
      case 1:
        boolean checked = fragment.binding.scheduleCheckBoxAllSeason.isChecked();
        // A checked box hides the end-date field, and an unchecked one shows it again.
        visible = checked ? View.GONE : View.VISIBLE;
        fragment.binding.scheduleLayoutEndDate.setVisibility(visible);
        break;
      case 2:
        // The current selection is passed in, and the fragment receives the result as
        // HiveSelectListener; with no stored currentApiaryId the lookup uses -1.
        HiveSelectDialog selectDialog = new HiveSelectDialog(
            fragment,
            null,
            fragment.database.listHives(
                fragment.preferences.prefs.getInt("currentApiaryId", -1),
                1),
            fragment.selectedHives,
          fragment.getString(R.string.selectHives),
          fragment.getString(R.string.button_ok),
          fragment.getString(R.string.button_close),
          false);
        selectDialog.show(
            fragment.getParentFragmentManager(),
            "Hives_in_apiary");
        break;
      case 3:
        // Cleared first, so unchecking leaves nothing selected and the label shows "( 0 )";
        // checking selects every listed hive and disables manual selection.
        fragment.selectedHives.clear();
        if (fragment.binding.scheduleCheckBoxAllHives.isChecked()) {

          for(HiveItem hiveRecord : fragment.database.listHives(
              fragment.preferences.prefs.getInt("currentApiaryId", -1),
              1)) {
            fragment.selectedHives.add(hiveRecord.id);
          }
          fragment.binding.scheduleButtonSelectHive.setEnabled(false);
        } else {
          fragment.binding.scheduleButtonSelectHive.setEnabled(true);
        }
        fragment.updateHiveCount();
        break;
      // Action 4 and any unknown code both save.
      default:
        fragment.saveRecords();
    }
  }

  public ScheduleClickListener(BaseScheduleFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }
}
