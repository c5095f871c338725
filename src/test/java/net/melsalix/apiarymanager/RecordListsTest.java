package net.melsalix.apiarymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apiary.storage.ApiaryDatabase;

@RunWith(RobolectricTestRunner.class)
public class RecordListsTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    static long insert(String table, Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        return ApiaryDatabase.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().insertOrThrow(table, null, v);
    }

    static void openFromDrawer(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        AppTestSupport.idle();
    }

    @Test
    public void dump() {
        int apiary = AppTestSupport.storeApiary("home");
        int season = AppTestSupport.storeSeason(apiary, "2024-04-01");
        long h1 = insert("hives", "title", "alpha", "apiary_id", apiary);
        long h2 = insert("hives", "title", "beta", "apiary_id", apiary);
        long food = insert("food", "title", "syrup");
        long treat = insert("treat", "title", "oxalic acid");
        long op = insert("user_operations", "title", "add super");
        insert("records_feed", "apiary_id", apiary, "season_id", season, "hive_id", h1, "operation_date", "2024-05-02", "food_id", food, "amount", "2", "measure_unit", 1, "is_active", 0, "comment", "fed well");
        insert("records_feed", "apiary_id", apiary, "season_id", season, "hive_id", h2, "start_date", "2024-05-02", "end_date", "2024-06-01", "all_season", 0, "food_id", food, "amount", "5", "measure_unit", 1, "is_active", 1, "comment", "later");
        insert("records_treatment", "apiary_id", apiary, "season_id", season, "hive_id", h1, "operation_date", "2024-05-03", "treat_id", treat, "amount", "3", "measure_unit", 2, "is_active", 0, "comment", "mites");
        insert("records_treatment", "apiary_id", apiary, "season_id", season, "hive_id", h2, "start_date", "2024-05-03", "all_season", 1, "treat_id", treat, "amount", "4", "measure_unit", 2, "is_active", 1);
        insert("hive_inspections", "apiary_id", apiary, "season_id", season, "hive_id", h1, "inspection_date", "2024-05-04", "comment", "calm");
        insert("scheduled_inspections", "apiary_id", apiary, "season_id", season, "hive_id", h2, "start_date", "2024-05-04", "end_date", "2024-05-20", "all_season", 0);
        insert("records_maintenance", "apiary_id", apiary, "season_id", season, "hive_id", h1, "operation_date", "2024-05-05", "user_operation_id", op, "is_active", 0, "comment", "done");
        insert("records_maintenance", "apiary_id", apiary, "season_id", season, "hive_id", h2, "start_date", "2024-05-05", "end_date", "2024-05-25", "all_season", 0, "user_operation_id", op, "is_active", 1);
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            for (int id : new int[]{R.id.nav_feedings, R.id.nav_treatments, R.id.nav_inspection, R.id.nav_operations}) {
                openFromDrawer(a, id);
                System.out.println("DEST " + a.getResources().getResourceEntryName(AppTestSupport.currentDestination(a)) + " " + AppTestSupport.texts(AppTestSupport.currentFragment(a).requireView()));
                a.findViewById(R.id.button_ScheduledList).performClick();
                AppTestSupport.idle();
                System.out.println("SCHED " + AppTestSupport.texts(AppTestSupport.currentFragment(a).requireView()));
                a.findViewById(R.id.button_CompletedList).performClick();
                AppTestSupport.idle();
                System.out.println("BACK " + AppTestSupport.texts(AppTestSupport.currentFragment(a).requireView()));
            }
        }
    }
}
