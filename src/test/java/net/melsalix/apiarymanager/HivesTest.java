/*
 * Robolectric tests for the hives screen and the hive form. They work through the real UI and
 * check the stored rows with the direct queries row and count. setUp makes AsyncTask work run on
 * the calling thread, so the list is filled as soon as it is shown. cards, search, cardMenu and
 * pick drive the list and the picker dialogs, and before each lookup they lay out or idle the
 * views, because until then RecyclerView has no view holders to tap. Each test opens its own
 * activity in try-with-resources, so that activity is closed at the end of the test.
 */
package net.melsalix.apiarymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static net.melsalix.apiarymanager.AppTestSupport.*;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import net.melsalix.apiarymanager.hive.HiveInfoFragment;
import net.melsalix.apiarymanager.hive.HivesFragment;

/** Issue 5: the hives list with search, the hive form (add one or several, edit), delete and move to another apiary. */
@RunWith(RobolectricTestRunner.class)
public class HivesTest {

    /**
     * Row id of the apiary from setUp, which the app shows as "Home".
     */
    private int apiary;
    /**
     * Season id used by storeRecords and by the counter test for the record rows.
     */
    private int season;

    @Before
    public void setUp() {
        // Each test starts from a store holding only the rows that setUp and the test itself
        // insert.
        reset();
        // LoadTask fills the list: run its background part at once
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        apiary = storeApiary("home");
        season = storeSeason(apiary, "2024-04-01");
    }

    /** The columns of the first row the query gives, as strings. */
    private static String[] row(String sql, Object... args) {
        // rawQuery takes its selection arguments as strings, so the numbers are converted first.
        String[] a = new String[args.length];
        for (int i = 0; i < args.length; i++) a[i] = String.valueOf(args[i]);
        try (Cursor c = db().getReadableDatabase().rawQuery(sql, a)) {
            // Returns null when the query finds no row, so callers that index the result need a
            // row to exist.
            if (!c.moveToFirst()) return null;
            String[] out = new String[c.getColumnCount()];
            for (int i = 0; i < out.length; i++) out[i] = c.getString(i);
            return out;
        }
    }

    /**
     * Counts the rows of a table that match where, with the arguments converted to strings as in
     * row. A null where counts every row.
     */
    private static long count(String table, String where, Object... args) {
        String[] a = new String[args.length];
        for (int i = 0; i < args.length; i++) a[i] = String.valueOf(args[i]);
        return DatabaseUtils.queryNumEntries(db().getReadableDatabase(), table, where, a);
    }

    /**
     * Opens the hives screen from the drawer and fails the test before the cast if it did not
     * become the current destination.
     */
    private static HivesFragment openHives(MainActivity activity) {
        openFromDrawer(activity, R.id.nav_hives);
        assertEquals(R.id.nav_hives, currentDestination(activity));
        return (HivesFragment) currentFragment(activity);
    }

    /**
     * Idles first so that work posted to the main thread, such as a refreshed adapter, shows up in
     * the texts.
     */
    private static List<String> cards(HivesFragment fragment) {
        idle();
        return texts(fragment.binding.hivesList);
    }

    /** Types into the search field and waits for the filter thread to publish n cards. */
    private static void search(HivesFragment fragment, String text, int n) throws InterruptedException {
        ((TextView) fragment.binding.searchText).setText(text);
        // Polls for up to about 10 seconds (1000 rounds of 10 ms), idling after each sleep so that
        // a result the filter posts to the main thread can reach the adapter.
        for (int i = 0; i < 1000 && fragment.adapter.getItemCount() != n; i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails here if the filter never reached n items in that time.
        assertEquals(n, fragment.adapter.getItemCount());
    }

    /** Taps the menu icon of the card at the position and picks the popup item. */
    private static void cardMenu(HivesFragment fragment, int position, int itemId) {
        RecyclerView list = (RecyclerView) fragment.binding.hivesList;
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.hive_listItem_menu));
        clickPopupItem(itemId);
    }

    /**
     * Sets the text straight on the view found by id, without any typing events.
     */
    private static void type(MainActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Opens the picker dialog of a SpinnerTextView and taps the row at the position. */
    private static void pick(MainActivity activity, int id, int position) {
        click(activity.findViewById(id));
        RecyclerView list = latestDialog().findViewById(R.id.list_spinner);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Checks that the toolbar item is the add-hive action, runs it, and idles until navigation
     * reaches the hive form, which it returns.
     */
    private static HiveInfoFragment addHive(MainActivity activity) {
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Add hive", menu.findItem(R.id.top_menu_add).getTitle().toString());
        menu.performIdentifierAction(R.id.top_menu_add, 0);
        idle();
        assertEquals(R.id.nav_hive_info, currentDestination(activity));
        return (HiveInfoFragment) currentFragment(activity);
    }

    /**
     * Each card shows the title in capitals and, for each kind of record, a Done count and a To do
     * count.
     */
    @Test
    public void listShowsHivesWithCountersAndTotal() {
        int alpha = insert("hives", "title", "alpha", "apiary_id", apiary, "is_onweights", 1);
        insert("hives", "title", "beta", "apiary_id", apiary);
        insert("hive_inspections", "apiary_id", apiary, "season_id", season, "hive_id", alpha);
        insert("scheduled_inspections", "apiary_id", apiary, "season_id", season, "hive_id", alpha);
        insert("records_feed", "apiary_id", apiary, "season_id", season, "hive_id", alpha, "is_active", 0);
        insert("records_treatment", "apiary_id", apiary, "season_id", season, "hive_id", alpha, "is_active", 1);
        insert("records_maintenance", "apiary_id", apiary, "season_id", season, "hive_id", alpha, "is_active", 1);
        try (ActivityController<MainActivity> c = start()) {
            HivesFragment fragment = openHives(c.get());
            // For alpha: one past and one scheduled inspection; a feeding with is_active 0 counts
            // as done; the treatment and maintenance with is_active 1 count as to do. Beta has
            // only zeros.
            assertEquals("[ALPHA, Done, To do, Inspections, 1, 1, Feeding, 1, 0, Treatment, 0, 1, Maintenance, 0, 1, "
                    + "BETA, Done, To do, Inspections, 0, 0, Feeding, 0, 0, Treatment, 0, 0, Maintenance, 0, 0]",
                    cards(fragment).toString());
            RecyclerView list = (RecyclerView) fragment.binding.hivesList;
            // The scale icon shows only for a hive with is_onweights 1.
            assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.scaleIcon).isShown());
            assertFalse(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.scaleIcon).isShown());
            assertEquals("Search among 2 hives", ((TextInputLayout) fragment.binding.searchLayout).getHint().toString());
            assertFalse(((View) fragment.binding.emptyView).isShown());
        }
    }

    /**
     * The filter ignores case: "ALP" finds "alpha". An empty query brings back both hives.
     */
    @Test
    public void searchFiltersByTitleIgnoringCase() throws InterruptedException {
        insert("hives", "title", "alpha", "apiary_id", apiary);
        insert("hives", "title", "beta", "apiary_id", apiary);
        try (ActivityController<MainActivity> c = start()) {
            HivesFragment fragment = openHives(c.get());
            search(fragment, "ALP", 1);
            assertEquals("ALPHA", cards(fragment).get(0));
            search(fragment, "", 2);
        }
    }

    /** Issue 27 (find 12): a load that ends after the list was left is dropped, and the list loads again on return. */
    @Test
    public void loadEndingAfterTheListIsLeftCrashesNothing() {
        insert("hives", "title", "alpha", "apiary_id", apiary);
        try (ActivityController<MainActivity> c = start()) {
            MainActivity a = c.get();
            List<Runnable> loads = new java.util.ArrayList<>();
            // Queues the list's loads instead of running them, so they are still pending when
            // addHive leaves the list.
            ShadowPausedAsyncTask.overrideExecutor(loads::add);
            openHives(a);
            addHive(a);
            // Runs the queued loads only now, after the list was left.
            loads.forEach(Runnable::run);
            idle();
            // Restores immediate loading, so that going back loads the list again.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            a.getOnBackPressedDispatcher().onBackPressed();
            idle();
            assertEquals("ALPHA", cards((HivesFragment) currentFragment(a)).get(0));
        }
    }

    /** Issue 24 (find 1): a title stored in other letters (as an import keeps it) is refused by the insert itself, without a crash. */
    @Test
    public void titleRefusedByTheInsertIsReported() {
        insert("hives", "title", "Alpha", "apiary_id", apiary);
        try (ActivityController<MainActivity> c = start()) {
            MainActivity a = c.get();
            openHives(a);
            addHive(a);
            type(a, R.id.fragment_hiveInfo_input_title, "alpha");
            click(a.findViewById(R.id.fragment_hiveInfo_btn_save));
            assertEquals(1, count("hives", null));
            assertEquals(R.id.nav_hive_info, currentDestination(a));
        }
    }

    /** Issue 27 (find 11): the form opened for a hive id whose row is gone is the form for a new hive. */
    @Test
    public void formForAGoneHiveAddsANewOne() {
        try (ActivityController<MainActivity> c = start()) {
            MainActivity a = c.get();
            openHives(a);
            android.os.Bundle args = new android.os.Bundle();
            args.putInt("hiveId", 99);
            navigate(a, R.id.nav_hive_info, args);
            type(a, R.id.fragment_hiveInfo_input_title, "alpha");
            click(a.findViewById(R.id.fragment_hiveInfo_btn_save));
            assertEquals(1, count("hives", "title = 'alpha' AND apiary_id = ?", apiary));
        }
    }

    /**
     * Fills every field of the form, saves, and reads back the stored row.
     */
    @Test
    public void addHiveStoresEveryFieldAndShowsTheNewCard() {
        try (ActivityController<MainActivity> c = start()) {
            MainActivity a = c.get();
            openHives(a);
            HiveInfoFragment form = addHive(a);
            type(a, R.id.fragment_hiveInfo_input_title, "Gamma");
            // The list positions picked here (2, 1, 3, 1) are the ids stored in type_id,
            // origin_id, race_id and state_id, as the row check shows.
            pick(a, R.id.hiveInfo_input_type, 2);
            pick(a, R.id.hiveInfo_input_origin, 1);
            pick(a, R.id.hiveInfo_input_race, 3);
            pick(a, R.id.hiveInfo_input_state, 1);
            type(a, R.id.fragment_hiveInfo_input_frames, "10");
            type(a, R.id.fragment_hiveInfo_input_supers, "2");
            click(a.findViewById(R.id.fragment_hiveInfo_checkBox_onScales));
            // The weight field appears only after on-scales is checked.
            assertTrue(a.findViewById(R.id.fragment_hiveInfo_inputLayout_weight).isShown());
            type(a, R.id.fragment_hiveInfo_input_weight, "41.5");
            form.binding.hiveInfoSeekBarStrength.setProgress(3);
            form.binding.hiveInfoSeekBarTemper.setProgress(2);
            type(a, R.id.fragment_hiveInfo_input_hiveDescription, "blue box");
            type(a, R.id.fragment_hiveInfo_input_colonyComment, "calm");
            type(a, R.id.fragment_hiveInfo_input_queenBirthYear, "2023");
            type(a, R.id.fragment_hiveInfo_input_queenComment, "fine");
            click(a.findViewById(R.id.fragment_hiveInfo_input_queenInstallDate));
            DatePickerDialog date = (DatePickerDialog) latestDialog();
            // The install-date picker does not allow a date after today.
            assertTrue(date.getDatePicker().getMaxDate() <= System.currentTimeMillis());
            // Month 4 counts from zero and means May, so the stored date is 2024-05-20.
            date.getDatePicker().updateDate(2024, 4, 20);
            click(date.getButton(DialogInterface.BUTTON_POSITIVE));
            click(a.findViewById(R.id.fragment_hiveInfo_button_color));
            // Confirming the colour dialog without a choice stores #FFFFFF.
            click(((android.app.AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            click(a.findViewById(R.id.fragment_hiveInfo_checkBox_queenIsMarked));
            click(a.findViewById(R.id.fragment_hiveInfo_checkBox_queenIsClipped));
            click(a.findViewById(R.id.fragment_hiveInfo_btn_save));

            // "Gamma" is stored lower-cased, and the hive goes into the current apiary.
            assertEquals("[gamma, " + apiary + ", 2, 1, 3, 1, 10, 2, 1, 41.5, 3, 2, blue box, calm, 2023, fine, 2024-05-20, #FFFFFF, 1, 1]",
                    java.util.Arrays.toString(row("SELECT title, apiary_id, type_id, origin_id, race_id, state_id, frames, supers, "
                            + "is_onweights, weight, strength, temperament, hive_comment, colony_comment, queen_year, queen_comment, "
                            + "installed_date, mark_color, is_marked, is_clipped FROM hives")));
            assertEquals("1 hive(s) added", snackbarText(a));
            assertEquals(R.id.nav_hives, currentDestination(a));
            assertEquals("GAMMA", cards((HivesFragment) currentFragment(a)).get(0));
        }
    }

    /**
     * With save several checked, the title and each piece split on ";" become separate rows that
     * share the other fields: h1, h2 and H3 give three rows with frames 8.
     */
    @Test
    public void saveSeveralStoresOneRowPerTitle() {
        try (ActivityController<MainActivity> c = start()) {
            MainActivity a = c.get();
            openHives(a);
            addHive(a);
            type(a, R.id.fragment_hiveInfo_input_title, "h1");
            click(a.findViewById(R.id.fragment_hiveInfo_checkBox_saveMulti));
            assertTrue(a.findViewById(R.id.fragment_hiveInfo_inputLayout_hiveTitles).isShown());
            type(a, R.id.fragment_hiveInfo_input_hiveTitles, "h2;H3");
            type(a, R.id.fragment_hiveInfo_input_frames, "8");
            click(a.findViewById(R.id.fragment_hiveInfo_btn_save));
            // The pieces are stored lower-cased too, so H3 becomes h3.
            assertEquals("h1,h2,h3", row("SELECT group_concat(title) FROM (SELECT title FROM hives ORDER BY title)")[0]);
            assertEquals(3, count("hives", "apiary_id = ? AND frames = 8", apiary));
            assertEquals(3, ((HivesFragment) currentFragment(a)).adapter.getItemCount());
        }
    }

    /** Issue 20: each "save several" piece is trimmed, as the title field is. */
    @Test
    public void saveSeveralTrimsEachTitle() {
        // The existing beta makes the trimmed " Beta" piece collide.
        insert("hives", "title", "beta", "apiary_id", apiary);
        try (ActivityController<MainActivity> c = start()) {
            MainActivity a = c.get();
            openHives(a);
            HiveInfoFragment form = addHive(a);
            type(a, R.id.fragment_hiveInfo_input_title, "Alpha");
            click(a.findViewById(R.id.fragment_hiveInfo_checkBox_saveMulti));
            type(a, R.id.fragment_hiveInfo_input_hiveTitles, "Delta; Beta");
            click(a.findViewById(R.id.fragment_hiveInfo_btn_save));
            // The collision rejects the whole save, so neither Alpha nor Delta is stored.
            assertEquals(1, count("hives", null));
            // The error names the piece as typed, after trimming.
            assertEquals("Beta Already in the list", form.binding.fragmentHiveInfoInputHiveTitles.getError().toString());
            type(a, R.id.fragment_hiveInfo_input_hiveTitles, "Gamma; Delta");
            click(a.findViewById(R.id.fragment_hiveInfo_btn_save));
            // The second save stores the title and both pieces, next to the existing beta.
            assertEquals("alpha,beta,delta,gamma", row("SELECT group_concat(title) FROM (SELECT title FROM hives ORDER BY title)")[0]);
        }
    }

    /**
     * Walks through each refusal in turn (empty title, a title that is taken in either case, a
     * missing weight on scales, a taken piece of a multi-save) and checks that none of them stores
     * a row.
     */
    @Test
    public void formRefusesEmptyOrTakenTitlesAndMissingWeight() {
        insert("hives", "title", "alpha", "apiary_id", apiary);
        try (ActivityController<MainActivity> c = start()) {
            MainActivity a = c.get();
            openHives(a);
            HiveInfoFragment form = addHive(a);
            click(a.findViewById(R.id.fragment_hiveInfo_btn_save));
            // An empty title is marked as required.
            assertEquals("Required", form.binding.fragmentHiveInfoInputTitle.getError().toString());
            type(a, R.id.fragment_hiveInfo_input_title, "alpha");
            click(a.findViewById(R.id.fragment_hiveInfo_btn_save));
            assertEquals("Already in the list", form.binding.fragmentHiveInfoInputTitle.getError().toString());
            // issue 16: titles are stored lower-cased, so other letters are the same title
            form.binding.fragmentHiveInfoInputTitle.setError(null);
            type(a, R.id.fragment_hiveInfo_input_title, "Alpha");
            click(a.findViewById(R.id.fragment_hiveInfo_btn_save));
            assertEquals("Already in the list", form.binding.fragmentHiveInfoInputTitle.getError().toString());
            type(a, R.id.fragment_hiveInfo_input_title, "beta");
            click(a.findViewById(R.id.fragment_hiveInfo_checkBox_onScales));
            click(a.findViewById(R.id.fragment_hiveInfo_btn_save));
            // Checking on-scales makes the weight field required.
            assertEquals("Required", form.binding.fragmentHiveInfoInputWeight.getError().toString());
            click(a.findViewById(R.id.fragment_hiveInfo_checkBox_onScales));
            click(a.findViewById(R.id.fragment_hiveInfo_checkBox_saveMulti));
            type(a, R.id.fragment_hiveInfo_input_hiveTitles, "gamma;alpha");
            click(a.findViewById(R.id.fragment_hiveInfo_btn_save));
            assertEquals("alpha Already in the list", form.binding.fragmentHiveInfoInputHiveTitles.getError().toString());
            type(a, R.id.fragment_hiveInfo_input_hiveTitles, "gamma;ALPHA");
            click(a.findViewById(R.id.fragment_hiveInfo_btn_save));
            // The error repeats the piece as typed (ALPHA), though the comparison ignores case.
            assertEquals("ALPHA Already in the list", form.binding.fragmentHiveInfoInputHiveTitles.getError().toString());
            // Only the pre-inserted alpha exists, and the form is still open.
            assertEquals(1, count("hives", null));
            assertEquals(R.id.nav_hive_info, currentDestination(a));
        }
    }

    /**
     * Opening edit from the card fills the form from the row. Saving updates only what changed,
     * and a title taken by another hive is refused.
     */
    @Test
    public void editFillsTheFormAndUpdatesTheRow() {
        int alpha = insert("hives", "title", "alpha", "apiary_id", apiary, "type_id", 2, "frames", 9, "supers", 1,
                "strength", 4, "temperament", 1, "queen_year", 2022, "installed_date", "2023-06-01", "mark_color", "#FFCC00",
                "is_onweights", 1, "weight", "30", "is_marked", 1, "hive_comment", "old box");
        insert("hives", "title", "beta", "apiary_id", apiary);
        try (ActivityController<MainActivity> c = start()) {
            MainActivity a = c.get();
            cardMenu(openHives(a), 0, R.id.hives_edit);
            assertEquals(R.id.nav_hive_info, currentDestination(a));
            HiveInfoFragment form = (HiveInfoFragment) currentFragment(a);
            assertEquals("Hive: alpha", a.getSupportActionBar().getTitle().toString());
            // type_id 2 is shown as "Dadant". The other fields show the stored values.
            assertEquals("[alpha, Dadant, 9, 1, 30, old box, 2022]", java.util.Arrays.asList(
                    form.binding.fragmentHiveInfoInputTitle.getText().toString(), form.binding.hiveInfoInputType.getText().toString(),
                    form.binding.fragmentHiveInfoInputFrames.getText().toString(), form.binding.fragmentHiveInfoInputSupers.getText().toString(),
                    form.binding.fragmentHiveInfoInputWeight.getText().toString(),
                    form.binding.fragmentHiveInfoInputHiveDescription.getText().toString(),
                    form.binding.fragmentHiveInfoInputQueenBirthYear.getText().toString()).toString());
            assertEquals(4, form.binding.hiveInfoSeekBarStrength.getProgress());
            assertTrue(form.binding.fragmentHiveInfoCheckBoxOnScales.isChecked());
            assertTrue(form.binding.fragmentHiveInfoCheckBoxQueenIsMarked.isChecked());
            assertFalse(form.binding.fragmentHiveInfoInputQueenInstallDate.getText().toString().isEmpty());
            // In edit mode the button reads Update and save several is hidden.
            assertEquals("Update", form.binding.fragmentHiveInfoBtnSave.getText().toString());
            assertFalse(form.binding.fragmentHiveInfoCheckBoxSaveMulti.isShown());

            type(a, R.id.fragment_hiveInfo_input_title, "Beta");
            click(form.binding.fragmentHiveInfoBtnSave);
            // Renaming alpha to "Beta" hits beta's title regardless of case.
            assertEquals("Already in the list", form.binding.fragmentHiveInfoInputTitle.getError().toString());
            type(a, R.id.fragment_hiveInfo_input_title, "alpha");
            type(a, R.id.fragment_hiveInfo_input_frames, "12");
            click(form.binding.fragmentHiveInfoBtnSave);
            // Only frames changed; all other columns and the apiary keep their stored values.
            assertEquals("[alpha, 12, 2, 1, 4, 1, 2022, 2023-06-01, #FFCC00, 1, 30, 1, old box, " + apiary + "]",
                    java.util.Arrays.toString(row("SELECT title, frames, type_id, supers, strength, temperament, queen_year, installed_date, "
                            + "mark_color, is_onweights, weight, is_marked, hive_comment, apiary_id FROM hives WHERE _id = ?", alpha)));
            assertEquals(R.id.nav_hives, currentDestination(a));
            // issue 16: an unset mark colour stays unset
            cardMenu((HivesFragment) currentFragment(a), 1, R.id.hives_edit);
            type(a, R.id.fragment_hiveInfo_input_supers, "3");
            click(a.findViewById(R.id.fragment_hiveInfo_btn_save));
            assertEquals("[3, none]", java.util.Arrays.toString(row("SELECT supers, mark_color FROM hives WHERE title = 'beta'")));
        }
    }

    /** Gives the hive one row in each record table. */
    private void storeRecords(int hive) {
        // One row per table, five in all, each in the setUp apiary and season.
        for (String table : new String[]{"records_maintenance", "scheduled_inspections", "hive_inspections", "records_feed", "records_treatment"}) {
            insert(table, "apiary_id", apiary, "season_id", season, "hive_id", hive);
        }
    }

    /**
     * Totals the hive's rows across the same five tables that storeRecords fills.
     */
    private static long records(int hive) {
        long n = 0;
        for (String table : new String[]{"records_maintenance", "scheduled_inspections", "hive_inspections", "records_feed", "records_treatment"}) {
            n += count(table, "hive_id = ?", hive);
        }
        return n;
    }

    /**
     * The negative button keeps the hive and its five records. The positive one removes all of
     * them and leaves the empty state, and search still works on the empty list.
     */
    @Test
    public void deleteAsksAndRemovesTheHiveWithItsRecords() throws InterruptedException {
        int alpha = insert("hives", "title", "alpha", "apiary_id", apiary);
        storeRecords(alpha);
        try (ActivityController<MainActivity> c = start()) {
            HivesFragment fragment = openHives(c.get());
            cardMenu(fragment, 0, R.id.hives_delete);
            AlertDialog confirm = (AlertDialog) latestDialog();
            // The confirmation names the hive by its displayed capitalised title.
            assertEquals("Delete hive ALPHA with all its records?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
            click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
            assertEquals(1, count("hives", null));
            assertEquals(5, records(alpha));

            cardMenu(fragment, 0, R.id.hives_delete);
            click(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals(0, count("hives", null));
            assertEquals(0, records(alpha));
            assertEquals(0, fragment.adapter.getItemCount());
            // With no hives left, the empty text shows and the search hint counts 0.
            assertEquals("No hives in this apiary yet", ((TextView) c.get().findViewById(R.id.fragment_hives_list_empty)).getText().toString());
            assertTrue(((View) fragment.binding.emptyView).isShown());
            assertEquals("Search among 0 hives", ((TextInputLayout) fragment.binding.searchLayout).getHint().toString());
            search(fragment, "a", 0);
            search(fragment, "", 0);
        }
    }

    /** Opens the move dialog of the first card and returns it with its apiary list laid out. */
    private static android.app.Dialog moveDialog(MainActivity activity, HivesFragment fragment) {
        cardMenu(fragment, 0, R.id.hives_move);
        // The move dialog is the last fragment the activity's fragment manager holds.
        List<androidx.fragment.app.Fragment> shown = activity.getSupportFragmentManager().getFragments();
        android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) shown.get(shown.size() - 1)).requireDialog();
        RecyclerView list = dialog.findViewById(R.id.list_apiaries);
        // Laid out so that the apiary rows have view holders to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return dialog;
    }

    /**
     * Moving takes the hive to the picked apiary and drops all its records. The first press of the
     * add button only shows a warning; the second confirms the move.
     */
    @Test
    public void moveTakesTheHiveToTheChosenApiaryWithoutItsRecords() throws InterruptedException {
        int meadow = insert("apiaries", "title", "meadow");
        insert("apiaries", "title", "orchard");
        int alpha = insert("hives", "title", "alpha", "apiary_id", apiary);
        insert("hives", "title", "beta", "apiary_id", apiary);
        storeRecords(alpha);
        try (ActivityController<MainActivity> c = start()) {
            HivesFragment fragment = openHives(c.get());
            android.app.Dialog dialog = moveDialog(c.get(), fragment);
            RecyclerView list = dialog.findViewById(R.id.list_apiaries);
            // The list offers every apiary but the current one, capitalised.
            assertEquals("[Meadow, Orchard]", texts(list).toString());
            click(list.findViewHolderForAdapterPosition(0).itemView);
            click(dialog.findViewById(R.id.dialog_apiarySelect_buttonAdd));
            assertEquals("Hive alpha moves from apiary Home to apiary Meadow. All records of the hive will be deleted. Move it?",
                    ((TextView) dialog.findViewById(R.id.dialog_warning)).getText().toString());
            // This second press confirms the move, and the dialog closes.
            click(dialog.findViewById(R.id.dialog_apiarySelect_buttonAdd));

            assertFalse(dialog.isShowing());
            assertEquals(String.valueOf(meadow), row("SELECT apiary_id FROM hives WHERE _id = ?", alpha)[0]);
            assertEquals(0, records(alpha));
            assertEquals("BETA", cards(fragment).get(0));
            // The moved hive leaves this apiary's list, its count and its search.
            assertEquals("Search among 1 hives", ((TextInputLayout) fragment.binding.searchLayout).getHint().toString());
            search(fragment, "a", 1);
            search(fragment, "", 1);
        }
    }

    /**
     * The target apiary already has an alpha, so the moved hive is renamed alpha_1.
     */
    @Test
    public void moveRenamesATitleTakenInTheTargetApiary() {
        int meadow = insert("apiaries", "title", "meadow");
        insert("hives", "title", "alpha", "apiary_id", meadow);
        int alpha = insert("hives", "title", "alpha", "apiary_id", apiary);
        try (ActivityController<MainActivity> c = start()) {
            HivesFragment fragment = openHives(c.get());
            android.app.Dialog dialog = moveDialog(c.get(), fragment);
            // Pressing the add button before picking an apiary shows no warning.
            click(dialog.findViewById(R.id.dialog_apiarySelect_buttonAdd));
            assertFalse(dialog.findViewById(R.id.dialog_warning).isShown());
            click(((RecyclerView) dialog.findViewById(R.id.list_apiaries)).findViewHolderForAdapterPosition(0).itemView);
            click(dialog.findViewById(R.id.dialog_apiarySelect_buttonAdd));
            click(dialog.findViewById(R.id.dialog_apiarySelect_buttonAdd));
            // The hive is renamed alpha_1 and moved to meadow, so the home apiary's list is empty.
            assertEquals("[alpha_1, " + meadow + "]", java.util.Arrays.toString(row("SELECT title, apiary_id FROM hives WHERE _id = ?", alpha)));
            assertEquals(0, fragment.adapter.getItemCount());
        }
    }

    /** Issue 25 (find 5): when the renamed title is taken too, the move is refused and reported, without a crash. */
    @Test
    public void moveRefusedWhenTheRenamedTitleIsTakenToo() {
        // Both alpha and alpha_1 are taken in meadow.
        int meadow = insert("apiaries", "title", "meadow");
        insert("hives", "title", "alpha", "apiary_id", meadow);
        insert("hives", "title", "alpha_1", "apiary_id", meadow);
        int alpha = insert("hives", "title", "alpha", "apiary_id", apiary);
        try (ActivityController<MainActivity> c = start()) {
            android.app.Dialog dialog = moveDialog(c.get(), openHives(c.get()));
            click(((RecyclerView) dialog.findViewById(R.id.list_apiaries)).findViewHolderForAdapterPosition(0).itemView);
            click(dialog.findViewById(R.id.dialog_apiarySelect_buttonAdd));
            click(dialog.findViewById(R.id.dialog_apiarySelect_buttonAdd));
            // The move fails with the database error text in a snackbar, and the hive keeps its
            // title and apiary.
            assertEquals(str(R.string.db_error_501), snackbarText(c.get()));
            assertEquals("[alpha, " + apiary + "]", java.util.Arrays.toString(row("SELECT title, apiary_id FROM hives WHERE _id = ?", alpha)));
        }
    }
}
