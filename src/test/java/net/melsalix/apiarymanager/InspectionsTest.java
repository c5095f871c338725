/*
 * Robolectric tests that drive MainActivity through the inspection screens and then check the rows
 * written to the app's SQLite database. setUp gives each test a reset store with one apiary, one
 * season and a hive titled alpha that has 8 frames, 2 supers, strength 5 and temperament 1. Tests
 * reach screens through the drawer, options menu items, list rows or navigation arguments. They
 * fill fields and category dialogs with the click helpers, then read results back through query
 * and the shared count helper. The category, close, listView and openScheduledRowMenu helpers hold
 * repeated steps, so their view ids and visible texts tie every test that uses them to the
 * layouts.
 */
package net.melsalix.apiarymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static net.melsalix.apiarymanager.AppTestSupport.click;
import static net.melsalix.apiarymanager.AppTestSupport.clickPopupItem;
import static net.melsalix.apiarymanager.RecordListsTest.count;
import static net.melsalix.apiarymanager.RecordListsTest.withText;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apiary.storage.ApiaryDatabase;

/** Issue 7: record an inspection, view a saved one, schedule inspections, delete and do a scheduled one. */
@RunWith(RobolectricTestRunner.class)
public class InspectionsTest {

    /**
     * Ids of the rows stored in setUp; tests compare database columns against them.
     */
    int apiaryId;
    int season;
    long hive;

    @Before
    public void setUp() {
        // The reset must come first so each test sees only the rows added after it; leftover rows
        // would change counts such as count("scheduled_inspections").
        AppTestSupport.reset();
        apiaryId = AppTestSupport.storeApiary("home");
        season = AppTestSupport.storeSeason(apiaryId, "2024-04-01");
        // These hive values matter later: supers, strength and temperament reach the saved
        // inspection unchanged, and frames 8 is what a scheduled inspection saves when left
        // untouched.
        hive = AppTestSupport.insert("hives", "title", "alpha", "apiary_id", apiaryId, "frames", 8, "supers", 2, "strength", 5, "temperament", 1);
    }

    /**
     * Runs raw SQL on the application's database singleton and moves to the first row, so callers
     * can read columns at once; callers check getCount before reading and must close the cursor.
     */
    static Cursor query(String sql) {
        Cursor c = ApiaryDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        c.moveToFirst();
        return c;
    }

    /** Opens a category of the inspection form; returns its dialog. */
    static AlertDialog category(MainActivity a, String title) {
        // Finds the category entry by its visible title inside the form's category container; the
        // newest dialog is taken to be the one this click opened.
        click(withText(a.findViewById(R.id.fragment_inspection_container_container), title));
        return (AlertDialog) AppTestSupport.latestDialog();
    }

    static void close(AlertDialog d) {
        // The expected row after saving holds values typed into these dialogs, so closing with the
        // positive button is how category entries are kept.
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void newInspectionFromListIsSaved() {
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            AppTestSupport.openFromDrawer(a, R.id.nav_inspection);
            // The shadow fires the options item directly, and idle drains pending main-thread work
            // so navigation has finished before the destination is checked.
            shadowOf(a).clickMenuItem(R.id.add_single);
            AppTestSupport.idle();
            assertEquals(R.id.nav_inspection_form, AppTestSupport.currentDestination(a));

            // Saving before a hive is chosen must leave an error on the select-hive button and
            // stay on the form.
            click(a.findViewById(R.id.fragment_inspection_button_save));
            assertEquals(a.getString(R.string.inspection_error_noHive),
                    ((android.widget.TextView) a.findViewById(R.id.fragment_inspection_button_selectHive)).getError().toString());

            click(a.findViewById(R.id.fragment_inspection_button_selectHive));
            RecyclerView hives = AppTestSupport.latestDialog().findViewById(R.id.list_hives);
            // Position 0 is alpha, the only hive in the store.
            click(hives.findViewHolderForAdapterPosition(0).itemView);
            // Lowercased because the title is shown in capitals elsewhere, as ALPHA.
            assertEquals("alpha", ((android.widget.TextView) a.findViewById(R.id.fragment_inspection_text_selectedHive)).getText().toString().toLowerCase());

            click(a.findViewById(R.id.fragment_inspection_input_date));
            DatePickerDialog picker = (DatePickerDialog) AppTestSupport.latestDialog();
            // DatePicker months count from zero, so 4 is May and the stored date becomes
            // 2024-05-10.
            picker.getDatePicker().updateDate(2024, 4, 10);
            click(picker.getButton(DialogInterface.BUTTON_POSITIVE));

            ((EditText) a.findViewById(R.id.fragment_inspection_input_weight)).setText("12.5");
            ((CheckBox) a.findViewById(R.id.fragment_inspection_switch_seasonStart)).setChecked(true);
            ((EditText) a.findViewById(R.id.fragment_inspection_input_comment)).setText("calm bees");

            // Each category dialog is opened, edited and closed in turn. For the chip groups, the
            // expected row stores the chip's child index: child 1 gives laying_pattern 1, child 2
            // gives odor 2 and child 0 gives activity_foraging 0.
            AlertDialog d = category(a, "Colony");
            ((EditText) d.findViewById(R.id.inspection_input_frames)).setText("9");
            close(d);
            d = category(a, "Brood");
            click(d.findViewById(R.id.inspection_check_eggs));
            click(((android.view.ViewGroup) d.findViewById(R.id.inspection_chipGroup_pattern)).getChildAt(1));
            close(d);
            d = category(a, "Queen");
            click(d.findViewById(R.id.inspection_check_queenSeen));
            close(d);
            d = category(a, "Condition");
            click(d.findViewById(R.id.inspection_check_mold));
            click(((android.view.ViewGroup) d.findViewById(R.id.inspection_chipGroup_odor)).getChildAt(2));
            close(d);
            d = category(a, "Frames");
            ((EditText) d.findViewById(R.id.inspection_input_honey)).setText("4");
            close(d);
            d = category(a, "Activities");
            click(((android.view.ViewGroup) d.findViewById(R.id.inspection_chipGroup_forageActivity)).getChildAt(0));
            close(d);

            click(a.findViewById(R.id.fragment_inspection_button_save));
            assertEquals(a.getString(R.string.database_recordSaved), AppTestSupport.snackbarText(a));
            assertEquals(R.id.nav_inspection, AppTestSupport.currentDestination(a));
            Cursor row = query("SELECT * FROM hive_inspections");
            assertEquals(1, row.getCount());
            // Supers, strength and temperament are never edited on the form, so they carry the
            // hive's values from setUp.
            String[][] expected = {{"hive_id", "" + hive}, {"inspection_date", "2024-05-10"}, {"inspection_weight", "12.5"},
                    {"is_new_season", "1"}, {"comment", "calm bees"}, {"frames", "9"}, {"supers", "2"}, {"strength", "5"},
                    {"temperament", "1"}, {"brood_eggs", "1"}, {"laying_pattern", "1"}, {"queen_seen", "1"}, {"mold", "1"},
                    {"odor", "2"}, {"frames_honey", "4"}, {"activity_foraging", "0"},
                    {"apiary_id", "" + apiaryId}, {"season_id", "" + season}};
            // The column name is the assertion message, so a failure names the column that
            // differs.
            for (String[] e : expected) assertEquals(e[0], e[1], row.getString(row.getColumnIndexOrThrow(e[0])));
            row.close();
        }
    }

    /**
     * Root view of whichever fragment navigation shows now; tests search its rows by text.
     */
    static View listView(MainActivity a) {
        return AppTestSupport.currentFragment(a).requireView();
    }

    @Test
    public void savedInspectionOpensReadOnly() {
        // Inserted before the activity starts so the list already holds it when opened.
        AppTestSupport.insert("hive_inspections", "apiary_id", apiaryId, "season_id", season, "hive_id", hive,
                "inspection_date", "2024-05-04", "comment", "calm", "inspection_weight", "10.5", "queen_seen", 1, "is_new_season", 1);
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            AppTestSupport.openFromDrawer(a, R.id.nav_inspection);
            // The list shows the date as day.month, so 2024-05-04 appears as 04.05.
            click(withText(listView(a), "04.05"));
            assertEquals(R.id.nav_inspection_form, AppTestSupport.currentDestination(a));
            // The form shows the full date as day.month.year.
            assertEquals("04.05.2024", ((EditText) a.findViewById(R.id.fragment_inspection_input_date)).getText().toString());
            assertEquals("calm", ((EditText) a.findViewById(R.id.fragment_inspection_input_comment)).getText().toString());
            assertEquals("10.5", ((EditText) a.findViewById(R.id.fragment_inspection_input_weight)).getText().toString());
            assertTrue(((CheckBox) a.findViewById(R.id.fragment_inspection_switch_seasonStart)).isChecked());
            assertEquals("ALPHA", ((android.widget.TextView) a.findViewById(R.id.fragment_inspection_text_hiveTitle)).getText().toString());
            // Read-only mode is checked on both fronts: inputs are disabled and the save button is
            // not shown.
            assertFalse(a.findViewById(R.id.fragment_inspection_input_comment).isEnabled());
            assertFalse(a.findViewById(R.id.fragment_inspection_button_save).isShown());
            CheckBox queenSeen = category(a, "Queen").findViewById(R.id.inspection_check_queenSeen);
            assertTrue(queenSeen.isChecked());
            // Category checkboxes still show the saved value but cannot be toggled.
            assertFalse(queenSeen.isClickable());
        }
    }

    /** Issue 27 (find 16): a saved inspection whose hive row is gone opens with no hive title. */
    @Test
    public void savedInspectionOfAGoneHiveOpens() {
        // Hive id 99 matches no stored hive row.
        int id = AppTestSupport.insert("hive_inspections", "apiary_id", apiaryId, "season_id", season, "hive_id", 99,
                "inspection_date", "2024-05-04", "comment", "calm");
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            android.os.Bundle args = new android.os.Bundle();
            args.putInt("inspectionId", id);
            // Opens the form straight from the inspectionId argument, since the list would need
            // the hive to show the row.
            AppTestSupport.navigate(a, R.id.nav_inspection_form, args);
            assertEquals("calm", ((EditText) a.findViewById(R.id.fragment_inspection_input_comment)).getText().toString());
            // The missing hive yields an empty title while the rest of the record still loads.
            assertEquals("", ((android.widget.TextView) a.findViewById(R.id.fragment_inspection_text_hiveTitle)).getText().toString());
        }
    }

    /** Issue 26 (find 8): a new action, its map still empty, compares, hashes and prints with getArguments' defaults. */
    @Test
    public void newShowInspectionActionUsesDefaults() {
        // Two actions built with the no-argument constructor must be equal and hash alike, and
        // toString must show 0 for the ids and null for the title.
        app.records.ui.ShowInspectionInfoAction action = new app.records.ui.ShowInspectionInfoAction();
        assertEquals(action, new app.records.ui.ShowInspectionInfoAction());
        assertEquals(new app.records.ui.ShowInspectionInfoAction().hashCode(), action.hashCode());
        assertTrue(action.toString().endsWith("{inspectionId=0, hiveId=0, hiveTitle=null, scheduledInspectionId=0}"));
    }

    @Test
    public void scheduleInspectionsForAllHives() {
        // A second hive, so that choosing all hives must write two scheduled rows.
        long beta = AppTestSupport.insert("hives", "title", "beta", "apiary_id", apiaryId);
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            AppTestSupport.openFromDrawer(a, R.id.nav_inspection);
            shadowOf(a).clickMenuItem(R.id.add_scheduled);
            AppTestSupport.idle();
            assertEquals(R.id.nav_scheduleInspectionForm, AppTestSupport.currentDestination(a));

            // Saving an empty schedule sets the required message as the end date error and as the
            // selected-hive text, and writes no row.
            click(a.findViewById(R.id.schedule_button_save));
            String required = a.getString(R.string.required_empty);
            assertEquals(required, ((EditText) a.findViewById(R.id.schedule_input_endDate)).getError().toString());
            assertEquals(required, ((android.widget.TextView) a.findViewById(R.id.schedule_text_selectedHive)).getText().toString());
            assertEquals(0, count("scheduled_inspections"));

            click(a.findViewById(R.id.schedule_input_endDate));
            DatePickerDialog picker = (DatePickerDialog) AppTestSupport.latestDialog();
            // The end date is taken five days after today's date.
            java.util.Calendar end = java.util.Calendar.getInstance();
            end.add(java.util.Calendar.DATE, 5);
            // Calendar.MONTH counts from zero like DatePicker, so it passes through unchanged.
            picker.getDatePicker().updateDate(end.get(java.util.Calendar.YEAR), end.get(java.util.Calendar.MONTH), end.get(java.util.Calendar.DATE));
            click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
            click(a.findViewById(R.id.schedule_checkBox_allHives));
            click(a.findViewById(R.id.schedule_button_save));

            assertEquals(a.getString(R.string.database_recordSaved), AppTestSupport.snackbarText(a));
            assertEquals(R.id.nav_inspection, AppTestSupport.currentDestination(a));
            // Ordering by hive_id puts alpha first, because it was inserted before beta.
            Cursor rows = query("SELECT hive_id, end_date, all_season, season_id FROM scheduled_inspections ORDER BY hive_id");
            assertEquals(2, rows.getCount());
            assertEquals(hive, rows.getLong(0));
            // The app's own formatter gives the expected database date string.
            assertEquals(util.DateFormatter.formatDbDate(end.getTime()), rows.getString(1));
            assertEquals(0, rows.getInt(2));
            assertEquals(season, rows.getInt(3));
            rows.moveToNext();
            assertEquals(beta, rows.getLong(0));
            rows.close();
        }
    }

    /** Opens the scheduled tab of the inspections list and the row menu of the hive's scheduled inspection. */
    void openScheduledRowMenu(MainActivity a) {
        // The end date 2024-05-20 yields the row text Complete before 20.05 clicked below; each
        // call inserts another row, so a test calls this once.
        AppTestSupport.insert("scheduled_inspections", "apiary_id", apiaryId, "season_id", season, "hive_id", hive,
                "start_date", "2024-05-04", "end_date", "2024-05-20", "all_season", 0);
        AppTestSupport.openFromDrawer(a, R.id.nav_inspection);
        // Switches the list to its scheduled tab.
        click(a.findViewById(R.id.button_ScheduledList));
        click(withText(listView(a), "Complete before 20.05"));
    }

    @Test
    public void deleteScheduledInspectionFromRowMenu() {
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            openScheduledRowMenu(a);
            // Picks the delete entry from the menu that the row click opened.
            clickPopupItem(R.id.popup_deleteRecord);
            assertEquals(0, count("scheduled_inspections"));
            assertTrue(a.findViewById(R.id.text_noRecords).isShown());
            // withText returns null when no view shows that text.
            assertEquals(null, withText(listView(a), "ALPHA"));
        }
    }

    /** Issue 17: the task summary follows a deleted scheduled inspection. */
    @Test
    public void deletingScheduledInspectionUpdatesTaskSummary() {
        long beta = AppTestSupport.insert("hives", "title", "beta", "apiary_id", apiaryId);
        // Together with the dated row from openScheduledRowMenu, these make three tasks over two
        // hives. Deleting the dated row leaves two tasks and still two hives.
        AppTestSupport.insert("scheduled_inspections", "apiary_id", apiaryId, "season_id", season, "hive_id", hive, "all_season", 1);
        AppTestSupport.insert("scheduled_inspections", "apiary_id", apiaryId, "season_id", season, "hive_id", beta, "all_season", 1);
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            openScheduledRowMenu(a);
            assertTrue(AppTestSupport.texts(listView(a)).contains("3 tasks for 2 hives"));
            clickPopupItem(R.id.popup_deleteRecord);
            assertTrue(AppTestSupport.texts(listView(a)).contains("2 tasks for 2 hives"));
        }
    }

    @Test
    public void doScheduledInspectionRecordsIt() {
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            openScheduledRowMenu(a);
            // Doing a scheduled inspection opens the form with the hive preset and its selection
            // button disabled.
            clickPopupItem(R.id.popup_doInspection);
            assertEquals(R.id.nav_inspection_form, AppTestSupport.currentDestination(a));
            assertEquals("ALPHA", ((android.widget.TextView) a.findViewById(R.id.fragment_inspection_text_selectedHive)).getText().toString());
            assertFalse(a.findViewById(R.id.fragment_inspection_button_selectHive).isEnabled());
            // Saved with no further input; frames then comes from the hive's 8.
            click(a.findViewById(R.id.fragment_inspection_button_save));
            assertEquals(R.id.nav_inspection, AppTestSupport.currentDestination(a));
            Cursor row = query("SELECT hive_id, frames FROM hive_inspections");
            assertEquals(1, row.getCount());
            assertEquals(hive, row.getLong(0));
            assertEquals(8, row.getInt(1));
            row.close();
            // Recording the inspection removes the scheduled row it came from.
            assertEquals(0, count("scheduled_inspections"));
        }
    }

    @Test
    public void newInspectionWithoutOpenSeasonLeadsToSeasons() {
        // With every season inactive and the stored active season id set to -1, there is no open
        // season.
        ApiaryDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE seasons SET is_active = 0");
        apiary.storage.AppPreferences.getInstance(RuntimeEnvironment.getApplication()).savePreference("activeSeasonId", -1);
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            AppTestSupport.openFromDrawer(a, R.id.nav_inspection);
            shadowOf(a).clickMenuItem(R.id.add_single);
            AppTestSupport.idle();
            Dialog error = AppTestSupport.latestDialog();
            // Adding an inspection then shows an error dialog instead of the form.
            assertTrue(AppTestSupport.texts(error.getWindow().getDecorView()).contains(a.getString(R.string.dialog_errorMessage_noOpenedSeason)));
            // Its go-to-season button must lead to the seasons screen.
            click(withText(error.getWindow().getDecorView(), a.getString(R.string.dialog_button_goToSeason)));
            assertEquals(R.id.nav_seasons, AppTestSupport.currentDestination(a));
        }
    }

    @Test
    public void secondInspectionOfHiveOnSameDayIsRefused() {
        // Dated today so that it clashes with the inspection the form saves when no date is
        // picked.
        AppTestSupport.insert("hive_inspections", "apiary_id", apiaryId, "season_id", season, "hive_id", hive,
                "inspection_date", util.DateFormatter.formatDbDate(new java.util.Date()));
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            openScheduledRowMenu(a);
            clickPopupItem(R.id.popup_doInspection);
            click(a.findViewById(R.id.fragment_inspection_button_save));
            // A refused save shows the exists message, stays on the form and leaves both tables as
            // they were, the scheduled row included.
            assertEquals(a.getString(R.string.inspection_error_exists), AppTestSupport.snackbarText(a));
            assertEquals(R.id.nav_inspection_form, AppTestSupport.currentDestination(a));
            assertEquals(1, count("hive_inspections"));
            assertEquals(1, count("scheduled_inspections"));
        }
    }
}
