/*
 * Checks the four record lists and their navigation under Robolectric. Each test seeds rows
 * straight into the database, starts MainActivity in a try-with-resources controller and reads the
 * texts of the current fragment. setUp stores two apiaries and a season with two hives. Most tests
 * give alpha a completed record and beta a scheduled one, so each toggle of the list is checked by
 * which hive name appears. Static helpers find a view by exact text, collect the screen's texts,
 * check a drawer item's own screen and wait for the list filter's background result.
 */
package net.melsalix.apiarymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static net.melsalix.apiarymanager.AppTestSupport.click;
import static net.melsalix.apiarymanager.AppTestSupport.clickPopupItem;
import static net.melsalix.apiarymanager.AppTestSupport.insert;
import static net.melsalix.apiarymanager.AppTestSupport.openFromDrawer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import apiary.storage.ApiaryDatabase;
import app.records.ui.RecordsListFragment;

/** Issue 6: the feedings, treatments, inspections and maintenance lists show their records. */
@RunWith(RobolectricTestRunner.class)
public class RecordListsTest {

    int apiaryId;
    int season;
    /**
     * Hive ids from setUp; season is the season stored for the home apiary.
     */
    long alpha;
    long beta;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        // Stored first, so the records below belong to an apiary that is not the only one.
        AppTestSupport.storeApiary("old yard");
        apiaryId = AppTestSupport.storeApiary("home");
        season = AppTestSupport.storeSeason(apiaryId, "2024-04-01");
        alpha = insert("hives", "title", "alpha", "apiary_id", apiaryId);
        beta = insert("hives", "title", "beta", "apiary_id", apiaryId);
    }

    /**
     * Row count of a table, read with DatabaseUtils.queryNumEntries on the app's readable
     * database.
     */
    static long count(String table) {
        return android.database.DatabaseUtils.queryNumEntries(
                ApiaryDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase(), table);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * contentEquals compares the CharSequence as it is, and null comes back when no view matches.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    static List<String> screen(MainActivity a) {
        // Read anew on every call, so the result reflects the list after each toggle or filter
        // change.
        return AppTestSupport.texts(AppTestSupport.currentFragment(a).requireView());
    }

    /** Opens the list from the drawer: completed records first, the toggle shows the scheduled ones and back. */
    void checkList(int list, String completed, String scheduled) {
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            openFromDrawer(a, list);
            assertEquals(list, AppTestSupport.currentDestination(a));
            // The completed side shows only alpha's record and a summary of one task for one hive;
            // the screen's texts serve as the failure message.
            assertTrue(screen(a).toString(), screen(a).containsAll(List.of("1 task for 1 hive", "ALPHA", completed)));
            assertFalse(screen(a).contains("BETA"));
            click(a.findViewById(R.id.button_ScheduledList));
            // The scheduled toggle shows beta's record alone, and the completed toggle brings
            // alpha back.
            assertTrue(screen(a).toString(), screen(a).containsAll(List.of("BETA", scheduled)));
            assertFalse(screen(a).contains("ALPHA"));
            click(a.findViewById(R.id.button_CompletedList));
            assertTrue(screen(a).containsAll(List.of("ALPHA", completed)));
        }
    }

    @Test
    public void feedingsList() {
        long food = insert("food", "title", "syrup");
        // alpha gets a completed feeding (is_active 0, operation date) and beta a scheduled one
        // (is_active 1, end date), matching what checkList expects on each side.
        insert("records_feed", "apiary_id", apiaryId, "season_id", season, "hive_id", alpha, "operation_date", "2024-05-02",
                "food_id", food, "amount", "2", "measure_unit", 1, "is_active", 0);
        insert("records_feed", "apiary_id", apiaryId, "season_id", season, "hive_id", beta, "start_date", "2024-05-02",
                "end_date", "2024-06-01", "all_season", 0, "food_id", food, "amount", "5", "measure_unit", 1, "is_active", 1);
        // The completed row shows the operation date in day.month.year form; the scheduled row
        // shows the capitalised food followed by its end date.
        checkList(R.id.nav_feedings, "02.05.2024", "Syrup until 01.06.2024");
    }

    @Test
    public void treatmentsList() {
        long treat = insert("treat", "title", "oxalic acid");
        insert("records_treatment", "apiary_id", apiaryId, "season_id", season, "hive_id", alpha, "operation_date", "2024-05-03",
                "treat_id", treat, "amount", "3", "measure_unit", 2, "is_active", 0);
        // all_season 1 takes the place of an end date, so the scheduled treatment reads during
        // season.
        insert("records_treatment", "apiary_id", apiaryId, "season_id", season, "hive_id", beta, "start_date", "2024-05-03",
                "all_season", 1, "treat_id", treat, "amount", "4", "measure_unit", 2, "is_active", 1);
        checkList(R.id.nav_treatments, "03.05.2024", "Oxalic Acid during season");
    }

    @Test
    public void inspectionsList() {
        // Inspections use their own tables: hive_inspections for done ones, shown without a year,
        // and scheduled_inspections for planned ones.
        insert("hive_inspections", "apiary_id", apiaryId, "season_id", season, "hive_id", alpha, "inspection_date", "2024-05-04");
        insert("scheduled_inspections", "apiary_id", apiaryId, "season_id", season, "hive_id", beta, "start_date", "2024-05-04",
                "end_date", "2024-05-20", "all_season", 0);
        checkList(R.id.nav_inspection, "04.05", "Complete before 20.05");
    }

    @Test
    public void maintenanceList() {
        long op = insert("user_operations", "title", "add super");
        insert("records_maintenance", "apiary_id", apiaryId, "season_id", season, "hive_id", alpha, "operation_date", "2024-05-05",
                "user_operation_id", op, "is_active", 0);
        insert("records_maintenance", "apiary_id", apiaryId, "season_id", season, "hive_id", beta, "start_date", "2024-05-05",
                "end_date", "2024-05-25", "all_season", 0, "user_operation_id", op, "is_active", 1);
        checkList(R.id.nav_operations, "05.05.2024", "Until 25.05.2024");
    }

    /** Issue 27 (find 12): a list load that ends after the list was left is dropped, and the list loads again on return. */
    @Test
    public void loadEndingAfterTheListIsLeftCrashesNothing() {
        insert("hive_inspections", "apiary_id", apiaryId, "season_id", season, "hive_id", alpha, "inspection_date", "2024-05-04");
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            List<Runnable> loads = new java.util.ArrayList<>();
            // Background list loads are queued in loads instead of run, so the list can be left
            // before its load finishes.
            org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(loads::add);
            openFromDrawer(a, R.id.nav_inspection);
            AppTestSupport.clickMenu(a, R.id.add_single);
            // Running the queued loads and idling delivers their results after the add form has
            // replaced the list; the test expects no crash.
            loads.forEach(Runnable::run);
            AppTestSupport.idle();
            // Restores immediate execution so that the list loads normally when Back returns to
            // it.
            org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            a.getOnBackPressedDispatcher().onBackPressed();
            AppTestSupport.idle();
            assertTrue(screen(a).containsAll(List.of("ALPHA", "04.05")));
        }
    }

    @Test
    public void closedSeasonListFromSeasonMenuIsReadOnly() {
        // The records belong to the now closed season, so the feedings list opened from the drawer
        // shows none and still offers the add item.
        ApiaryDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE seasons SET is_active = 0, end_date = '2024-10-01'");
        AppTestSupport.storeSeason(apiaryId, "2025-04-01");
        long food = insert("food", "title", "syrup");
        insert("records_feed", "apiary_id", apiaryId, "season_id", season, "hive_id", alpha, "operation_date", "2024-05-02",
                "food_id", food, "amount", "2", "measure_unit", 1, "is_active", 0);
        insert("records_treatment", "apiary_id", apiaryId, "season_id", season, "hive_id", beta, "all_season", 1,
                "treat_id", insert("treat", "title", "oxalic acid"), "amount", "4", "measure_unit", 2, "is_active", 1);
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            Toolbar toolbar = a.findViewById(R.id.toolbar);
            openFromDrawer(a, R.id.nav_feedings);
            assertTrue(a.findViewById(R.id.text_noRecords).isShown());
            assertNotNull(toolbar.getMenu().findItem(R.id.add_single));

            openFromDrawer(a, R.id.nav_seasons);
            // The closed season's card is found by its closing-date label, then by climbing
            // parents up to the MaterialCardView, so that card's own more button is clicked.
            View closedCard = withText(AppTestSupport.currentFragment(a).requireView(), "Closed: 01.10.2024");
            while (!(closedCard instanceof com.google.android.material.card.MaterialCardView)) closedCard = (View) closedCard.getParent();
            click(closedCard.findViewById(R.id.season_listItem_button_more));
            clickPopupItem(R.id.season_feedings);
            assertEquals(R.id.nav_feedings, AppTestSupport.currentDestination(a));
            assertTrue(screen(a).containsAll(List.of("ALPHA", "02.05.2024")));
            // Opened from a closed season's menu, the list shows that season's records, but the
            // toolbar has no add item.
            assertNull(toolbar.getMenu().findItem(R.id.add_single));

            // issue 26 (find 7): a scheduled treatment's menu opens there too, without its add item
            a.getOnBackPressedDispatcher().onBackPressed();
            AppTestSupport.idle();
            closedCard = withText(AppTestSupport.currentFragment(a).requireView(), "Closed: 01.10.2024");
            while (!(closedCard instanceof com.google.android.material.card.MaterialCardView)) closedCard = (View) closedCard.getParent();
            click(closedCard.findViewById(R.id.season_listItem_button_more));
            clickPopupItem(R.id.season_treatments);
            click(a.findViewById(R.id.button_ScheduledList));
            AppTestSupport.clickText(AppTestSupport.currentFragment(a).requireView(), "Oxalic Acid during season");
            // The scheduled treatment's row popup is expected to lack the add-record item.
            assertNull(org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.popup_addRecord));
        }
    }

    /** Issue 15: a drawer item shows its own top-level screen, checked, whatever was left under it; Back leads to the info screen. */
    @Test
    public void drawerItemOpensItsOwnScreen() {
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            openFromDrawer(a, R.id.nav_feedings);
            // Leaves the feedings list for its add form, so the drawer must bring back the list
            // itself.
            AppTestSupport.clickMenu(a, R.id.add_single);
            assertOwnScreen(a, R.id.nav_feedings);
            openFromDrawer(a, R.id.nav_seasons);
            // findViewById reaches the more button of the first season card, and its popup opens
            // that season's inspections.
            click(a.findViewById(R.id.season_listItem_button_more));
            clickPopupItem(R.id.season_inspection);
            assertOwnScreen(a, R.id.nav_seasons);
        }
        // With every season closed and the stored id cleared, the inspection add menu shows a
        // no-season dialog, whose go-to-season button leads to the seasons screen.
        ApiaryDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("UPDATE seasons SET is_active = 0");
        apiary.storage.AppPreferences.getInstance(RuntimeEnvironment.getApplication()).savePreference("activeSeasonId", -1);
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            openFromDrawer(a, R.id.nav_inspection);
            AppTestSupport.clickMenu(a, R.id.add_single);
            AppTestSupport.clickText(AppTestSupport.latestDialog().getWindow().getDecorView(), a.getString(R.string.dialog_button_goToSeason));
            assertEquals(R.id.nav_seasons, AppTestSupport.currentDestination(a));
            assertOwnScreen(a, R.id.nav_inspection);
        }
    }

    static void assertOwnScreen(MainActivity a, int item) {
        openFromDrawer(a, item);
        // The drawer item must be both the current destination and checked in the drawer menu;
        // Back from it must land on the info screen.
        assertEquals(item, AppTestSupport.currentDestination(a));
        assertTrue(((com.google.android.material.navigation.NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(item).isChecked());
        a.getOnBackPressedDispatcher().onBackPressed();
        AppTestSupport.idle();
        assertEquals(R.id.nav_info, AppTestSupport.currentDestination(a));
    }

    @Test
    public void addMenuOpensTheForms() {
        // Each row holds a list destination, then its single-record form and its scheduled form.
        int[][] lists = {{R.id.nav_feedings, R.id.nav_feedings_form, R.id.nav_scheduleFeedingForm},
                {R.id.nav_treatments, R.id.nav_treatment_form, R.id.nav_scheduleTreatmentForm},
                {R.id.nav_inspection, R.id.nav_inspection_form, R.id.nav_scheduleInspectionForm},
                {R.id.nav_operations, R.id.nav_operation_form, R.id.nav_scheduleMaintenanceForm}};
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            for (int[] list : lists) {
                openFromDrawer(a, list[0]);
                for (int i = 1; i <= 2; i++) {
                    // i is 1 for the single form and 2 for the scheduled one, matching the column
                    // of the expected destination; Back returns to the list before the next item
                    // is tried.
                    shadowOf(a).clickMenuItem(i == 1 ? R.id.add_single : R.id.add_scheduled);
                    AppTestSupport.idle();
                    // The entry name of the expected destination serves as the failure message.
                    assertEquals(a.getResources().getResourceEntryName(list[i]), list[i], AppTestSupport.currentDestination(a));
                    a.getOnBackPressedDispatcher().onBackPressed();
                    AppTestSupport.idle();
                }
            }
        }
    }

    @Test
    public void searchFiltersHivesAndClearingBringsThemBack() throws InterruptedException {
        // alpha gets two scheduled inspections, one for the whole season and one with an end date;
        // beta gets one with a later end date.
        insert("scheduled_inspections", "apiary_id", apiaryId, "season_id", season, "hive_id", alpha, "all_season", 1);
        insert("scheduled_inspections", "apiary_id", apiaryId, "season_id", season, "hive_id", alpha, "end_date", "2024-05-20", "all_season", 0);
        insert("scheduled_inspections", "apiary_id", apiaryId, "season_id", season, "hive_id", beta, "end_date", "2024-05-30", "all_season", 0);
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            openFromDrawer(a, R.id.nav_inspection);
            click(a.findViewById(R.id.button_ScheduledList));
            click(a.findViewById(R.id.imageButton_search));
            EditText search = a.findViewById(R.id.hives_searchText);
            assertTrue(search.isShown());
            // While the search shows one hive, one of its rows is removed, then its last row (the hive leaves the list).
            for (String row : new String[]{"Complete during season", "Complete before 20.05"}) {
                // Each round filters to alpha, deletes one of its rows and clears the search.
                // After the first deletion alpha keeps one row, so two hives and two tasks show;
                // after the second, alpha has none and only beta's task remains.
                search.setText("ALP");
                waitFilter(a, 1);
                assertTrue(screen(a).contains("ALPHA"));
                assertFalse(screen(a).contains("BETA"));
                click(withText(AppTestSupport.currentFragment(a).requireView(), row));
                clickPopupItem(R.id.popup_deleteRecord);
                search.setText("");
                waitFilter(a, row.startsWith("Complete during") ? 2 : 1);
                assertTrue(screen(a).containsAll(List.of("BETA", "Complete before 30.05")));
                assertFalse(screen(a).contains(row));
                // The empty-list message must stay hidden while beta's row is present.
                assertFalse(a.findViewById(R.id.text_noRecords).isShown());
                assertTrue(screen(a).contains(row.startsWith("Complete during") ? "2 tasks for 2 hives" : "1 task for 1 hive"));
            }
            // With all its rows deleted, alpha stays absent even though the search is cleared.
            assertFalse(screen(a).contains("ALPHA"));
        }
    }

    /** The list filter publishes from its own thread: waits until the list holds that many hives. */
    static void waitFilter(MainActivity a, int hives) throws InterruptedException {
        RecordsListFragment list = (RecordsListFragment) AppTestSupport.currentFragment(a);
        // Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper each time so
        // the filter's posted result can reach the adapter. It returns without failing on timeout
        // and leaves the following assertions to catch that.
        for (int i = 0; i < 1000 && list.adapter.getItemCount() != hives; i++) {
            Thread.sleep(10);
            AppTestSupport.idle();
        }
        // A final 100 ms advance of the main looper's clock runs any delayed work the filter
        // posted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    @Test
    public void rowMenuShowsStoredComment() {
        long food = insert("food", "title", "syrup");
        insert("records_feed", "apiary_id", apiaryId, "season_id", season, "hive_id", alpha, "operation_date", "2024-05-02",
                "food_id", food, "amount", "2", "measure_unit", 1, "is_active", 0, "comment", "fed well");
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            openFromDrawer(a, R.id.nav_feedings);
            // Clicking the date's parent row opens the row popup, whose show-comment item displays
            // the stored comment in a dialog.
            click((View) withText(AppTestSupport.currentFragment(a).requireView(), "02.05.2024").getParent());
            clickPopupItem(R.id.popup_showComment);
            assertTrue(AppTestSupport.texts(AppTestSupport.latestDialog().getWindow().getDecorView()).contains("fed well"));
        }
    }
}
