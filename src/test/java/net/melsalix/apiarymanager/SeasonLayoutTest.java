/*
 * Robolectric tests for the hive layout screen, which is reached from the navigation drawer. Each
 * test stores an apiary and a season, starts MainActivity inside a try-with-resources controller,
 * opens the layout destination and reads the fragment's fields directly. save fills both size
 * inputs and clicks the save button. counters lays out the grid so that its rows can be read.
 * Stored results are checked by counting rows in the layouts table.
 */
package net.melsalix.apiarymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import apiary.storage.ApiaryDatabase;
import apiary.storage.AppPreferences;
import net.melsalix.apiarymanager.layout.LayoutFragment;

/** Issue 11: the hive layout of a season, reached from the drawer: set its size, show the grid, select a cell. */
@RunWith(RobolectricTestRunner.class)
public class SeasonLayoutTest {

    private int apiary;
    private int season;

    @Before
    public void setUp() {
        // Reset runs first, so the apiary and season stored next are the only data the test starts
        // from.
        AppTestSupport.reset();
        apiary = AppTestSupport.storeApiary("home");
        // Kept for comparison with fragment.seasonId and with the season_id column of stored
        // layouts.
        season = AppTestSupport.storeSeason(apiary, "2024-03-05");
    }

    private static LayoutFragment openLayout(MainActivity activity) {
        AppTestSupport.openFromDrawer(activity, R.id.nav_layout);
        // Checking the destination before the cast makes a wrong screen fail as an assertion
        // rather than as a ClassCastException.
        assertEquals(R.id.nav_layout, AppTestSupport.currentDestination(activity));
        return (LayoutFragment) AppTestSupport.currentFragment(activity);
    }

    private static void save(LayoutFragment fragment, String rows, String cols) {
        // Raw strings are passed so that callers can also test empty and blank input.
        fragment.rowsInput.setText(rows);
        fragment.colsInput.setText(cols);
        AppTestSupport.click(fragment.saveButton);
    }

    /** The counters the grid shows, in adapter order (first row: columns, then one per row). */
    private static List<String> counters(LayoutFragment fragment) {
        // A RecyclerView creates and binds no holders until it is measured and laid out. Without
        // these two calls, findViewHolderForAdapterPosition would return null and no texts would
        // be read.
        fragment.gridView.measure(0, 0);
        fragment.gridView.layout(0, 0, 2000, 2000);
        // Runs pending main-looper work so that bindings queued by the layout are applied before
        // the texts are read.
        AppTestSupport.idle();
        return AppTestSupport.texts(fragment.gridView);
    }

    private static long layouts() {
        // Counts every layouts row, whatever its season, so a refused save shows up as an
        // unchanged total.
        return DatabaseUtils.queryNumEntries(ApiaryDatabase.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase(), "layouts");
    }

    @Test
    public void drawerOpensLayoutOfActiveSeason() {
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            LayoutFragment fragment = openLayout(c.get());
            // An active season exists, so the fragment is bound to it and save is enabled, while
            // the grid stays hidden until a layout exists.
            assertEquals(season, fragment.seasonId);
            assertTrue(fragment.rowsInput.isShown());
            assertTrue(fragment.colsInput.isShown());
            assertTrue(fragment.saveButton.isEnabled());
            assertFalse(fragment.gridScroll.isShown());
        }
    }

    @Test
    public void saveStoresLayoutAndShowsGrid() {
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            LayoutFragment fragment = openLayout(c.get());
            save(fragment, "2", "3");
            // Exactly one row must match this season, this apiary and the 2 by 3 size.
            assertEquals(1, DatabaseUtils.queryNumEntries(ApiaryDatabase.getInstance(c.get()).getReadableDatabase(), "layouts",
                    "season_id = ? AND apiary_id = ? AND rows = 2 AND cols = 3", new String[]{"" + season, "" + apiary}));
            assertTrue(fragment.gridScroll.isShown());
            assertFalse(fragment.rowsInput.isShown());
            // With one header row and one header column added, 2 rows by 3 columns gives
            // (2+1)*(3+1) = 12 positions: the corner at 0, column headers at 1 to 3, and row
            // headers at 4 and 8.
            assertEquals(12, fragment.hiveAdapter.getItemCount());
            // Only the header cells carry text, so the list is the column counters 1 to 3 followed
            // by one counter per row.
            assertEquals(Arrays.asList("1", "2", "3", "1", "2"), counters(fragment));
            // a re-bind keeps the row counters
            fragment.hiveAdapter.notifyDataSetChanged();
            // After a full rebind the same five counters must appear, with none doubled or lost.
            assertEquals(Arrays.asList("1", "2", "3", "1", "2"), counters(fragment));
            // issue 26 (find 20): the corner's holder, bound again for a cell, shows again
            androidx.recyclerview.widget.RecyclerView.ViewHolder corner = fragment.gridView.findViewHolderForAdapterPosition(0);
            // The corner at position 0 has no counter and is hidden.
            assertEquals(View.GONE, corner.itemView.getVisibility());
            // Position 5 is row 1, column 1, which is a cell. Rebinding the hidden corner's holder
            // to it must make the holder visible again.
            fragment.hiveAdapter.bindViewHolder(corner, 5);
            assertEquals(View.VISIBLE, corner.itemView.getVisibility());
        }
    }

    @Test
    public void emptySizeOrSecondLayoutIsRefused() {
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            LayoutFragment fragment = openLayout(c.get());
            // Empty rows and blank columns are each refused with an error on their own input.
            save(fragment, "", "3");
            assertNotNull(fragment.rowsInput.getError());
            save(fragment, "2", " ");
            assertNotNull(fragment.colsInput.getError());
            // Neither refused save may write a row.
            assertEquals(0, layouts());

            // A layout for the same season and apiary is inserted directly, so the next save is a
            // second layout and must be refused.
            AppTestSupport.insert("layouts", "season_id", season, "apiary_id", apiary, "rows", 4, "cols", 4);
            save(fragment, "2", "3");
            assertEquals(c.get().getString(R.string.fragment_layout_snack_layoutExists), AppTestSupport.snackbarText(c.get()));
            assertEquals(1, layouts());
        }
    }

    @Test
    public void noActiveSeasonDisablesSave() {
        // Every season is closed and the active-season preference is cleared before start, so the
        // activity starts with no active season.
        ApiaryDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE seasons SET is_active = 0, end_date = '2024-10-01'");
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).savePreference("activeSeasonId", -1);
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            assertFalse(openLayout(c.get()).saveButton.isEnabled());
        }
    }

    @Test
    public void storedLayoutShowsGridAndTappedCellIsSelected() {
        // A stored 2 by 2 layout gives 3 by 3 = 9 positions: corner 0, column headers 1 and 2, row
        // headers 3 and 6, and cells at 4, 5, 7 and 8.
        int layout = AppTestSupport.insert("layouts", "season_id", season, "apiary_id", apiary, "rows", 2, "cols", 2);
        // Position 4 is the first cell, so the hive placed there makes it an occupied cell, and
        // position 5 stays free.
        AppTestSupport.insert("layout_hive", "layout_id", layout, "hive_id", 1, "position", 4);
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            LayoutFragment fragment = openLayout(c.get());
            assertTrue(fragment.gridScroll.isShown());
            assertEquals(Arrays.asList("1", "2", "1", "2"), counters(fragment));
            View stored = fragment.gridView.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.layout_cell);
            View free = fragment.gridView.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.layout_cell);
            // Occupied cells are drawn grey and free cells white.
            assertEquals(Color.parseColor("#cccccc"), ((ColorDrawable) stored.getBackground()).getColor());
            assertEquals(Color.parseColor("#ffffff"), ((ColorDrawable) free.getBackground()).getColor());
            // issue 16: the cell's margin shows the item's own colour, so a white cell stands out on the white screen
            assertNotEquals(Color.WHITE, ((ColorDrawable) ((View) free.getParent()).getBackground()).getColor());

            // After the tap, the grid is laid out again so the rebinding takes effect. The cell is
            // then looked up afresh, because its holder may have been rebound.
            AppTestSupport.click(free);
            counters(fragment);
            free = fragment.gridView.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.layout_cell);
            // The tapped free cell now shows the selection colour.
            assertEquals(Color.parseColor("#A5D6A7"), ((ColorDrawable) free.getBackground()).getColor());

            // issue 27 (find 17): a checked filter chip fills the first spinner, with no dates yet
            AppTestSupport.click(c.get().findViewById(R.id.chipOperations));
            // The operations chip fills the spinner with every entry of the operations array.
            assertEquals(c.get().getResources().getStringArray(R.array.operations).length, fragment.firstSpinner.getAdapter().getCount());
            AppTestSupport.click(c.get().findViewById(R.id.chipDates));
            // The dates chip leaves the spinner empty because no dates are stored yet.
            assertEquals(0, fragment.firstSpinner.getAdapter().getCount());
        }
    }
}
