/*
 * Robolectric tests that drive MainActivity through its drawer and buttons to check CSV backup
 * export and import, the About screen's mail chooser and the Settings screen. Each test starts
 * from the state setUp resets, seeds rows through AppTestSupport or direct inserts, starts the
 * activity, and answers the document picker with answerPicker by handing a file Uri back as the
 * activity result. dump() renders every table TableNames lists as text, so a database can be
 * compared before export and after import on a wiped install. Import tests call grantStorage
 * first; one test leaves it out to reach the permission request.
 */
package net.melsalix.apiarymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static net.melsalix.apiarymanager.AppTestSupport.db;
import static net.melsalix.apiarymanager.AppTestSupport.openFromDrawer;
import static net.melsalix.apiarymanager.AppTestSupport.str;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;


import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import apiary.storage.AppPreferences;
import support.TableNames;

/** Issue 10: CSV export and import (backup screen and first run), the About and Settings screens. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * Gives each test its own files, removed after the test, so exported and hand-written CSV
     * files never leak between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // Must run before any db(), storeApiary or start call, or those would reuse the database
        // and preferences singletons of the previous test.
        AppTestSupport.reset();
    }

    private static void grantStorage() {
        // Grants both storage permissions on the application shadow, so the import buttons open a
        // picker instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Answers the picker the last click started with the given file. */
    private static Intent answerPicker(MainActivity a, File file) {
        // Takes the picker intent that the preceding click queued; if the click started nothing,
        // as when permission is missing, there is no intent to answer here.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Lets the export or import and its posted screen changes finish before the caller asserts
        // on them.
        AppTestSupport.idle();
        return started.intent;
    }

    /** Every row of every backed-up table, as text. */
    private static String dump() {
        StringBuilder out = new StringBuilder();
        for (int t : TableNames.values()) {
            // Ordering by _id makes two dumps equal whenever the rows are equal, whatever order
            // they were inserted in.
            Cursor cursor = db().getReadableDatabase().rawQuery("SELECT * FROM " + TableNames.nameOf(t) + " ORDER BY _id", null);
            out.append(TableNames.nameOf(t)).append(":\n");
            while (cursor.moveToNext()) {
                // Every column is written with a trailing '|', and a null column becomes "null"; a
                // row with _id 1 and title h1 starts "1|h1|".
                for (int i = 0; i < cursor.getColumnCount(); i++) out.append(cursor.getString(i)).append('|');
                out.append('\n');
            }
            cursor.close();
        }
        return out.toString();
    }

    private static void storeData() {
        // The double quotes in the title test CSV quoting; storeApiary stores it lower-cased.
        int apiary = AppTestSupport.storeApiary("home \"yard\"");
        int season = AppTestSupport.storeSeason(apiary, "2024-03-01");
        ContentValues hive = new ContentValues();
        hive.put("title", "h1");
        hive.put("apiary_id", apiary);
        long hiveId = db().getWritableDatabase().insertOrThrow("hives", null, hive);
        ContentValues feed = new ContentValues();
        feed.put("apiary_id", apiary);
        feed.put("season_id", season);
        feed.put("hive_id", hiveId);
        // Amount as the text "2.5" and a comment with a comma and a newline, both of which must
        // survive CSV quoting through a round trip.
        feed.put("amount", "2.5");
        feed.put("comment", "line one,\nline two");
        feed.put("is_active", 1);
        db().getWritableDatabase().insertOrThrow("records_feed", null, feed);
    }

    private static File export(MainActivity a, File file) {
        openFromDrawer(a, R.id.nav_exportImport);
        a.findViewById(R.id.fragment_backup_button_export).performClick();
        Intent picker = answerPicker(a, file);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        // The suggested file name holds a date and a four-digit time, matching for example
        // db_backup_2024-03-01_0930.csv.
        assertTrue(picker.getStringExtra(Intent.EXTRA_TITLE).matches("db_backup_\\d{4}-\\d\\d-\\d\\d_\\d{4}\\.csv"));
        return file;
    }

    @Test
    public void exportWritesEveryTableToChosenFile() throws Exception {
        storeData();
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            File file = export(c.get(), tmp.newFile("backup.csv"));
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            // Each table's section opens with a quoted "table=NAME" line, then the quoted column
            // names, then the rows; apiaries comes first.
            assertEquals("\"table=apiaries\"", lines.get(0));
            assertTrue(lines.get(1).startsWith("\"_id\",\"title\",\"address\","));
            // Inner quotes are doubled ("home ""yard"""), the empty address is written as "", and
            // the following null column as nothing between commas.
            assertTrue(lines.get(2).startsWith("\"1\",\"home \"\"yard\"\"\",\"\",,"));
            for (int t : TableNames.values()) {
                // The table name is the failure message, so a missing section is named.
                assertTrue(TableNames.nameOf(t), lines.contains("\"table=" + TableNames.nameOf(t) + "\""));
            }
        }
    }

    @Test
    public void exportImportedOnFreshInstallFromFirstRunGivesDataBack() throws Exception {
        storeData();
        // Snapshot of every table, compared after the import on a wiped install.
        String before = dump();
        File file = tmp.newFile("backup.csv");
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            export(c.get(), file);
        }
        // a fresh install: no database, no preferences
        db().close();
        // Deleting the database file is done after closing the open helper, and clearing
        // preferences with commit writes them at once; together with reset this mimics a fresh
        // install.
        RuntimeEnvironment.getApplication().deleteDatabase("apiarymanagement.db");
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().clear().commit();
        AppTestSupport.reset();
        grantStorage();
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            // With no apiary stored, the app opens on the first-run screen.
            assertEquals(R.id.nav_firstRun, AppTestSupport.currentDestination(a));
            a.findViewById(R.id.firstRun_button_import).performClick();
            Intent chooser = answerPicker(a, file);
            // The first-run import wraps an ACTION_GET_CONTENT intent in a chooser, unlike the
            // CREATE_DOCUMENT request used by export.
            assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

            // The full dump, ids included, must match, so the import restores the exported ids
            // rather than assigning new ones.
            assertEquals(before, dump());
            assertEquals(R.id.nav_info, AppTestSupport.currentDestination(a));
            // The stored title is lower-case, while the info screen shows it with each word
            // capitalised.
            assertEquals("Home \"yard\"", ((TextView) a.findViewById(R.id.fragment_apiary_input_title)).getText().toString());
        }
    }

    @Test
    public void importOnBackupScreenReplacesDataAndShowsInfo() throws Exception {
        AppTestSupport.storeApiary("old");
        File file = tmp.newFile("in.csv");
        // A minimal backup: one table section with only three columns, and _id 7, which differs
        // from the id of the stored "old" apiary.
        Files.write(file.toPath(), ("\"table=apiaries\"\n\"_id\",\"title\",\"is_current\"\n\"7\",\"new yard\",\"1\"\n")
                .getBytes(StandardCharsets.UTF_8));
        grantStorage();
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            openFromDrawer(a, R.id.nav_exportImport);
            a.findViewById(R.id.fragment_backup_button_import).performClick();
            answerPicker(a, file);

            // group_concat gives one text for all rows; "7 new yard" shows the old apiary is gone
            // and the id came from the file.
            assertEquals("7 new yard", DatabaseUtils.stringForQuery(db().getReadableDatabase(),
                    "SELECT group_concat(_id || ' ' || title) FROM apiaries", null));
            assertEquals(R.id.nav_info, AppTestSupport.currentDestination(a));
            assertEquals("New Yard", ((TextView) a.findViewById(R.id.fragment_apiary_input_title)).getText().toString());
            // The current-apiary preference follows the imported current apiary's id, 7.
            assertEquals(7, AppPreferences.getInstance(a).prefs.getInt("currentApiaryId", -1));
        }
    }

    @Test
    public void brokenImportFileLeavesDataAndShowsError() throws Exception {
        AppTestSupport.storeApiary("home");
        File file = tmp.newFile("broken.csv");
        // A column the apiaries table lacks, so the import must fail.
        Files.write(file.toPath(), "\"table=apiaries\"\n\"_id\",\"no_such_column\"\n\"1\",\"x\"\n".getBytes(StandardCharsets.UTF_8));
        grantStorage();
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            openFromDrawer(a, R.id.nav_exportImport);
            a.findViewById(R.id.fragment_backup_button_import).performClick();
            answerPicker(a, file);

            assertEquals(str(R.string.db_error_noAffected), AppTestSupport.snackbarText(a));
            // After the failed import the earlier apiary is still the only one and the screen
            // stays on backup.
            assertEquals("home", DatabaseUtils.stringForQuery(db().getReadableDatabase(), "SELECT group_concat(title) FROM apiaries", null));
            assertEquals(R.id.nav_exportImport, AppTestSupport.currentDestination(a));
            // issue 27 (find 14): so is a file that cannot be opened
            a.findViewById(R.id.fragment_backup_button_import).performClick();
            // A path that was never created, so opening it fails.
            answerPicker(a, new File(tmp.getRoot(), "gone.csv"));
            assertEquals(str(R.string.db_error_noAffected), AppTestSupport.snackbarText(a));
            assertEquals(R.id.nav_exportImport, AppTestSupport.currentDestination(a));
        }
    }

    /** Issue 27 (find 18): on the first-run screen, a file that cannot be opened is reported and the screen stays. */
    @Test
    public void firstRunImportOfUnopenableFileIsReported() {
        grantStorage();
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            a.findViewById(R.id.firstRun_button_import).performClick();
            answerPicker(a, new File(tmp.getRoot(), "gone.csv"));
            assertEquals(str(R.string.db_error_noAffected), AppTestSupport.snackbarText(a));
            assertEquals(R.id.nav_firstRun, AppTestSupport.currentDestination(a));
        }
    }

    @Test
    public void importWithoutStoragePermissionRequestsIt() {
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            a.findViewById(R.id.firstRun_button_import).performClick();
            // Without storage permission the click starts the system permission request, with
            // request code 1, instead of a picker.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
            ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
            assertEquals(1, request.requestCode);
            assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        }
        // A fresh state with an apiary, so the second start lands past first run and the backup
        // screen can be opened; its import asks for write permission.
        AppTestSupport.reset();
        AppTestSupport.storeApiary("home");
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            openFromDrawer(a, R.id.nav_exportImport);
            a.findViewById(R.id.fragment_backup_button_import).performClick();
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
            assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions)
                    .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
    }

    @Test
    public void aboutShowsVersionAndOpensMailChooser() {
        AppTestSupport.storeApiary("home");
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            openFromDrawer(a, R.id.nav_about);
            // The version shown is expected to be this exact string.
            assertEquals("1.0.20211018", ((TextView) a.findViewById(R.id.fragment_about_app_version)).getText().toString());
            a.findViewById(R.id.fragment_about_button_sendMail).performClick();
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals(str(R.string.mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

            // From here on, starting an activity that no installed app resolves throws, so the
            // second click takes the path that reports no mail clients.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            a.findViewById(R.id.fragment_about_button_sendMail).performClick();
            assertEquals(str(R.string.no_mail_clients), AppTestSupport.snackbarText(a));
        }
    }

    @Test
    public void settingsOpensFromDrawerWithAddHidden() {
        AppTestSupport.storeApiary("home");
        try (ActivityController<MainActivity> c = AppTestSupport.start()) {
            MainActivity a = c.get();
            openFromDrawer(a, R.id.nav_settings);
            assertEquals(R.id.nav_settings, AppTestSupport.currentDestination(a));
            assertTrue(AppTestSupport.currentFragment(a) instanceof SettingsFragment);
            // The toolbar's add action is hidden while Settings is shown.
            assertFalse(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.top_menu_add).isVisible());
        }
    }
}
