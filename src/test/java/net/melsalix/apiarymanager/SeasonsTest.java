/*
 * Robolectric tests for the seasons screen: the list order and empty state, adding a season
 * through the toolbar's date picker, closing a season, and opening a season's record lists from
 * its card menu. Every test starts from a reset store holding one apiary, then adds its own
 * seasons either through AppTestSupport or with direct SQL updates. The season helper reads a
 * stored row back as strings, and activeSeasonPref reads the stored active-season id, where -1
 * means none. Displayed card texts are compared in list order after the main looper has gone idle.
 */
package net.melsalix.apiarymanager;

import static org.junit.Assert.assertEquals;
import static net.melsalix.apiarymanager.AppTestSupport.db;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import apiary.storage.AppPreferences;
import app.records.ui.RecordsListFragment;
import net.melsalix.apiarymanager.season.SeasonsFragment;
import util.DateFormatter;

/** Issue 4: the seasons list, adding and closing a season, and a season's record lists opened from its card menu. */
@RunWith(RobolectricTestRunner.class)
public class SeasonsTest {

    private int apiary;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        // Seasons are added per test, so each test decides which seasons are open or closed.
        apiary = AppTestSupport.storeApiary("home");
    }

    private static SeasonsFragment openSeasons(MainActivity activity) {
        AppTestSupport.openFromDrawer(activity, R.id.nav_seasons);
        assertEquals(R.id.nav_seasons, AppTestSupport.currentDestination(activity));
        return (SeasonsFragment) AppTestSupport.currentFragment(activity);
    }

    private static List<String> cards(SeasonsFragment fragment) {
        // Idles first so that list updates queued by the fragment are drawn before the texts are
        // read.
        AppTestSupport.idle();
        return AppTestSupport.texts(fragment.binding.mainList);
    }

    private static void cardMenu(SeasonsFragment fragment, int position, int itemId) {
        RecyclerView list = fragment.binding.mainList;
        // The popup menu is anchored to the card's more button, so the button in the card at the
        // given position is clicked before the menu item.
        AppTestSupport.click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.season_listItem_button_more));
        AppTestSupport.clickPopupItem(itemId);
    }

    /** Adds a season through the toolbar's add item and the date picker; returns the picker. */
    private static DatePickerDialog addSeason(MainActivity activity, int year, int month, int day) {
        AppTestSupport.clickMenu(activity, R.id.top_menu_add);
        DatePickerDialog picker = (DatePickerDialog) AppTestSupport.latestDialog();
        // DatePicker months are zero-based, so (2024, 2, 5) is 5 March 2024 and is stored as
        // "2024-03-05".
        picker.getDatePicker().updateDate(year, month, day);
        AppTestSupport.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        return picker;
    }

    private static String dialogSnackbar(DatePickerDialog picker) {
        // The message is looked up in the picker's own window, where these tests expect it while
        // the dialog stays open.
        return AppTestSupport.snackbarText(picker.getWindow().getDecorView());
    }

    private static String[] season(int id) {
        try (Cursor c = db().getReadableDatabase().rawQuery(
                "SELECT start_date, end_date, is_active FROM seasons WHERE _id = ?", new String[]{String.valueOf(id)})) {
            // Returns null when no row matches. An open season's end_date comes back null, and
            // is_active comes back as "1" or "0".
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1), c.getString(2)} : null;
        }
    }

    private static int activeSeasonPref() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication()).prefs.getInt("activeSeasonId", -1);
    }

    @Test
    public void listShowsActiveSeasonFirstWithDates() {
        int old = AppTestSupport.storeSeason(apiary, "2023-03-01");
        db().getWritableDatabase().execSQL("UPDATE seasons SET is_active = 0, end_date = '2023-10-30' WHERE _id = " + old);
        // This season is left open, so it must be listed first even though its start date is
        // older.
        AppTestSupport.storeSeason(apiary, "2022-04-02");
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            SeasonsFragment fragment = openSeasons(c.get());
            // Database dates in yyyy-MM-dd form are shown as dd.MM.yyyy, and an open season shows
            // an empty closing date.
            assertEquals(Arrays.asList("Opened: 02.04.2022", "Closed: ", "Opened: 01.03.2023", "Closed: 30.10.2023"), cards(fragment));
            assertEquals(View.GONE, fragment.binding.textNoRecords.getVisibility());
        }
    }

    @Test
    public void noSeasonShowsNoRecordsText() {
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            SeasonsFragment fragment = openSeasons(c.get());
            assertTrue(fragment.binding.textNoRecords.isShown());
            assertEquals(View.GONE, fragment.binding.mainList.getVisibility());
        }
    }

    @Test
    public void addSeasonStoresItAndMakesItActive() {
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            SeasonsFragment fragment = openSeasons(c.get());
            DatePickerDialog picker = addSeason(c.get(), 2024, 2, 5);
            // A successful add closes the picker.
            assertFalse(picker.isShowing());
            int id = activeSeasonPref();
            // The new season becomes the active-season preference, is stored as active and has no
            // end date.
            assertEquals(Arrays.asList("2024-03-05", null, "1"), Arrays.asList(season(id)));
            assertEquals(Arrays.asList("Opened: 05.03.2024", "Closed: "), cards(fragment));
            assertTrue(fragment.binding.mainList.isShown());
        }
    }

    @Test
    public void addSeasonRefusedWhileOneIsActiveOrDateUsed() {
        int used = AppTestSupport.storeSeason(apiary, "2024-03-05");
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            openSeasons(c.get());
            // 1 June 2024 is a new date, but it is refused because a season is still active.
            DatePickerDialog picker = addSeason(c.get(), 2024, 5, 1);
            assertEquals(c.get().getString(R.string.seasonsFragment_message_activeSeasonPresent), dialogSnackbar(picker));
            picker.dismiss();

            // The active season is cleared in both the table and the preference, so the next
            // refusal can only come from the reused date.
            db().getWritableDatabase().execSQL("UPDATE seasons SET is_active = 0 WHERE _id = " + used);
            AppPreferences.getInstance(c.get()).savePreference("activeSeasonId", -1);
            picker = addSeason(c.get(), 2024, 2, 5);
            assertEquals(c.get().getString(R.string.seasonsFragment_message_seasonAlreadyExists), dialogSnackbar(picker));
            // On refusal the picker stays open so that another date can be chosen.
            assertTrue(picker.isShowing());
        }
        // This runs after the activity is closed, and checks that neither refused add stored a
        // row.
        try (Cursor cursor = db().getReadableDatabase().rawQuery("SELECT _id FROM seasons", null)) {
            assertEquals(1, cursor.getCount());
        }
    }

    @Test
    public void closeSeasonFromCardMenu() {
        int id = AppTestSupport.storeSeason(apiary, "2024-03-05");
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            SeasonsFragment fragment = openSeasons(c.get());
            cardMenu(fragment, 0, R.id.season_close);
            // Closing stores today's date as end_date in database format, so the expected value is
            // computed the same way.
            String today = DateFormatter.formatDbDate(new java.util.Date());
            assertEquals(Arrays.asList("2024-03-05", today, "0"), Arrays.asList(season(id)));
            assertEquals(-1, activeSeasonPref());
            assertEquals(Arrays.asList("Opened: 05.03.2024", "Closed: " + DateFormatter.formatDate(today)), cards(fragment));
        }
    }

    @Test
    public void cardMenuOpensTheSeasonsRecordLists() {
        int closed = AppTestSupport.storeSeason(apiary, "2023-03-01");
        db().getWritableDatabase().execSQL("UPDATE seasons SET is_active = 0, end_date = '2023-10-30' WHERE _id = " + closed);
        int active = AppTestSupport.storeSeason(apiary, "2024-03-05");
        // Each pair is a card menu item and the drawer destination it must open.
        int[][] items = {{R.id.season_inspection, R.id.nav_inspection}, {R.id.season_tasks, R.id.nav_operations},
                {R.id.season_treatments, R.id.nav_treatments}, {R.id.season_feedings, R.id.nav_feedings}};
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity activity = c.get();
            SeasonsFragment seasons = openSeasons(activity);
            for (int[] item : items) {
                // The active season is listed first, so position 0 is the active season and
                // position 1 is the closed one.
                for (int position = 0; position < 2; position++) {
                    cardMenu(seasons, position, item[0]);
                    assertEquals(item[1], AppTestSupport.currentDestination(activity));
                    RecordsListFragment list = (RecordsListFragment) AppTestSupport.currentFragment(activity);
                    assertEquals(position == 0 ? active : closed, list.seasonId);
                    // Only the closed season's lists open in history mode.
                    assertEquals(position == 1, list.isHistorySeason);
                    activity.getOnBackPressedDispatcher().onBackPressed();
                    AppTestSupport.idle();
                    // The seasons fragment is fetched again after going back, so the next card
                    // menu is clicked on the fragment now shown.
                    seasons = (SeasonsFragment) AppTestSupport.currentFragment(activity);
                }
            }
        }
    }
}
