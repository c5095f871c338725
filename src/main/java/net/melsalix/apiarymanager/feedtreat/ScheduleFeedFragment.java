/*
 * Schedules feedings for the selected hives. onInitViews fills the food and unit pickers, and
 * onSetupViews shows the task, amount and units fields of the base form. saveRecords checks the
 * form and stores the schedule through database.insertRecords, and the recordType field ties every
 * database call to feeding data. onNameEntered, the picker's hook for a typed food name, stores
 * that name, reloads the food options and then selects the new entry.
 */
package net.melsalix.apiarymanager.feedtreat;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.navigation.Navigation;

import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.SpinnerTextView;
import net.melsalix.apiarymanager.records.RecordType;

import apiary.storage.BaseScheduleFragment;
import apiary.storage.Prefs;
import apiary.storage.TextInputStringUtil;

import util.DateFormatter;

public class ScheduleFeedFragment extends BaseScheduleFragment implements SpinnerTextView.SelectionListener {

    public final RecordType recordType = RecordType.FEEDING;
    @Override
    public void saveRecords() {
        // Every check runs even after one fails, so all missing inputs are flagged in a single
        // save attempt.
        boolean hasError = false;
        // An end date is required only when the all-season box is unchecked.
        if (!binding.scheduleCheckBoxAllSeason.isChecked() && TextUtils.isEmpty(binding.scheduleInputEndDate.getText())) {
            hasError = true;
            binding.scheduleInputEndDate.setError(getString(R.string.required_empty));
        }
        // The task is compared with NO_SELECTION while the units below use <= 0; both reject the
        // cleared state that SpinnerTextView sets for ids of zero or below.
        if (binding.scheduleInputTask.getSelectedItemId() == SpinnerTextView.NO_SELECTION) {
            hasError = true;
            binding.scheduleInputTask.setError("");
        }
        // The hive selection has no input field to carry an error, so its label is shown in red
        // instead.
        if (selectedHives.size() == 0) {
            hasError = true;
            binding.scheduleTextSelectedHive.setVisibility(View.VISIBLE);
            binding.scheduleTextSelectedHive.setText(getString(R.string.required_empty));
            binding.scheduleTextSelectedHive.setTextColor(Color.RED);
        }
        if (TextUtils.isEmpty(binding.scheduleInputAmount.getText())) {
            hasError = true;
            binding.scheduleInputAmount.setError(getString(R.string.required_empty));
        }

        if (binding.scheduleInputUnits.getSelectedItemId() <= 0) {
            hasError = true;
            binding.scheduleInputUnits.setError(getString(R.string.required_empty));
        }
        if (!hasError) {
            // The comment is optional; null editor text becomes an empty string.
            String comment = binding.scheduleInputComment.getText() != null ? TextInputStringUtil.getText(binding.scheduleInputComment) : "";
            // Arguments in order are the apiary id from preferences (with -1 as the default),
            // season id, start date, end date, all-season flag as 1 or 0, food id, amount text,
            // unit id, hives, comment and record type. The end date is null when its field is
            // empty, which validation allows only with all-season checked.
            final long result = database.insertRecords(
                    Prefs.getInt(preferences.prefs, "currentApiaryId", -1), season.id,
                    DateFormatter.formatDbDate(startCalendar.getTime()),
                    TextUtils.isEmpty(binding.scheduleInputEndDate.getText()) ? null :
                            DateFormatter.formatDbDate(endCalendar.getTime()),
                    binding.scheduleCheckBoxAllSeason.isChecked() ? 1 : 0,
                    binding.scheduleInputTask.getSelectedItemId(),
                    TextInputStringUtil.getText(binding.scheduleInputAmount),
                            binding.scheduleInputUnits.getSelectedItemId(),
                            selectedHives,
                    comment, recordType);
//            -4 means the records were saved
            if (result == -4L) {
                DateFormatter.showMessage(binding.getRoot(), getString(R.string.database_recordSaved));
                // Moves through the activity's nav host to the feedings destination once the saved
                // message has been shown.
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.nav_feedings,
                        null, null);
            } else
                resultMessages.show(((int) result), binding.getRoot());
        }
    }

    @Override
    public void onNameEntered(String name) {
//            insert and update item options
        long id = database.insertFoodOrTreatment(name.toLowerCase(), recordType);
        // Only a positive id counts as inserted; zero or a negative value goes to resultMessages
        // as a status code.
        if (id > 0) {
//            if success, change data
            binding.scheduleInputTask.setSpinnerData(database.listFoodOrTreatments(recordType));
            // The reload must come first, because setSelection searches spinnerItems for the id;
            // with the old list the new id would not be found and the previous choice would stay.
            binding.scheduleInputTask.setSelection((int)id);
        } else
            resultMessages.show((int) id, requireView());
    }

    @Override
    public void onInitViews() {
        // The food picker gets an add row and reports to this fragment; the units picker below
        // gets neither, so picking a unit notifies no one.
        binding.scheduleInputTask.setSpinnerParams(database.listFoodOrTreatments(recordType),
                getString(R.string.food), true);
        binding.scheduleInputTask.setListener(this);

//        measure units
        binding.scheduleInputUnits.setSpinnerParams(DateFormatter.toOptions(getResources().getStringArray(R.array.measureUnits)),
                getString(R.string.fragment_feeding_text_units), false);
    }

    @Override
    public void onSelectionChanged(int id) {
//        nothing to do when the item changes
    }

    @Override
    public void onSetupViews() {
//        enable display for options in base
        binding.scheduleLayoutTask.setVisibility(View.VISIBLE);
        binding.scheduleLayoutTask.setHint(getString(R.string.food));
        binding.scheduleLayoutAmount.setVisibility(View.VISIBLE);
        binding.scheduleLayoutUnits.setVisibility(View.VISIBLE);
    }
}
