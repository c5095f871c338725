package net.melsalix.apiarymanager;

import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import apiary.storage.ApiaryDatabase;
import apiary.storage.AppPreferences;

/**
 * Shared steps of the app tests: a fresh database and preferences per test, the app started as a
 * user starts it, and lookups of what the screen shows.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Forgets the singletons of an earlier test, whose context Robolectric has torn down. */
    public static void reset() {
        ApiaryDatabase.instance = null;
        AppPreferences.instance = null;
        forgetSnackbars();
        // AsyncTasks (LoadTask) run at once; their onPostExecute waits for idle().
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public static ApiaryDatabase db() {
        return ApiaryDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
    }

    public static String str(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /** Stores an apiary as the first commit's own insert does it (current, lower-case title) and returns its id. */
    public static int storeApiary(String title) {
        ContentValues values = new ContentValues();
        values.put("title", title.toLowerCase());
        values.put("address", "");
        values.put("is_current", 1);
        ApiaryDatabase db = ApiaryDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        db.getWritableDatabase().execSQL("UPDATE apiaries SET is_current = 0");
        int id = (int) db.getWritableDatabase().insertOrThrow("apiaries", null, values);
        AppPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).savePreference("currentApiaryId", id);
        return id;
    }

    /** Opens a season for the apiary through ApiaryDatabase.insertSeason and makes it the active one. */
    public static int storeSeason(int apiaryId, String startDate) {
        ApiaryDatabase db = ApiaryDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        int id = (int) db.insertSeason(startDate, apiaryId);
        AppPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).savePreference("activeSeasonId", id);
        return id;
    }

    public static Fragment currentFragment(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static int currentDestination(MainActivity activity) {
        return activity.navController.getCurrentDestination().getId();
    }

    public static void navigate(MainActivity activity, int destination, android.os.Bundle args) {
        activity.navController.navigate(destination, args);
        idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every visible text under the view, in tree order (text views, buttons, fields). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The text of the snackbar shown last in the activity, or null. */
    public static String snackbarText(MainActivity activity) {
        return snackbarText(activity.getWindow().getDecorView());
    }

    /**
     * The text of the snackbar shown under root, or null. The snackbar is then taken away and forgotten:
     * SnackbarManager holds a snackbar that waits behind an earlier one only weakly, so a garbage
     * collection could drop the next one.
     */
    public static String snackbarText(View root) {
        idle();
        View text = root.findViewById(com.google.android.material.R.id.snackbar_text);
        if (text != null) {
            View bar = (View) text.getParent().getParent();
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
        forgetSnackbars();
        return text == null ? null : ((TextView) text).getText().toString();
    }

    private static void forgetSnackbars() {
        try {
            java.lang.reflect.Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Inserts a row of column/value pairs (values stored as text) and returns its id. [feedmaint] */
    public static int insert(String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        return (int) ApiaryDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insertOrThrow(table, null, values);
    }

    /** Picks a screen in the drawer. */
    public static void openFromDrawer(MainActivity activity, int itemId) {
        ((com.google.android.material.navigation.NavigationView) activity.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(itemId, 0);
        idle();
    }

    /** Picks an item of the action bar's options menu. */
    public static void clickMenu(MainActivity activity, int itemId) {
        org.robolectric.Shadows.shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    /** Clicks the view that shows the text (or its nearest clickable ancestor) under root. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        if (view == null) throw new AssertionError("no view shows \"" + text + "\" in " + texts(root));
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        click(view);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Picks an item of the popup menu shown last (a row's ⋮ menu). */
    public static void clickPopupItem(int itemId) {
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        org.robolectric.Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /** The rows the query returns, columns joined by "|" and rows ended by ";". [feedmaint] */
    public static String rows(String sql, Object... args) {
        String[] params = new String[args.length];
        for (int i = 0; i < args.length; i++) params[i] = String.valueOf(args[i]);
        StringBuilder out = new StringBuilder();
        try (android.database.Cursor c = ApiaryDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .getReadableDatabase().rawQuery(sql, params)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) out.append(i == 0 ? "" : "|").append(c.getString(i));
                out.append(';');
            }
        }
        return out.toString();
    }

    /** Every visible text of the dialog shown last. */
    public static List<String> dialogTexts() {
        return texts(latestDialog().getWindow().getDecorView());
    }

    /** Clicks a button (DialogInterface.BUTTON_POSITIVE ...) of the AlertDialog shown last. */
    public static void clickDialogButton(int which) {
        Dialog d = latestDialog();
        click(d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(which));
    }

    public static void type(View field, String text) {
        ((TextView) field).setText(text);
    }
}
