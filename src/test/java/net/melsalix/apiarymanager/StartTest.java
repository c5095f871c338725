/*
 * Robolectric tests for which screen MainActivity starts on and what the navigation drawer lists.
 * With nothing stored, the first-run screen and its title input, add button and import button are
 * shown. With a stored apiary, the info screen shows its title, and the drawer lists the main
 * screens.
 */
package net.melsalix.apiarymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Issue 2: the app starts on the first-run screen, or on the info screen of the stored apiary; the drawer lists the screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // No apiary is stored here, so each test chooses whether the first-run screen applies.
        AppTestSupport.reset();
    }

    @Test
    public void emptyDatabaseStartsOnFirstRun() {
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity activity = c.get();
            assertEquals(R.id.nav_firstRun, AppTestSupport.currentDestination(activity));
            assertTrue(AppTestSupport.currentFragment(activity) instanceof FirstRunFragment);
            assertTrue(activity.findViewById(R.id.firstRun_input_apiaryTitle).isShown());
            assertTrue(activity.findViewById(R.id.firstRun_button_add).isShown());
            assertTrue(activity.findViewById(R.id.firstRun_button_import).isShown());
        }
    }

    @Test
    public void storedApiaryStartsOnInfoAndDrawerListsScreens() {
        AppTestSupport.storeApiary("home yard");
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity activity = c.get();
            assertEquals(R.id.nav_info, AppTestSupport.currentDestination(activity));
            // The title is stored as "home yard" and shown as "Home Yard", with the first letter
            // of each word capitalised.
            assertEquals("Home Yard", ((android.widget.TextView) activity.findViewById(R.id.fragment_apiary_input_title)).getText().toString());

            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            // Opening without animation lets a single idle settle the drawer.
            drawer.openDrawer(GravityCompat.START, false);
            AppTestSupport.idle();
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
            for (int id : new int[]{R.id.nav_info, R.id.nav_seasons, R.id.nav_hives, R.id.nav_inspection, R.id.nav_feedings,
                    R.id.nav_treatments, R.id.nav_operations}) {
                // Each of the seven screens must be a visible drawer item.
                assertTrue(menu.findItem(id).isVisible());
            }
        }
    }
}
