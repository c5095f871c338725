package net.melsalix.apiarymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import apiary.storage.ApiaryDatabase;

@RunWith(RobolectricTestRunner.class)
public class FeedingsTreatmentsTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    static int hive(int apiaryId, String title) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("apiary_id", apiaryId);
        return (int) db().getWritableDatabase().insertOrThrow("hives", null, v);
    }

    static ApiaryDatabase db() {
        return ApiaryDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    static void drawer(MainActivity a, int id) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        AppTestSupport.idle();
    }

    static void menu(MainActivity a, int id) {
        shadowOf(a).clickMenuItem(id);
        AppTestSupport.idle();
    }

    static void click(View v) {
        v.performClick();
        AppTestSupport.idle();
    }

    /** Clicks the row of the latest dialog's list that shows the text. */
    static void clickRow(String text) {
        Dialog d = AppTestSupport.latestDialog();
        View found = find(d.getWindow().getDecorView(), text);
        while (!found.hasOnClickListeners()) found = (View) found.getParent();
        click(found);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static String dump(String sql) {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = db().getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) sb.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
                sb.append('\n');
            }
        }
        return sb.toString();
    }

    @Test
    public void recordFeeding() {
        int apiary = AppTestSupport.storeApiary("home");
        AppTestSupport.storeSeason(apiary, "2024-03-01");
        hive(apiary, "Alpha");
        hive(apiary, "Beta");
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            drawer(a, R.id.nav_feedings);
            System.out.println("DEST " + a.getResources().getResourceName(AppTestSupport.currentDestination(a)));
            menu(a, R.id.add_single);
            System.out.println("DEST " + a.getResources().getResourceName(AppTestSupport.currentDestination(a)));
            System.out.println(AppTestSupport.texts(a.findViewById(R.id.nav_host_fragment)));
            click(a.findViewById(R.id.fragment_feeding_input_food));
            ((TextView) AppTestSupport.latestDialog().findViewById(R.id.dialogSpinner_input_newRecord)).setText("Sugar Syrup");
            click(AppTestSupport.latestDialog().findViewById(R.id.dialogSpinner_button_add));
            System.out.println(AppTestSupport.texts(a.findViewById(R.id.nav_host_fragment)));
            System.out.println(dump("select * from food"));
            click(a.findViewById(R.id.feedingTreat_input_units));
            System.out.println(AppTestSupport.texts(AppTestSupport.latestDialog().getWindow().getDecorView()));
            clickRow("kg");
            ((TextView) a.findViewById(R.id.fragment_feeding_input_amount)).setText("2.5");
            click(a.findViewById(R.id.fragment_feeding_button_selectHives));
            System.out.println(AppTestSupport.texts(AppTestSupport.latestDialog().getWindow().getDecorView()));
            clickRow("Beta");
            click(((androidx.appcompat.app.AlertDialog) AppTestSupport.latestDialog()).getButton(Dialog.BUTTON_POSITIVE));
            ((TextView) a.findViewById(R.id.fragment_feeding_input_comment)).setText("spring");
            click(a.findViewById(R.id.fragment_feeding_button_add));
            System.out.println(AppTestSupport.texts(a.findViewById(R.id.nav_host_fragment)));
            System.out.println("SNACK " + AppTestSupport.snackbarText(a));
            System.out.println(dump("select * from records_feed"));
        }
    }
}
