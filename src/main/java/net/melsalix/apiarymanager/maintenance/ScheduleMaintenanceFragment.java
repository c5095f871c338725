/*
 * Collects one scheduled operation and writes it to records_maintenance, with one row for each
 * selected hive, inside a single transaction. onInitViews fills the task spinner from the stored
 * user operations, and onSetupViews reveals the task layout. saveRecords checks the form, inserts
 * the rows, and either shows a saved message and moves to the operations list or passes a result
 * code to resultMessages. New operation names typed into the spinner are stored by onNameEntered.
 */
package net.melsalix.apiarymanager.maintenance;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.navigation.Navigation;

import apiary.storage.BaseScheduleFragment;
import apiary.storage.Prefs;
import apiary.storage.TextInputStringUtil;

import util.DateFormatter;

import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.SpinnerTextView;

/**
 * Schedules one operation for the selected hives, over a date range or the whole season. The
 * fields startCalendar, endCalendar, selectedHives, season and database are inherited.
 */
public class ScheduleMaintenanceFragment extends BaseScheduleFragment implements SpinnerTextView.SelectionListener {

    @Override
    public void onSetupViews() {
        binding.scheduleLayoutTask.setVisibility(View.VISIBLE);
    }

    @Override
    public void saveRecords() {
        // All three checks run before anything is saved, so every missing field is marked at once
        // and not only the first.
        boolean isError = false;

        // An end date is required only when the schedule does not span the whole season.
        if(!binding.scheduleCheckBoxAllSeason.isChecked() && TextUtils.isEmpty(binding.scheduleInputEndDate.getText())) {
            binding.scheduleInputEndDate.setError(getString(R.string.required_empty));
            isError = true;
        }

        if(binding.scheduleInputTask.getSelectedItemId() == SpinnerTextView.NO_SELECTION) {
            // An empty error string marks the spinner without showing any message text.
            binding.scheduleInputTask.setError("");
            isError = true;
        }
        if(selectedHives.size() == 0){
            // A missing hive selection is reported on the hive label in red, since that label has
            // no error field of its own.
            binding.scheduleTextSelectedHive.setVisibility(View.VISIBLE);
            binding.scheduleTextSelectedHive.setText(getString(R.string.required_empty));
            binding.scheduleTextSelectedHive.setTextColor(Color.RED);
            isError = true;
        }

        if (!isError) {
            String comment = "";
            if (binding.scheduleInputComment.getText() != null) {
                comment = TextInputStringUtil.getText(binding.scheduleInputComment);
            }
            // Falls back to -1 when no apiary is stored; isValidId decides below whether anything
            // is written.
            int apiaryId = Prefs.getInt(preferences.prefs, "currentApiaryId", -1);
            int seasonId = season.id;
            int operationId = binding.scheduleInputTask.getSelectedItemId();
            String startDateText = DateFormatter.formatDbDate(startCalendar.getTime());
            // The end date is stored as NULL when the field is empty, which can only get past the
            // checks when the whole-season box is ticked; that case saves end_date NULL with
            // all_season 1.
            String endDateText = TextUtils.isEmpty(binding.scheduleInputEndDate.getText()) ? null : DateFormatter.formatDbDate(endCalendar.getTime());
            int allSeason = binding.scheduleCheckBoxAllSeason.isChecked() ? 1 : 0;
            // Stays -1 if an insert throws. It becomes -4 on commit and -5 when the apiary or
            // season id is invalid; anything but -4 goes to resultMessages.show.
            int status = -1;
            if (database.isValidId(apiaryId) && database.isValidId(seasonId)) {
                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                // Built once and reused: only hive_id is overwritten in the loop, so every row
                // shares the other columns.
                ContentValues values = new ContentValues();
                values.put("apiary_id", apiaryId);
                values.put("season_id", seasonId);
                values.put("user_operation_id", operationId);
                values.put("start_date", startDateText);
                values.put("end_date", endDateText);
                values.put("comment", comment);
                values.put("all_season", allSeason);
                values.put("is_active", 1);
                try {
                    // Either all hive rows commit or none do. insertOrThrow throws on a failed
                    // row, which skips setTransactionSuccessful, so endTransaction rolls back;
                    // with hives 4, 7 and 9, a failure at 7 leaves no rows, and status stays -1.
                    writableDatabase.beginTransaction();
                    // one maintenance row per selected hive
                    if (selectedHives != null && selectedHives.size() > 0) {
                        for (Integer hiveId : selectedHives) {
                            values.put("hive_id", hiveId);
                            writableDatabase.insertOrThrow("records_maintenance", null, values);
                        }
                    }
                    writableDatabase.setTransactionSuccessful();
                    status = -4;
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when an insert throws, so the transaction is always closed;
                    // exceptions other than SQLException still propagate after it.
                    writableDatabase.endTransaction();
                }
            } else {
                status = -5;
            }
            if(status == -4){
                DateFormatter.showMessage(binding.getRoot(), getString(R.string.database_recordSaved));
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                        .navigate(R.id.nav_operations, null, null);
            } else {
                resultMessages.show(status, binding.getRoot());
            }
        }
    }

    @Override
    public void onNameEntered(String newOperation) {
        // Lowercased before insertion; a positive status is used as the new row id to select, and
        // anything else goes to resultMessages.
        long status = database.insertUserOperation(newOperation.toLowerCase());
        if (status > 0) {
            binding.scheduleInputTask.setSpinnerData(database.listUserOperations());
            binding.scheduleInputTask.setSelection((int) status);
        } else {
            resultMessages.show((int) status, binding.getRoot());
        }
    }

    @Override
    public void onSelectionChanged(int id) { }

    @Override
    public void onInitViews() {
        // Loads the stored user operations into the task spinner and routes its callbacks to this
        // fragment.
        binding.scheduleInputTask.setSpinnerParams(database.listUserOperations(), getString(R.string.operation), true);
        binding.scheduleInputTask.setListener(this);
    }

}
