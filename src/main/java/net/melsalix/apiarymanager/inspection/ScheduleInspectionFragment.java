/*
 * Validates the schedule form and stores one scheduled inspection per selected hive for the
 * current apiary and season. saveRecords reads the form state inherited from BaseScheduleFragment
 * (binding, selectedHives, season, the start and end calendars) along with its database,
 * preferences and resultMessages helpers. Both field checks run before anything is written. Only
 * when both pass are the rows inserted in one transaction. Success shows a message and navigates
 * to the inspection screen, and any other outcome is reported through a numeric code.
 */
package net.melsalix.apiarymanager.inspection;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.navigation.Navigation;

import java.util.List;

import net.melsalix.apiarymanager.R;

import apiary.storage.BaseScheduleFragment;
import apiary.storage.Prefs;
import apiary.storage.TextInputStringUtil;
import util.DateFormatter;

public class ScheduleInspectionFragment extends BaseScheduleFragment {

    @Override
    public void saveRecords() {
        // Both checks run without returning early, so an empty end date and an empty hive
        // selection are flagged together.
        boolean hasError = false;
        // An end date is required only when the all-season box is unchecked.
        if (!binding.scheduleCheckBoxAllSeason.isChecked() && TextUtils.isEmpty(binding.scheduleInputEndDate.getText())) {
            binding.scheduleInputEndDate.setError(getString(R.string.required_empty));
            hasError = true;
        }
        if (selectedHives.size() == 0) {
            binding.scheduleTextSelectedHive.setVisibility(View.VISIBLE);
            binding.scheduleTextSelectedHive.setText(getString(R.string.required_empty));
            binding.scheduleTextSelectedHive.setTextColor(Color.RED);
            hasError = true;
        }
        if(!hasError){
            // The default of -1 is used when no apiary has been stored, and that value is then
            // judged by database.isValidId below.
            int apiaryId = Prefs.getInt(preferences.prefs, "currentApiaryId", -1);
            int seasonId = season.id;
            List<Integer> hives = selectedHives;
            String startDate = DateFormatter.formatDbDate(startCalendar.getTime());
            // After validation, an empty end date can only mean all-season is checked, so the
            // column is stored as null.
            String endDate = TextUtils.isEmpty(binding.scheduleInputEndDate.getText()) ? null : DateFormatter.formatDbDate(endCalendar.getTime());
            int allSeason = binding.scheduleCheckBoxAllSeason.isChecked() ? 1 : 0;
            String comment = TextInputStringUtil.getText(binding.scheduleInputComment);
            long saveStatus;
            // Result codes handed to resultMessages.show: -5 invalid apiary or season id, 0 no hives, -3
            // insert failed; -4 means saved.
            if (database.isValidId(apiaryId) && database.isValidId(seasonId)) {
                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("apiary_id", apiaryId);
                values.put("season_id", seasonId);
                values.put("start_date", startDate);
                values.put("end_date", endDate);
                values.put("all_season", allSeason);
                values.put("comment", comment);
                if (hives != null && hives.size() > 0) {
                    //One scheduled inspection row per selected hive, all in one transaction
                    try {
                        writableDatabase.beginTransaction();
                        for (Integer hiveId : hives) {
                            // The same ContentValues is reused, and each put replaces hive_id, so
                            // hives [3, 7] give two rows that differ only in hive_id.
                            values.put("hive_id", hiveId);
                            // insertOrThrow jumps to the catch before setTransactionSuccessful, so
                            // endTransaction rolls back every row already inserted.
                            writableDatabase.insertOrThrow("scheduled_inspections", null, values);
                        }
                        writableDatabase.setTransactionSuccessful();
                        saveStatus = -4;
                    } catch (Exception e) {
                        saveStatus = -3;
                    } finally {
                        // Runs on both paths and commits only if setTransactionSuccessful was
                        // reached.
                        writableDatabase.endTransaction();
                    }
                } else {
                    saveStatus = 0;
                }
            } else {
                saveStatus = -5;
            }
            if (saveStatus == -4) {
                DateFormatter.showMessage(binding.getRoot(), getString(R.string.database_recordSaved));
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.nav_inspection, null, null);
            } else {
                // The long code is narrowed to int for resultMessages.
                resultMessages.show((int) saveStatus, binding.getRoot());
            }
        }
    }
}
