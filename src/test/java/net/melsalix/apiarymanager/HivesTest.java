package net.melsalix.apiarymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import apiary.storage.ApiaryDatabase;
import net.melsalix.apiarymanager.hive.HiveInfoFragment;
import net.melsalix.apiarymanager.hive.HivesFragment;

/** Issue 5: the hives list with search, the hive form (add one or several, edit), delete and move to another apiary. */
@RunWith(RobolectricTestRunner.class)
public class HivesTest {

    private int apiary;
    private int season;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        // LoadTask fills the list: run its background part at once
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        apiary = AppTestSupport.storeApiary("home");
        season = AppTestSupport.storeSeason(apiary, "2024-04-01");
    }

    private static ApiaryDatabase db() {
        return ApiaryDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    private static int insert(String table, Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        return (int) db().getWritableDatabase().insertOrThrow(table, null, v);
    }

    /** The columns of the first row the query gives, as strings. */
    private static String[] row(String sql, Object... args) {
        String[] a = new String[args.length];
        for (int i = 0; i < args.length; i++) a[i] = String.valueOf(args[i]);
        try (Cursor c = db().getReadableDatabase().rawQuery(sql, a)) {
            if (!c.moveToFirst()) return null;
            String[] out = new String[c.getColumnCount()];
            for (int i = 0; i < out.length; i++) out[i] = c.getString(i);
            return out;
        }
    }

    private static long count(String table, String where, Object... args) {
        String[] a = new String[args.length];
        for (int i = 0; i < args.length; i++) a[i] = String.valueOf(args[i]);
        return DatabaseUtils.queryNumEntries(db().getReadableDatabase(), table, where, a);
    }

    private static HivesFragment openHives(MainActivity activity) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_hives, 0);
        AppTestSupport.idle();
        assertEquals(R.id.nav_hives, AppTestSupport.currentDestination(activity));
        return (HivesFragment) AppTestSupport.currentFragment(activity);
    }

    private static List<String> cards(HivesFragment fragment) {
        AppTestSupport.idle();
        return AppTestSupport.texts(fragment.binding.hivesList);
    }

    /** Types into the search field and waits for the filter thread to publish n cards. */
    private static void search(HivesFragment fragment, String text, int n) throws InterruptedException {
        ((TextView) fragment.binding.searchText).setText(text);
        for (int i = 0; i < 200 && fragment.adapter.getItemCount() != n; i++) {
            Thread.sleep(5);
            AppTestSupport.idle();
        }
        assertEquals(n, fragment.adapter.getItemCount());
    }

    /** Taps the menu icon of the card at the position and picks the popup item. */
    private static void cardMenu(HivesFragment fragment, int position, int itemId) {
        RecyclerView list = (RecyclerView) fragment.binding.hivesList;
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.hive_listItem_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        AppTestSupport.idle();
    }

    private static void click(View view) {
        view.performClick();
        AppTestSupport.idle();
    }

    private static void type(MainActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Opens the picker dialog of a SpinnerTextView and taps the row at the position. */
    private static void pick(MainActivity activity, int id, int position) {
        click(activity.findViewById(id));
        RecyclerView list = AppTestSupport.latestDialog().findViewById(R.id.list_spinner);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static HiveInfoFragment addHive(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.top_menu_add);
        AppTestSupport.idle();
        assertEquals(R.id.nav_hive_info, AppTestSupport.currentDestination(activity));
        return (HiveInfoFragment) AppTestSupport.currentFragment(activity);
    }

    @Test
    public void listShowsHivesWithCountersAndTotal() {
        int alpha = insert("hives", "title", "alpha", "apiary_id", apiary, "is_onweights", 1);
        insert("hives", "title", "beta", "apiary_id", apiary);
        insert("hive_inspections", "apiary_id", apiary, "season_id", season, "hive_id", alpha);
        insert("scheduled_inspections", "apiary_id", apiary, "season_id", season, "hive_id", alpha);
        insert("records_feed", "apiary_id", apiary, "season_id", season, "hive_id", alpha, "is_active", 0);
        insert("records_treatment", "apiary_id", apiary, "season_id", season, "hive_id", alpha, "is_active", 1);
        insert("records_maintenance", "apiary_id", apiary, "season_id", season, "hive_id", alpha, "is_active", 1);
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            HivesFragment fragment = openHives(c.get());
            assertEquals("[ALPHA, Done, To do, Inspections, 1, 1, Feeding, 1, 0, Treatment, 0, 1, Maintenance, 0, 1, "
                    + "BETA, Done, To do, Inspections, 0, 0, Feeding, 0, 0, Treatment, 0, 0, Maintenance, 0, 0]",
                    cards(fragment).toString());
            RecyclerView list = (RecyclerView) fragment.binding.hivesList;
            assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.scaleIcon).isShown());
            assertFalse(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.scaleIcon).isShown());
            assertEquals("Search among 2 hives", ((TextInputLayout) fragment.binding.searchLayout).getHint().toString());
            assertFalse(((View) fragment.binding.emptyView).isShown());
        }
    }

    @Test
    public void searchFiltersByTitleIgnoringCase() throws InterruptedException {
        insert("hives", "title", "alpha", "apiary_id", apiary);
        insert("hives", "title", "beta", "apiary_id", apiary);
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            HivesFragment fragment = openHives(c.get());
            search(fragment, "ALP", 1);
            assertEquals("ALPHA", cards(fragment).get(0));
            search(fragment, "", 2);
        }
    }

    @Test
    public void addHiveStoresEveryFieldAndShowsTheNewCard() {
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            openHives(a);
            HiveInfoFragment form = addHive(a);
            type(a, R.id.fragment_hiveInfo_input_title, "Gamma");
            pick(a, R.id.hiveInfo_input_type, 2);
            pick(a, R.id.hiveInfo_input_origin, 1);
            pick(a, R.id.hiveInfo_input_race, 3);
            pick(a, R.id.hiveInfo_input_state, 1);
            type(a, R.id.fragment_hiveInfo_input_frames, "10");
            type(a, R.id.fragment_hiveInfo_input_supers, "2");
            click(a.findViewById(R.id.fragment_hiveInfo_checkBox_onScales));
            assertTrue(a.findViewById(R.id.fragment_hiveInfo_inputLayout_weight).isShown());
            type(a, R.id.fragment_hiveInfo_input_weight, "41.5");
            form.binding.hiveInfoSeekBarStrength.setProgress(3);
            form.binding.hiveInfoSeekBarTemper.setProgress(2);
            type(a, R.id.fragment_hiveInfo_input_hiveDescription, "blue box");
            type(a, R.id.fragment_hiveInfo_input_colonyComment, "calm");
            type(a, R.id.fragment_hiveInfo_input_queenBirthYear, "2023");
            type(a, R.id.fragment_hiveInfo_input_queenComment, "fine");
            click(a.findViewById(R.id.fragment_hiveInfo_input_queenInstallDate));
            DatePickerDialog date = (DatePickerDialog) AppTestSupport.latestDialog();
            assertTrue(date.getDatePicker().getMaxDate() <= System.currentTimeMillis());
            date.getDatePicker().updateDate(2024, 4, 20);
            click(date.getButton(DialogInterface.BUTTON_POSITIVE));
            click(a.findViewById(R.id.fragment_hiveInfo_button_color));
            click(((android.app.AlertDialog) AppTestSupport.latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            click(a.findViewById(R.id.fragment_hiveInfo_checkBox_queenIsMarked));
            click(a.findViewById(R.id.fragment_hiveInfo_checkBox_queenIsClipped));
            click(a.findViewById(R.id.fragment_hiveInfo_btn_save));

            assertEquals("[gamma, " + apiary + ", 2, 1, 3, 1, 10, 2, 1, 41.5, 3, 2, blue box, calm, 2023, fine, 2024-05-20, #FFFFFF, 1, 1]",
                    java.util.Arrays.toString(row("SELECT title, apiary_id, type_id, origin_id, race_id, state_id, frames, supers, "
                            + "is_onweights, weight, strength, temperament, hive_comment, colony_comment, queen_year, queen_comment, "
                            + "installed_date, mark_color, is_marked, is_clipped FROM hives")));
            assertEquals(R.id.nav_hives, AppTestSupport.currentDestination(a));
            assertEquals("GAMMA", cards((HivesFragment) AppTestSupport.currentFragment(a)).get(0));
        }
    }
}
