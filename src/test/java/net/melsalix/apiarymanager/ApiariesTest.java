/*
 * Drives MainActivity under Robolectric through first run, the apiary info screen, the drawer's
 * apiary spinner, and Up and Back. Each step is checked against the SQLite tables and saved
 * preferences. Tests seed state directly through db() and AppTestSupport, start the activity, and
 * act through views and dialogs. They then call AppTestSupport.idle() so queued main-looper work
 * runs before asserting. Titles are stored lower-cased and shown capitalised, so assertions use
 * both forms. Each ActivityController is closed by try-with-resources.
 */
package net.melsalix.apiarymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static net.melsalix.apiarymanager.AppTestSupport.str;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import apiary.storage.ApiaryDatabase;
import apiary.storage.ApiaryOption;
import apiary.storage.AppPreferences;

/** Issue 3: first run, the apiary info screen, adding and switching apiaries in the drawer, Up and Back. */
@RunWith(RobolectricTestRunner.class)
public class ApiariesTest {

    /**
     * Runs before every test. upOpensDrawerAndBackLeavesApp also calls reset itself between its
     * two scenarios so the second starts from the same point.
     */
    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    /**
     * The app's singleton database for the application context. Tests write to it to seed data and
     * read from it to check what the UI stored.
     */
    private static SQLiteDatabase db() {
        return ApiaryDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /**
     * Returns the first column of the first row as text, so counts compare as strings like "1".
     * DatabaseUtils.stringForQuery throws when the query yields no rows.
     */
    private static String query(String sql) {
        return DatabaseUtils.stringForQuery(db(), sql, null);
    }

    /**
     * Returns -1 for a missing key, the same default MaintenanceClickListener uses for
     * currentApiaryId.
     */
    private static int pref(String key) {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication()).prefs.getInt(key, -1);
    }

    /**
     * The result type is inferred from the return type, so an id that points to a non-TextView
     * view fails with a ClassCastException at the call.
     */
    private static TextView field(MainActivity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Idling after the click lets posted navigation and database work finish before the caller
     * asserts.
     */
    private static void addFirstApiary(MainActivity a, String title) {
        field(a, R.id.firstRun_input_apiaryTitle).setText(title);
        a.findViewById(R.id.firstRun_button_add).performClick();
        AppTestSupport.idle();
    }

    /**
     * Matches display names, which are capitalised, not stored titles. It returns -1 when no item
     * matches.
     */
    private static int spinnerPosition(MainActivity a, String name) {
        for (int i = 0; i < a.apiarySpinner.getCount(); i++) {
            if (((ApiaryOption) a.apiarySpinner.getItemAtPosition(i)).name.equals(name)) return i;
        }
        return -1;
    }

    /** Lets the drawer's slide run to its end (Robolectric draws no frames that would drive it). */
    private static void settle(DrawerLayout drawer) {
        // Ten steps of 100 ms move one second of looper time. Each computeScroll advances the
        // drawer's scroller so an open or close animation can reach its end.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
    }

    /**
     * " Home Yard " must be stored trimmed and lower-cased as "home yard" and marked current, and
     * the screen then moves to the season step.
     */
    @Test
    public void firstRunAddsApiaryAndShowsSeasonStep() {
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            addFirstApiary(a, " Home Yard ");
            assertEquals("1", query("SELECT COUNT(*) FROM apiaries WHERE title = 'home yard' AND is_current = 1"));
            assertFalse(a.findViewById(R.id.firstRun_button_add).isShown());
            assertTrue(a.findViewById(R.id.firstRun_button_openSeason).isShown());
            assertEquals(str(R.string.seasonNeeded), field(a, R.id.firstRun_text_continue).getText().toString());
        }
    }

    /**
     * Tries a blank title first, then a title whose lower-cased form already exists.
     */
    @Test
    public void firstRunRefusesEmptyAndStoredTitle() {
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            addFirstApiary(a, "   ");
            assertEquals(str(R.string.required_notFilled), field(a, R.id.firstRun_input_apiaryTitle).getError().toString());

            ContentValues values = new ContentValues();
            values.put("title", "home");
            // The row is inserted behind the UI. Because "Home" collides with "home", duplicates
            // are detected ignoring case.
            db().insert("apiaries", null, values);
            addFirstApiary(a, "Home");
            assertEquals(str(R.string.already_in_the_list), field(a, R.id.firstRun_input_apiaryTitle).getError().toString());
            // The count is 1, meaning only the seeded row exists, so neither refused attempt wrote
            // anything.
            assertEquals("1", query("SELECT COUNT(*) FROM apiaries"));
            assertTrue(a.findViewById(R.id.firstRun_button_add).isShown());
        }
    }

    /**
     * Walks the first run to its end: add an apiary, open a season through the date picker, and
     * land on the info screen.
     */
    @Test
    public void firstRunOpensSeasonAndLandsOnInfo() {
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            addFirstApiary(a, "Home");
            a.findViewById(R.id.firstRun_button_openSeason).performClick();
            DatePickerDialog picker = (DatePickerDialog) AppTestSupport.latestDialog();
            // Months are zero-based in updateDate, so 3 means April, and the stored start_date is
            // therefore 2024-04-05.
            picker.getDatePicker().updateDate(2024, 3, 5);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppTestSupport.idle();

            int apiaryId = pref("currentApiaryId");
            assertEquals(query("SELECT _id FROM apiaries WHERE title = 'home'"), String.valueOf(apiaryId));
            assertEquals("2024-04-05|1", query("SELECT start_date || '|' || is_active FROM seasons WHERE apiary_id = " + apiaryId));
            // There is a single season row, so its id must equal activeSeasonId.
            assertEquals(query("SELECT _id FROM seasons"), String.valueOf(pref("activeSeasonId")));
            assertFalse(picker.isShowing());
            assertEquals(R.id.nav_info, AppTestSupport.currentDestination(a));
            // Shows "Home", the stored "home" capitalised, which proves the info screen reads the
            // new apiary.
            assertEquals("Home", field(a, R.id.fragment_apiary_input_title).getText().toString());
        }
    }

    @Test
    public void infoScreenShowsAndSavesApiary() {
        int id = AppTestSupport.storeApiary("home");
        // Sets address and description behind the UI so the test can check that the form loads
        // them at start.
        db().execSQL("UPDATE apiaries SET address = 'Lane 1', description = 'sunny' WHERE _id = " + id);
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            assertEquals("Lane 1", field(a, R.id.fragment_apiary_input_address).getText().toString());
            assertEquals("sunny", field(a, R.id.fragment_apiary_input_description).getText().toString());

            field(a, R.id.fragment_apiary_input_title).setText("Hill Side");
            field(a, R.id.fragment_apiary_input_address).setText("Road 2");
            field(a, R.id.fragment_apiary_input_description).setText("windy");
            a.findViewById(R.id.fragment_apiary_button_save).performClick();
            assertEquals(str(R.string.fragment_apiary_snack_infoChanged), AppTestSupport.snackbarText(a));
            // The title is stored lower-cased, while address and description keep the case they
            // were typed in.
            assertEquals("hill side|Road 2|windy", query("SELECT title || '|' || address || '|' || description FROM apiaries"));
            // The drawer spinner is refreshed in the same click, with no idle call, and shows the
            // new capitalised title.
            assertEquals("Hill Side", ((ApiaryOption) a.apiarySpinner.getSelectedItem()).name);
        }
    }

    @Test
    public void infoScreenRefusesTitleOfAnotherApiary() {
        AppTestSupport.storeApiary("other");
        int id = AppTestSupport.storeApiary("home");
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            field(a, R.id.fragment_apiary_input_title).setText("Other");
            a.findViewById(R.id.fragment_apiary_button_save).performClick();
            assertEquals(str(R.string.fragment_apiary_snack_apiaryExists), AppTestSupport.snackbarText(a));
            // The refused save leaves the row unchanged.
            assertEquals("home", query("SELECT title FROM apiaries WHERE _id = " + id));
        }
    }

    @Test
    public void infoScreenLetsUserPickApiaryWhenNoneIsCurrent() {
        AppTestSupport.storeApiary("first");
        int second = AppTestSupport.storeApiary("second");
        // Clears the current flag in both the table and the preference, which makes start show the
        // apiary-choice dialog instead of the info screen.
        db().execSQL("UPDATE apiaries SET is_current = 0");
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).savePreference("currentApiaryId", -1);
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            AlertDialog dialog = (AlertDialog) AppTestSupport.latestDialog();
            Spinner spinner = dialog.findViewById(R.id.dialog_selectCurrentApiary_spinner);
            // The assertions below require position 2 to hold the apiary stored second.
            spinner.setSelection(2);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppTestSupport.idle();

            assertFalse(dialog.isShowing());
            assertEquals(String.valueOf(second), query("SELECT _id FROM apiaries WHERE is_current = 1"));
            assertEquals(second, pref("currentApiaryId"));
            assertEquals("Second", ((ApiaryOption) a.apiarySpinner.getSelectedItem()).name);
            assertEquals("Second", field(a, R.id.fragment_apiary_input_title).getText().toString());
        }
    }

    /**
     * Picks the spinner's last entry, which opens the add-apiary dialog, then adds "Meadow".
     */
    @Test
    public void drawerAddsApiaryAndMakesItCurrent() {
        AppTestSupport.storeApiary("home");
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            a.apiarySpinner.setSelection(a.apiarySpinner.getCount() - 1);
            AppTestSupport.idle();
            AlertDialog dialog = (AlertDialog) AppTestSupport.latestDialog();
            ((TextView) dialog.findViewById(R.id.fragment_new_apiary_input_title)).setText("Meadow");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            assertEquals(str(R.string.fragment_apiary_snack_apiaryAdded), AppTestSupport.snackbarText(a));
            assertFalse(dialog.isShowing());
            String meadow = query("SELECT _id FROM apiaries WHERE title = 'meadow'");
            // group_concat over current rows equal to one id proves exactly one apiary is current
            // after the add.
            assertEquals(meadow, query("SELECT group_concat(_id) FROM apiaries WHERE is_current = 1"));
            assertEquals(meadow, String.valueOf(pref("currentApiaryId")));
            assertEquals("Meadow", ((ApiaryOption) a.apiarySpinner.getSelectedItem()).name);
            assertEquals(R.id.nav_info, AppTestSupport.currentDestination(a));
            assertEquals("Meadow", field(a, R.id.fragment_apiary_input_title).getText().toString());
        }
    }

    /**
     * Checks that a duplicate in the add dialog is refused, and that cancelling keeps the earlier
     * apiary selected.
     */
    @Test
    public void drawerAddRefusesStoredTitleAndCancelKeepsApiary() {
        AppTestSupport.storeApiary("home");
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            a.apiarySpinner.setSelection(a.apiarySpinner.getCount() - 1);
            AppTestSupport.idle();
            AlertDialog dialog = (AlertDialog) AppTestSupport.latestDialog();
            ((TextView) dialog.findViewById(R.id.fragment_new_apiary_input_title)).setText("Home");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The snackbar is looked for in the dialog's own window, because the dialog stays open
            // after refusing.
            assertEquals(str(R.string.fragment_apiary_snack_apiaryExists),
                    AppTestSupport.snackbarText(dialog.getWindow().getDecorView()));
            assertEquals("1", query("SELECT COUNT(*) FROM apiaries"));

            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AppTestSupport.idle();
            assertFalse(dialog.isShowing());
            // After cancel the spinner goes back to "Home" and does not stay on the add entry.
            assertEquals("Home", ((ApiaryOption) a.apiarySpinner.getSelectedItem()).name);
        }
    }

    /**
     * Issue 24 (find 4): turning the screen re-creates the shown dialog without its callback, and it
     * closes; the spinner, restored on the add entry, shows a working one.
     */
    @Test
    public void addApiaryDialogWorksAfterTheScreenTurns() {
        AppTestSupport.storeApiary("home");
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            c.get().apiarySpinner.setSelection(c.get().apiarySpinner.getCount() - 1);
            AppTestSupport.idle();
            // Recreates the activity while the add dialog is shown, as happens when the screen
            // turns.
            c.recreate();
            AppTestSupport.idle();
            // No NewApiaryDialogFragment may survive with a null callback.
            assertTrue(c.get().getSupportFragmentManager().getFragments().stream().noneMatch(f ->
                    f instanceof apiary.storage.NewApiaryDialogFragment && ((apiary.storage.NewApiaryDialogFragment) f).callback == null));
            // The latest dialog is the one shown after recreation, and a working add proves its
            // callback is set.
            AlertDialog dialog = (AlertDialog) AppTestSupport.latestDialog();
            ((TextView) dialog.findViewById(R.id.fragment_new_apiary_input_title)).setText("Meadow");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(str(R.string.fragment_apiary_snack_apiaryAdded), AppTestSupport.snackbarText(c.get()));
        }
    }

    /**
     * Switching apiaries through the spinner must also switch the active season and close the
     * drawer.
     */
    @Test
    public void drawerSpinnerSwitchesApiary() {
        int alpha = AppTestSupport.storeApiary("alpha");
        int alphaSeason = AppTestSupport.storeSeason(alpha, "2024-03-01");
        int beta = AppTestSupport.storeApiary("beta");
        AppTestSupport.storeSeason(beta, "2024-04-01");
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
            // Opens without animation so the spinner is reachable at once. The close that follows
            // still animates, which is why settle is needed.
            drawer.openDrawer(GravityCompat.START, false);
            a.apiarySpinner.setSelection(spinnerPosition(a, "Alpha"));
            settle(drawer);

            assertEquals(String.valueOf(alpha), query("SELECT group_concat(_id) FROM apiaries WHERE is_current = 1"));
            assertEquals(alpha, pref("currentApiaryId"));
            // Each apiary has one season, so the active season must follow to alpha's one.
            assertEquals(alphaSeason, pref("activeSeasonId"));
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            assertEquals("Alpha", field(a, R.id.fragment_apiary_input_title).getText().toString());
        }
    }

    @Test
    public void upOpensDrawerAndBackLeavesApp() {
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            // On first run with no apiary, Back finishes the activity.
            c.get().getOnBackPressedDispatcher().onBackPressed();
            assertTrue("Back on first run", c.get().isFinishing());
        }
        AppTestSupport.reset();
        AppTestSupport.storeApiary("home");
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
            // The home item stands for the Up button, and here it opens the drawer.
            shadowOf(a).clickMenuItem(android.R.id.home);
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            // Closing without animation keeps that close out of the way, so Back is tested on the
            // info screen alone and must finish the activity.
            drawer.closeDrawer(GravityCompat.START, false);
            AppTestSupport.idle();
            a.getOnBackPressedDispatcher().onBackPressed();
            assertTrue("Back on info", a.isFinishing());
        }
    }
}
