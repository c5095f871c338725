/*
 * Handles one control of the new-inspection form per instance, chosen by action. Action 0 opens a
 * date picker seeded from fragment.calendar. Action 1 opens a hive picker for the apiary stored in
 * preferences. Any other action saves. The save checks the hive and the apiary and season ids,
 * builds a hive_inspections row from the form and the InspectionRecord, and turns the outcome into
 * a result code. Success deletes the linked schedule and navigates away; a failure code goes to
 * DuplicateWarningHelper.
 */
package app.inspection;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import androidx.navigation.Navigation;

import java.util.ArrayList;
import java.util.Calendar;

import apiary.storage.ActionClickListener;
import apiary.storage.ApiaryDatabase;
import apiary.storage.DuplicateWarningHelper;
import app.dialogs.HiveSelectDialog;
import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.inspection.InspectionFragment;
import util.DateFormatter;

/**
 * Controls of the new-inspection form: 0 the date field (date picker up to today), 1 the
 * select-hive button (one hive of the current apiary), 2 the save button.
 */
public final class InspectionClickListener implements View.OnClickListener {
    /**
     * The fragment's calendar, binding, inspection, season and ids are read when the click
     * happens, not when this listener is built, so they always hold the latest state.
     */
    public final InspectionFragment fragment;
    public final int action;

    public InspectionClickListener(InspectionFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                // The date callback is null, so the picker's own date-set event changes nothing.
                // The date is stored only through the positive-button listener below.
                DatePickerDialog datePicker = new DatePickerDialog(fragment.requireContext(), null,
                        fragment.calendar.get(Calendar.YEAR), fragment.calendar.get(Calendar.MONTH),
                        fragment.calendar.get(Calendar.DAY_OF_MONTH));
                // The maximum date is the current time, so days after today cannot be picked.
                datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePicker.show();
                // The positive button exists only after show(); ActionClickListener stores the date.
                datePicker.getButton(DatePickerDialog.BUTTON_POSITIVE)
                        .setOnClickListener(new ActionClickListener(fragment, datePicker));
                break;
            }
            case 1: {
                // When no apiary is stored, the id is -1, and that value is passed on to
                // listHives.
                int apiaryId = fragment.preferences.prefs.getInt("currentApiaryId", -1);
                // Read-only mode: a tap on a hive reports it to fragment.onHiveSelected and closes.
                new HiveSelectDialog(null, fragment, fragment.database.listHives(apiaryId, 1),
                        new ArrayList<Integer>(), fragment.getString(R.string.inspection_button_selectHive),
                        fragment.getString(R.string.button_close), null, true)
                        .show(fragment.getParentFragmentManager(), "Hives_in_apiary");
                break;
            }
            // This catches every action other than 0 and 1, not only 2.
            default:
                save(view);
        }
    }

    private void save(View view) {
        InspectionRecord record = fragment.inspection;
        // A hiveId of 0 or less means no hive was picked. The button shows an error and nothing is
        // written.
        if (record.hiveId <= 0) {
            fragment.binding.fragmentInspectionButtonSelectHive.setError(
                    fragment.getString(R.string.inspection_error_noHive));
            return;
        }
        ApiaryDatabase database = fragment.database;
        int apiaryId = fragment.preferences.prefs.getInt("currentApiaryId", -1);
        int seasonId = fragment.season.id;
        int result;
        // A result of -5 makes DuplicateWarningHelper show its no-apiary-or-season message.
        if (!database.isValidId(apiaryId) || !database.isValidId(seasonId)) {
            result = -5;
        } else {
            ContentValues values = new ContentValues();
            values.put("apiary_id", apiaryId);
            values.put("season_id", seasonId);
            values.put("hive_id", record.hiveId);
            values.put("inspection_date", DateFormatter.formatDbDate(fragment.calendar.getTime()));
            // The season-start switch is stored as 1 or 0.
            values.put("is_new_season", fragment.binding.fragmentInspectionSwitchSeasonStart.isChecked() ? 1 : 0);
            CharSequence weight = fragment.binding.fragmentInspectionInputWeight.getText();
            // An empty or null weight is left out of the row, so the insert does not set that
            // column.
            if (!TextUtils.isEmpty(weight)) {
                values.put("inspection_weight", weight.toString().trim());
            }
            CharSequence comment = fragment.binding.fragmentInspectionInputComment.getText();
            // A null comment is stored as an empty string, so the comment column always gets a
            // string.
            values.put("comment", comment == null ? "" : comment.toString().trim());
            // These values come from InspectionRecord, whose fields the category dialogs write, so
            // a page the user never opened adds the record's starting values.
            values.put("strength", record.strength);
            values.put("temperament", record.temper);
            values.put("frames", record.frames);
            values.put("supers", record.supers);
            values.put("queen_seen", record.queenSeen);
            values.put("queen_swarmed", record.queenSwarmed);
            values.put("brood_eggs", record.eggs);
            values.put("brood_capped", record.cappedBrood);
            values.put("brood_uncapped", record.unCappedBrood);
            values.put("excess_drones", record.excessDrones);
            values.put("population", record.populationChoice);
            values.put("laying_pattern", record.patternChoice);
            values.put("brace_comb", record.braceComb);
            values.put("propolis", record.excessPropolis);
            values.put("dead_bees", record.deadBees);
            values.put("moisture", record.moisture);
            values.put("mold", record.mold);
            values.put("equipment", record.equipmentChoice);
            values.put("odor", record.odorChoice);
            values.put("frames_bees", record.beesCount);
            values.put("frames_brood", record.broodCount);
            values.put("frames_honey", record.honeyCount);
            values.put("frames_pollen", record.pollenCount);
            values.put("activity_bee", record.beeActivity);
            values.put("activity_flights", record.flightsActivity);
            values.put("activity_pollen", record.pollenActivity);
            values.put("activity_foraging", record.forageActivity);
            SQLiteDatabase db = database.getWritableDatabase();
            try {
                // insertOrThrow throws instead of returning -1, so every failure reaches a catch
                // below. The code -4 is used only to mark success.
                db.insertOrThrow("hive_inspections", null, values);
                result = -4;
            } catch (SQLiteConstraintException e) {
                // UNIQUE(hive_id, inspection_date, apiary_id, season_id): this hive is already
                // inspected on that date.
                result = -2;
            } catch (Exception e) {
                // Any other exception becomes -3, which shows the database-failure message. The
                // constraint catch must stay first to keep -2 apart from -3.
                result = -3;
            }
        }
        // For example, saving the same hive twice on one date gives -2, which shows the
        // inspection_error_exists message.
        if (result == -4) {
            // The scheduled inspection this one was opened for is done now.
            if (fragment.scheduledInspectionId > 0) {
                // The schedule is deleted only after the insert succeeds, so a failed save leaves
                // it in place.
                database.deleteScheduledInspection(fragment.scheduledInspectionId);
            }
            DateFormatter.showMessage(view, fragment.getString(R.string.database_recordSaved));
            Navigation.findNavController(fragment.requireActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.nav_inspection, null, null);
        } else {
            // Every code except -4 arrives here. The helper maps -2, -3 and -5 to their messages,
            // and any other code to its "nothing written" message.
            new DuplicateWarningHelper(fragment.requireContext(),
                    fragment.getString(R.string.inspection_error_exists)).show(result, view);
        }
    }
}
