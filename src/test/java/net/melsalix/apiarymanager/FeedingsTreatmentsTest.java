/*
 * Robolectric tests that drive the feeding and treatment screens of the running app and check the
 * rows they leave in the database. Each test gets a fresh store from setUp, with one apiary, one
 * season and the hives alpha and beta, and then starts the activity through open. That call keeps
 * the controller so that tearDown can close it. The helpers scheduledSyrup and completedTreatment
 * insert ready-made rows for the list tests, and completedTreatment also opens the treatments list
 * and taps the row, so its callers go straight to picking a popup item.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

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

/** Issue 8: feedings and treatments are recorded, scheduled, given in parts, edited, deleted and commented. */
@RunWith(RobolectricTestRunner.class)
public class FeedingsTreatmentsTest {

    /**
     * The current day in the stored date form, for comparison with operation_date and start_date,
     * which the forms fill with today unless a date is picked.
     */
    private static final String TODAY = DateFormatter.formatDbDate(new Date());
    /** The end-date picker opens on the day after the start (today). */
    private static final String TOMORROW = DateFormatter.formatDbDate(new Date(System.currentTimeMillis() + 86400000L));
    /**
     * Row id of the apiary from setUp, used as apiary_id in every inserted record.
     */
    private int apiary;
    /**
     * Row id of the season from setUp; inserted records carry it as season_id.
     */
    private int season;
    /**
     * Hive ids from setUp. In the all-hives tests, rows ordered by hive_id are expected with
     * alpha's row first.
     */
    private int alpha;
    private int beta;
    /**
     * Set only by open; tests that never open the app leave it null, which tearDown checks for.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    /**
     * Runs before each test so that each one starts from the same store, with no food or treat
     * rows yet.
     */
    @Before
    public void setUp() {
        AppTestSupport.reset();
        apiary = AppTestSupport.storeApiary("home");
        season = AppTestSupport.storeSeason(apiary, "2024-03-01");
        alpha = insert("hives", "title", "alpha", "apiary_id", apiary);
        beta = insert("hives", "title", "beta", "apiary_id", apiary);
    }

    /**
     * Closes the activity started by open so that it does not carry over into the next test.
     */
    @org.junit.After
    public void tearDown() {
        if (controller != null) controller.close();
    }

    /** Starts the app and opens a screen from the drawer, and from its options menu when menuItem is not 0. */
    private View open(int drawerItem, int menuItem) {
        // Stored in the field both for tearDown and for tests that later recreate the activity.
        controller = AppTestSupport.start();
        a = controller.get();
        openFromDrawer(a, drawerItem);
        if (menuItem != 0) clickMenu(a, menuItem);
        // The fragment's root view, in which tests search for row texts and which they tap by
        // text.
        return AppTestSupport.currentFragment(a).requireView();
    }

    /**
     * Inserts the food "syrup" and a scheduled (is_active 1) feeding of 5 in unit 1 for alpha,
     * ending 2024-06-01, and returns the feeding's row id. The list shows it as "Syrup until
     * 01.06.2024" with "needed 5 kg".
     */
    private int scheduledSyrup() {
        int food = insert("food", "title", "syrup");
        return insert("records_feed", "apiary_id", apiary, "season_id", season, "hive_id", alpha, "start_date", "2024-05-02",
                "end_date", "2024-06-01", "all_season", 0, "food_id", food, "amount", "5", "measure_unit", 1, "is_active", 1);
    }

    /**
     * A treatment with is_active 0 counts as completed. The list shows its date 2024-05-03 as
     * "03.05.2024", and that text is what gets tapped.
     */
    private View completedTreatment() {
        int treat = insert("treat", "title", "oxalic acid");
        insert("records_treatment", "apiary_id", apiary, "season_id", season, "hive_id", alpha, "operation_date", "2024-05-03",
                "treat_id", treat, "amount", "3", "measure_unit", 2, "is_active", 0, "comment", "mites");
        View list = open(R.id.nav_treatments, 0);
        clickText(list, "03.05.2024");
        return list;
    }

    /**
     * Adds a new food through the picker dialog, sets the unit and amount, picks one hive and
     * saves a one-off feeding.
     */
    @Test
    public void recordFeedingWithNewFoodForPickedHive() {
        open(R.id.nav_feedings, R.id.add_single);
        assertEquals(R.id.nav_feedings_form, AppTestSupport.currentDestination(a));
        click(a.findViewById(R.id.fragment_feeding_input_food));
        type(latestDialog().findViewById(R.id.dialogSpinner_input_newRecord), "Sugar Syrup");
        click(latestDialog().findViewById(R.id.dialogSpinner_button_add));
        click(a.findViewById(R.id.feedingTreat_input_units));
        // Picking "kg" is stored as measure_unit 1, as the row check below shows.
        clickText(latestDialog().getWindow().getDecorView(), "kg");
        type(a.findViewById(R.id.fragment_feeding_input_amount), "2.5");
        click(a.findViewById(R.id.fragment_feeding_button_selectHives));
        // Hive titles are shown capitalised ("Beta") though stored lower-case.
        clickText(latestDialog().getWindow().getDecorView(), "Beta");
        clickDialogButton(BUTTON_POSITIVE);
        type(a.findViewById(R.id.fragment_feeding_input_comment), "spring");
        click(a.findViewById(R.id.fragment_feeding_button_add));

        assertEquals("Record saved", AppTestSupport.snackbarText(a));
        // The new food is stored lower-cased as row 1, because the store starts with no food rows.
        assertEquals("1|sugar syrup;", rows("SELECT _id, title FROM food"));
        // is_active 0 marks a one-off record given on the day, with operation_date set to today
        // because no date was picked.
        assertEquals(beta + "|1|2.5|1|" + TODAY + "|spring|0;",
                rows("SELECT hive_id, food_id, amount, measure_unit, operation_date, comment, is_active FROM records_feed"));
        assertTrue(texts(a.findViewById(R.id.nav_host_fragment)).contains("( 0 )"));
    }

    /**
     * Checking all hives stores one treatment row per hive of the apiary, which here makes two
     * rows.
     */
    @Test
    public void recordTreatmentForAllHives() {
        int treat = insert("treat", "title", "oxalic acid");
        open(R.id.nav_treatments, R.id.add_single);
        assertEquals(R.id.nav_treatment_form, AppTestSupport.currentDestination(a));
        click(a.findViewById(R.id.fragment_feeding_input_food));
        clickText(latestDialog().getWindow().getDecorView(), "Oxalic Acid");
        click(a.findViewById(R.id.feedingTreat_input_units));
        // Picking "ml" is stored as measure_unit 4.
        clickText(latestDialog().getWindow().getDecorView(), "ml");
        type(a.findViewById(R.id.fragment_feeding_input_amount), "30");
        click(a.findViewById(R.id.fragment_feeding_check_allHives));
        click(a.findViewById(R.id.fragment_feeding_input_date));
        ((android.app.DatePickerDialog) latestDialog()).getDatePicker().updateDate(2024, 3, 10);
        clickDialogButton(BUTTON_POSITIVE);
        assertEquals("10.04.2024", ((android.widget.TextView) a.findViewById(R.id.fragment_feeding_input_date)).getText().toString());
        click(a.findViewById(R.id.fragment_feeding_button_add));

        assertEquals(alpha + "|" + treat + "|30|4|2024-04-10;" + beta + "|" + treat + "|30|4|2024-04-10;",
                rows("SELECT hive_id, treat_id, amount, measure_unit, operation_date FROM records_treatment ORDER BY hive_id"));
    }

    /**
     * Saving an empty form marks the fields that are required, and adding a food whose name
     * differs only in case from an existing one is refused.
     */
    @Test
    public void feedingFormRefusesMissingFieldsAndKnownFood() {
        insert("food", "title", "syrup");
        open(R.id.nav_feedings, R.id.add_single);
        click(a.findViewById(R.id.fragment_feeding_button_add));
        // With nothing filled in, the form shows three signs at once: a snackbar, a hint that no
        // hive is selected and an error on the amount field.
        assertEquals(a.getString(R.string.markedFieldsNotFilled), AppTestSupport.snackbarText(a));
        assertTrue(texts(a.findViewById(R.id.nav_host_fragment)).contains(a.getString(R.string.hives_not_selected)));
        assertEquals(a.getString(R.string.required_empty),
                ((android.widget.TextView) a.findViewById(R.id.fragment_feeding_input_amount)).getError().toString());

        click(a.findViewById(R.id.fragment_feeding_input_food));
        type(latestDialog().findViewById(R.id.dialogSpinner_input_newRecord), "Syrup");
        click(latestDialog().findViewById(R.id.dialogSpinner_button_add));
        // "Syrup" counts as the stored "syrup", so the comparison ignores case.
        assertEquals(a.getString(R.string.already_in_the_list), AppTestSupport.snackbarText(a));
        // Both queries must come back empty: no feeding was saved, and only the pre-inserted food
        // row exists.
        assertEquals("", rows("SELECT * FROM records_feed") + rows("SELECT * FROM food WHERE _id > 1"));
    }

    /**
     * Both the season rows and the stored preference are cleared, so the form finds no open
     * season.
     */
    @Test
    public void feedingFormWithoutActiveSeasonShowsErrorDialog() {
        ApiaryDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE seasons SET is_active = 0");
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).savePreference("activeSeasonId", -1);
        open(R.id.nav_feedings, R.id.add_single);
        assertTrue(dialogTexts().contains(a.getString(R.string.dialog_errorMessage_noOpenedSeason)));
        clickDialogButton(BUTTON_POSITIVE);
        // Confirming the error dialog takes the user to the seasons screen.
        assertEquals(R.id.nav_seasons, AppTestSupport.currentDestination(a));
    }

    /**
     * Schedules a feeding for the whole season: the start date field is hidden, and the end date
     * stays null.
     */
    @Test
    public void scheduleFeedingForAllSeason() {
        int food = insert("food", "title", "syrup");
        open(R.id.nav_feedings, R.id.add_scheduled);
        assertEquals(R.id.nav_scheduleFeedingForm, AppTestSupport.currentDestination(a));
        assertFalse(a.findViewById(R.id.schedule_input_startDate).isShown());
        click(a.findViewById(R.id.schedule_input_task));
        clickText(latestDialog().getWindow().getDecorView(), "Syrup");
        click(a.findViewById(R.id.schedule_input_units));
        // Picking "l" is stored as measure_unit 3.
        clickText(latestDialog().getWindow().getDecorView(), "l");
        click(a.findViewById(R.id.schedule_checkBox_allSeason));
        click(a.findViewById(R.id.schedule_button_selectHive));
        clickText(latestDialog().getWindow().getDecorView(), "Alpha");
        clickDialogButton(BUTTON_POSITIVE);
        // issue 27 (find 9): an empty amount is refused twice over, not stored as the error text
        click(a.findViewById(R.id.schedule_button_save));
        click(a.findViewById(R.id.schedule_button_save));
        assertEquals("", rows("SELECT * FROM records_feed"));
        type(a.findViewById(R.id.schedule_input_amount), "5");
        click(a.findViewById(R.id.schedule_button_save));

        assertEquals("Record saved", AppTestSupport.snackbarText(a));
        assertEquals(R.id.nav_feedings, AppTestSupport.currentDestination(a));
        // A whole-season schedule stores today as start_date, a null end_date, all_season 1 and
        // is_active 1 (still pending).
        assertEquals(alpha + "|" + food + "|5|3|" + TODAY + "|null|1|1;",
                rows("SELECT hive_id, food_id, amount, measure_unit, start_date, end_date, all_season, is_active FROM records_feed"));
        click(a.findViewById(R.id.button_ScheduledList));
        // The scheduled tab sums up the pending task as needed against given, with nothing given
        // yet.
        assertTrue(texts(AppTestSupport.currentFragment(a).requireView()).contains("needed 5 l | given 0 l"));
    }

    /**
     * Saving an empty scheduled form keeps the user on it, and the filled form then stores one row
     * per hive with the end date.
     */
    @Test
    public void scheduleTreatmentNeedsFieldsThenSavesWithEndDate() {
        int treat = insert("treat", "title", "oxalic acid");
        open(R.id.nav_treatments, R.id.add_scheduled);
        click(a.findViewById(R.id.schedule_button_save));
        // The refused save leaves the user on the form.
        assertEquals(R.id.nav_scheduleTreatmentForm, AppTestSupport.currentDestination(a));
        assertTrue(texts(a.findViewById(R.id.nav_host_fragment)).contains(a.getString(R.string.required_empty)));
        assertEquals("", rows("SELECT * FROM records_treatment"));

        click(a.findViewById(R.id.schedule_input_task));
        clickText(latestDialog().getWindow().getDecorView(), "Oxalic Acid");
        click(a.findViewById(R.id.schedule_input_units));
        // Picking "strips" is stored as measure_unit 6.
        clickText(latestDialog().getWindow().getDecorView(), "strips");
        // Confirming the end-date picker without moving it keeps the date it opened on, which is
        // TOMORROW.
        click(a.findViewById(R.id.schedule_input_endDate));
        clickDialogButton(BUTTON_POSITIVE);
        click(a.findViewById(R.id.schedule_checkBox_allHives));
        // issue 27 (find 10): the amount, still empty, is refused again and not stored as the error text
        click(a.findViewById(R.id.schedule_button_save));
        assertEquals("", rows("SELECT * FROM records_treatment"));
        type(a.findViewById(R.id.schedule_input_amount), "2");
        click(a.findViewById(R.id.schedule_button_save));

        assertEquals(R.id.nav_treatments, AppTestSupport.currentDestination(a));
        assertEquals(alpha + "|" + treat + "|2|6|" + TOMORROW + "|0|1;" + beta + "|" + treat + "|2|6|" + TOMORROW + "|0|1;",
                rows("SELECT hive_id, treat_id, amount, measure_unit, end_date, all_season, is_active FROM records_treatment ORDER BY hive_id"));
    }

    /**
     * Gives part of a scheduled feeding: an amount above the one still needed is refused, and a
     * smaller one is logged in details_feeding.
     */
    @Test
    public void givePartOfScheduledFeedingThenShowDetails() {
        int id = scheduledSyrup();
        View list = open(R.id.nav_feedings, 0);
        click(a.findViewById(R.id.button_ScheduledList));
        clickText(list, "Syrup until 01.06.2024");
        clickPopupItem(R.id.popup_addRecord);
        type(latestDialog().findViewById(R.id.dialog_amount_input), "7");
        clickDialogButton(BUTTON_POSITIVE);
        // 7 exceeds the 5 still needed, so the dialog reports 5 as the limit and nothing is
        // logged.
        assertTrue(dialogTexts().contains(a.getString(R.string.error_numberTooBig, "5")));
        assertEquals("", rows("SELECT * FROM details_feeding"));

        type(latestDialog().findViewById(R.id.dialog_amount_input), "2");
        clickDialogButton(BUTTON_POSITIVE);
        // After giving 2 of 5, amount_given and last_amount_given are both 2 and the record stays
        // active, because 3 is still needed.
        assertEquals("5|2|2|" + TODAY + "|1;", rows("SELECT amount, amount_given, last_amount_given, operation_date, is_active FROM records_feed"));
        // Each part given becomes a details_feeding row that points back through operation_id to
        // the scheduled record.
        assertEquals(id + "|" + TODAY + "|2;", rows("SELECT operation_id, operation_date, amount FROM details_feeding"));
        assertTrue(texts(list).contains("needed 5 kg | given 2 kg"));

        clickText(list, "Syrup until 01.06.2024");
        clickPopupItem(R.id.popup_details);
        // The details dialog lists the part with its display date, its amount and its unit.
        assertTrue(dialogTexts().containsAll(java.util.Arrays.asList(DateFormatter.formatDate(new Date()), "2", "kg")));
    }

    /**
     * Editing a scheduled amount changes only the amount; the record stays pending.
     */
    @Test
    public void editScheduledAmount() {
        scheduledSyrup();
        View list = open(R.id.nav_feedings, 0);
        click(a.findViewById(R.id.button_ScheduledList));
        clickText(list, "Syrup until 01.06.2024");
        clickPopupItem(R.id.popup_editRecord);
        type(latestDialog().findViewById(R.id.dialog_amount_input), "8.5");
        clickDialogButton(BUTTON_POSITIVE);
        assertEquals("8.5|1;", rows("SELECT amount, is_active FROM records_feed"));
        assertTrue(texts(list).contains("needed 8.5 kg | given 0 kg"));
    }

    /** Issue 17: a scheduled amount edited down to what was given leaves the tab, and the task summary follows. */
    @Test
    public void editScheduledAmountDownToGivenUpdatesTaskSummary() {
        // Beta's feeding reuses food row 1, the syrup inserted by scheduledSyrup, and has 2 of its
        // 5 already given.
        scheduledSyrup();
        insert("records_feed", "apiary_id", apiary, "season_id", season, "hive_id", beta, "start_date", "2024-05-02", "end_date", "2024-06-15",
                "all_season", 0, "food_id", 1, "amount", "5", "amount_given", "2", "measure_unit", 1, "is_active", 1);
        View list = open(R.id.nav_feedings, 0);
        click(a.findViewById(R.id.button_ScheduledList));
        assertTrue(texts(list).contains("2 tasks for 2 hives"));
        clickText(list, "Syrup until 15.06.2024");
        clickPopupItem(R.id.popup_editRecord);
        // Lowering the needed amount to the 2 already given completes the task, so it leaves the
        // scheduled tab.
        type(latestDialog().findViewById(R.id.dialog_amount_input), "2");
        clickDialogButton(BUTTON_POSITIVE);
        assertFalse(texts(list).contains("Syrup until 15.06.2024"));
        // The summary now counts only alpha's task, in the singular forms.
        assertTrue(texts(list).contains("1 task for 1 hive"));
    }

    /**
     * Edits the amount of a completed treatment, which stays completed.
     */
    @Test
    public void editCompletedAmount() {
        View list = completedTreatment();
        clickPopupItem(R.id.popup_editRecord);
        // issue 24 (find 2): a pasted amount is checked whole against the 6 digits and 2 decimals
        type(latestDialog().findViewById(R.id.dialog_amount_input), "1234567.891");
        // The field is left empty rather than holding a cut-down part of the pasted text.
        assertEquals("", ((android.widget.TextView) latestDialog().findViewById(R.id.dialog_amount_input)).getText().toString());
        type(latestDialog().findViewById(R.id.dialog_amount_input), "4");
        clickDialogButton(BUTTON_POSITIVE);
        // The edit keeps is_active 0.
        assertEquals("4|0;", rows("SELECT amount, is_active FROM records_treatment"));
        assertTrue(texts(list).contains("4"));
    }

    /** Issue 24 (find 15): the amount dialog, re-created without its callback when the screen turns, closes. */
    @Test
    public void turningTheScreenClosesTheAmountDialog() {
        scheduledSyrup();
        click(open(R.id.nav_feedings, 0).findViewById(R.id.button_ScheduledList));
        clickText(AppTestSupport.currentFragment(a).requireView(), "Syrup until 01.06.2024");
        clickPopupItem(R.id.popup_editRecord);
        // Recreating the activity stands in for a screen rotation while the amount dialog is open.
        controller.recreate();
        AppTestSupport.idle();
        // recreate gives a new activity instance, so the field is read again before the checks.
        a = controller.get();
        // No DecimalInputDialog survives among the fragments next to the list.
        assertTrue(AppTestSupport.currentFragment(a).getParentFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof apiary.records.DecimalInputDialog));
        assertEquals(R.id.nav_feedings, AppTestSupport.currentDestination(a));
    }

    /**
     * Deleting a completed treatment asks for confirmation first, then removes the row and leaves
     * the list empty.
     */
    @Test
    public void deleteCompletedTreatment() {
        View list = completedTreatment();
        clickPopupItem(R.id.popup_deleteRecord);
        assertTrue(dialogTexts().contains(a.getString(R.string.confirmMessage_deleteTreatment)));
        clickDialogButton(BUTTON_POSITIVE);
        assertEquals("", rows("SELECT * FROM records_treatment"));
        assertTrue(texts(list).contains("No records"));
    }

    /**
     * The popup's comment item shows the comment stored with the treatment.
     */
    @Test
    public void showTreatmentComment() {
        completedTreatment();
        clickPopupItem(R.id.popup_showComment);
        assertTrue(dialogTexts().contains("mites"));
    }
}
