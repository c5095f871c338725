/*
 * Drives the maintenance screens end to end under Robolectric and checks both the visible texts
 * and the rows written to records_maintenance. Each test first resets the store and seeds an
 * apiary, a season, two hives and one operation, then starts MainActivity and navigates through
 * the drawer and menus. The activity field a and the controller are set by open, which openList
 * calls, so assertions that read a must come after it, and tearDown closes what open stored. In
 * the seeded rows, is_active 1 marks a scheduled task and 0 a completed one, which decides whether
 * a row shows on the scheduled or the completed list.
 */
package net.melsalix.apiarymanager;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static net.melsalix.apiarymanager.AppTestSupport.click;
import static net.melsalix.apiarymanager.AppTestSupport.clickDialogButton;
import static net.melsalix.apiarymanager.AppTestSupport.clickMenu;
import static net.melsalix.apiarymanager.AppTestSupport.clickPopupItem;
import static net.melsalix.apiarymanager.AppTestSupport.clickText;
import static net.melsalix.apiarymanager.AppTestSupport.dialogTexts;
import static net.melsalix.apiarymanager.AppTestSupport.insert;
import static net.melsalix.apiarymanager.AppTestSupport.latestDialog;
import static net.melsalix.apiarymanager.AppTestSupport.openFromDrawer;
import static net.melsalix.apiarymanager.AppTestSupport.rows;
import static net.melsalix.apiarymanager.AppTestSupport.texts;
import static net.melsalix.apiarymanager.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import apiary.storage.ApiaryDatabase;
import apiary.storage.AppPreferences;
import util.DateFormatter;

/** Issue 9: maintenance work is recorded, scheduled, marked done, deleted and commented. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

    /**
     * Computed when the class loads in the store's date format, so expected rows match what the
     * screens write on the same day.
     */
    private static final String TODAY = DateFormatter.formatDbDate(new Date());
    /** The end-date picker opens on the day after the start (today). */
    private static final String TOMORROW = DateFormatter.formatDbDate(new Date(System.currentTimeMillis() + 86400000L));
    /**
     * Row ids of the seeded records, used to build expected query results.
     */
    private int apiary;
    private int season;
    private int alpha;
    private int beta;
    private int operation;
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    @Before
    public void setUp() {
        // After reset the seeded operation is the only one, which is why an operation created
        // during a test is expected as id 2.
        AppTestSupport.reset();
        apiary = AppTestSupport.storeApiary("home");
        season = AppTestSupport.storeSeason(apiary, "2024-03-01");
        alpha = insert("hives", "title", "alpha", "apiary_id", apiary);
        beta = insert("hives", "title", "beta", "apiary_id", apiary);
        operation = insert("user_operations", "title", "add super");
    }

    @After
    public void tearDown() {
        // controller stays null when a test fails before open, so closing it is guarded.
        if (controller != null) controller.close();
    }

    /** Starts the app and opens the maintenance list, and the menu item's form when menuItem is not 0. */
    private View open(int menuItem) {
        controller = AppTestSupport.start();
        a = controller.get();
        openFromDrawer(a, R.id.nav_operations);
        if (menuItem != 0) clickMenu(a, menuItem);
        // The current fragment's root view lets tests search the texts of whichever screen
        // navigation landed on.
        return AppTestSupport.currentFragment(a).requireView();
    }

    /** Opens the list on a scheduled task for alpha and a completed one for beta. */
    private View openList() {
        // alpha gets a scheduled task with start and end dates and is_active 1; beta gets a
        // completed one with an operation date, a comment and is_active 0.
        insert("records_maintenance", "apiary_id", apiary, "season_id", season, "hive_id", alpha, "start_date", "2024-05-05",
                "end_date", "2024-05-25", "all_season", 0, "user_operation_id", operation, "is_active", 1);
        insert("records_maintenance", "apiary_id", apiary, "season_id", season, "hive_id", beta, "operation_date", "2024-05-06",
                "user_operation_id", operation, "is_active", 0, "comment", "two supers");
        return open(0);
    }

    @Test
    public void recordMaintenanceWithNewOperationForAllHives() {
        open(R.id.add_single);
        assertEquals(R.id.nav_operation_form, AppTestSupport.currentDestination(a));
        click(a.findViewById(R.id.fragment_operations_input_operation));
        // Typing a name in the spinner dialog and pressing add creates the operation on the spot,
        // and it is stored lower-cased.
        type(latestDialog().findViewById(R.id.dialogSpinner_input_newRecord), "Clean Bottom");
        click(latestDialog().findViewById(R.id.dialogSpinner_button_add));
        click(a.findViewById(R.id.fragment_operations_check_allHives));
        type(a.findViewById(R.id.fragment_operations_input_comment), "spring");
        click(a.findViewById(R.id.fragment_operations_input_date));
        ((android.app.DatePickerDialog) latestDialog()).getDatePicker().updateDate(2024, 3, 10);
        clickDialogButton(BUTTON_POSITIVE);
        click(a.findViewById(R.id.fragment_operations_button_add));

        assertEquals("Record saved", AppTestSupport.snackbarText(a));
        assertEquals("2|clean bottom;", rows("SELECT _id, title FROM user_operations WHERE _id > 1"));
        // One row per hive, each with the new operation id 2, the picked date, the comment and
        // is_active 0 as a completed record.
        assertEquals(alpha + "|2|2024-04-10|spring|0;" + beta + "|2|2024-04-10|spring|0;",
                rows("SELECT hive_id, user_operation_id, operation_date, comment, is_active FROM records_maintenance ORDER BY hive_id"));
        // After saving, the form clears its hive count and operation so the next record starts
        // empty.
        assertEquals("( 0 )", ((TextView) a.findViewById(R.id.fragment_operations_text_selectedHives)).getText().toString());
        assertEquals("", ((TextView) a.findViewById(R.id.fragment_operations_input_operation)).getText().toString());
    }

    @Test
    public void maintenanceFormNeedsHivesThenOperation() {
        open(R.id.add_single);
        // The hive check comes first: saving with nothing selected gives a snackbar.
        click(a.findViewById(R.id.fragment_operations_button_add));
        assertEquals(a.getString(R.string.hives_not_selected), AppTestSupport.snackbarText(a));

        click(a.findViewById(R.id.fragment_operations_button_selectHives));
        clickText(latestDialog().getWindow().getDecorView(), "Alpha");
        clickDialogButton(BUTTON_POSITIVE);
        assertEquals("( 1 )", ((TextView) a.findViewById(R.id.fragment_operations_text_selectedHives)).getText().toString());
        // With a hive chosen, the missing operation shows as an error on its field, and nothing is
        // stored.
        click(a.findViewById(R.id.fragment_operations_button_add));
        assertEquals(a.getString(R.string.not_selected),
                ((TextView) a.findViewById(R.id.fragment_operations_input_operation)).getError().toString());
        assertEquals("", rows("SELECT * FROM records_maintenance"));
    }

    @Test
    public void maintenanceFormWithoutActiveSeasonShowsErrorDialog() {
        // Closing every season and clearing the stored active-season id leaves the form without
        // the season it needs.
        ApiaryDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE seasons SET is_active = 0");
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).savePreference("activeSeasonId", -1);
        open(R.id.add_single);
        assertTrue(dialogTexts().contains(a.getString(R.string.dialog_errorMessage_noOpenedSeason)));
        clickDialogButton(BUTTON_POSITIVE);
        assertEquals(R.id.nav_seasons, AppTestSupport.currentDestination(a));
    }

    @Test
    public void scheduleMaintenanceWithEndDate() {
        open(R.id.add_scheduled);
        assertEquals(R.id.nav_scheduleMaintenanceForm, AppTestSupport.currentDestination(a));
        click(a.findViewById(R.id.schedule_input_task));
        // The stored operation title shows capitalised in the task dialog.
        clickText(latestDialog().getWindow().getDecorView(), "Add Super");
        click(a.findViewById(R.id.schedule_input_endDate));
        // Accepting the end-date picker unchanged stores the day it opened on as the end date.
        clickDialogButton(BUTTON_POSITIVE);
        click(a.findViewById(R.id.schedule_button_selectHive));
        clickText(latestDialog().getWindow().getDecorView(), "Beta");
        clickDialogButton(BUTTON_POSITIVE);
        click(a.findViewById(R.id.schedule_button_save));

        assertEquals("Record saved", AppTestSupport.snackbarText(a));
        assertEquals(R.id.nav_operations, AppTestSupport.currentDestination(a));
        // Scheduled rows keep start and end dates, with all_season 0 and is_active 1; the start is
        // today.
        assertEquals(beta + "|" + operation + "|" + TODAY + "|" + TOMORROW + "|0|1;",
                rows("SELECT hive_id, user_operation_id, start_date, end_date, all_season, is_active FROM records_maintenance"));
        click(a.findViewById(R.id.button_ScheduledList));
        assertTrue(texts(AppTestSupport.currentFragment(a).requireView()).contains("BETA"));
    }

    @Test
    public void markScheduledTaskCompleted() {
        View list = openList();
        click(a.findViewById(R.id.button_ScheduledList));
        // alpha's scheduled task is found by its end-date label in day.month.year form.
        clickText(list, "Until 25.05.2024");
        clickPopupItem(R.id.popup_markCompleted);
        // Marking the task completed stamps today's date and sets is_active to 0, so the scheduled
        // list empties and the task moves to the completed list, shown with formatDate.
        assertEquals(TODAY + "|0;", rows("SELECT operation_date, is_active FROM records_maintenance WHERE hive_id = ?", alpha));
        assertTrue(texts(list).contains("No records"));
        click(a.findViewById(R.id.button_CompletedList));
        assertTrue(texts(list).contains(DateFormatter.formatDate(new Date())));
    }

    @Test
    public void deleteMaintenanceRecord() {
        View list = openList();
        // beta's completed record is picked by its operation date; once it is deleted, the
        // completed list is empty because alpha's task is only scheduled.
        clickText(list, "06.05.2024");
        clickPopupItem(R.id.popup_deleteRecord);
        assertTrue(dialogTexts().contains(a.getString(R.string.message_confirm_deleteOperation)));
        clickDialogButton(BUTTON_POSITIVE);
        assertEquals("", rows("SELECT * FROM records_maintenance WHERE hive_id = ?", beta));
        assertTrue(texts(list).contains("No records"));
    }

    @Test
    public void showMaintenanceComment() {
        View list = openList();
        clickText(list, "06.05.2024");
        clickPopupItem(R.id.popup_showComment);
        assertTrue(dialogTexts().contains("two supers"));
    }
}
