/*
 * Hosts the navigation drawer and keeps the current apiary in step in three places: the flag in
 * the database, the currentApiaryId and activeSeasonId preferences, and the selection of the
 * apiary spinner in the drawer header. The spinner lists every apiary plus a last entry with id -3
 * that opens the new-apiary dialog. Fragments and dialogs call insertApiary and onApiarySelected
 * through the implemented interfaces. These methods write the database and preferences first and
 * then reselect the spinner, whose listener also runs on an unchanged position and decides whether
 * to open the info screen.
 */
package net.melsalix.apiarymanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import apiary.storage.ActionBarHost;
import apiary.storage.ActionCallback;
import apiary.storage.ApiaryDatabase;
import apiary.storage.ApiaryOption;
import apiary.storage.AppPreferences;
import apiary.storage.NewApiaryDialogFragment;
import apiary.storage.OnApiarySelectedListener;
import apiary.storage.RecordStore;
import apiary.storage.SpinnerAdapter;

import util.DateFormatter;

public class MainActivity extends AppCompatActivity implements RecordStore, ActionCallback, OnApiarySelectedListener, ActionBarHost {

    public ConstraintLayout container;
    /**
     * Read by the spinner listener: while true, reselecting the apiary already saved as current
     * does not navigate. Set in onCreate and on every insertApiary call.
     */
    public boolean stayOnScreen = false;
    public SelectAgainSpinner apiarySpinner;
    public DrawerLayout drawerLayout;
    public SpinnerAdapter spinnerAdapter;
    public ApiaryDatabase database;
    /**
     * Static reference to the most recently created activity, cleared in onDestroy only while it
     * still points to this one.
     */
    public static Context instance;
    public NavController navController;
    public AppBarConfiguration appBarConfiguration;
    public AppPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created activity (the screen turned) stays on its screen when the restored spinner
        // selects the current apiary again.
        stayOnScreen = savedInstanceState != null;
        setContentView(R.layout.activity_main);
        container = findViewById(R.id.main_view_container);
        FirebaseAnalytics.getInstance(this);
        database = ApiaryDatabase.getInstance(this);
        preferences = AppPreferences.getInstance(getApplicationContext());
        instance = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // These destinations count as top level: on them the action bar shows the drawer toggle
        // rather than an up arrow.
        AppBarConfiguration.Builder builder = new AppBarConfiguration.Builder(
                R.id.nav_info, R.id.nav_seasons, R.id.nav_hives, R.id.nav_operations,
                R.id.nav_inspection, R.id.nav_feedings, R.id.nav_treatments);
        builder.setOpenableLayout(drawerLayout);
        appBarConfiguration = builder.build();
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navigationView, navController, false);
        View header = navigationView.getHeaderView(0);
        apiarySpinner = header.findViewById(R.id.navHeader_spinner_apiary);
        // The adapter's list comes from loadApiaryItems, so its last row is always the -3 add-new
        // entry.
        spinnerAdapter = new SpinnerAdapter(this, loadApiaryItems());
        apiarySpinner.setAdapter(spinnerAdapter);
        // Runs before the listener below is attached, so this first setSelection has no listener
        // for SelectAgainSpinner to call.
        selectCurrentApiary();


        apiarySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selectedPosition, long id) {
                ApiaryOption option = (ApiaryOption) adapterView.getItemAtPosition(selectedPosition);
                if (option.id == -3) { //if apiary "addNew" selected
                    NewApiaryDialogFragment dialogFragment = new NewApiaryDialogFragment(true, MainActivity.this, false);
                    dialogFragment.show(getSupportFragmentManager(), null);
                } else if (option.id > 0) {
                    // Order matters here. The old id is read and its flag cleared before the new
                    // apiary is flagged and saved, and activeSeasonId is looked up only after the
                    // new currentApiaryId is stored, so it belongs to the chosen apiary.
                    int previousId = preferences.prefs.getInt("currentApiaryId", -1);
                    database.setApiaryCurrent(previousId, false);
                    database.setApiaryCurrent(option.id, true);
                    preferences.savePreference("currentApiaryId", option.id);
                    preferences.savePreference("activeSeasonId", database.getActiveSeasonId(preferences.prefs.getInt("currentApiaryId", -1)));
                    
                    drawerLayout.closeDrawer(GravityCompat.START);
                    // stayOnScreen (set by insertApiary and onCreate) keeps the screen only while the selection is
                    // the apiary already saved as current; picking another one always shows its info.
                    if (!stayOnScreen || option.id != previousId) navController.navigate(R.id.nav_info, null, null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public long insertApiary(String title, String address, AlertDialog dialog, boolean stayOnNewScreen) {
        long result;
        stayOnScreen = stayOnNewScreen;
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Lowercasing here as well means titles stored through this method differ only in more
        // than letter case, so the UNIQUE check catches case variants.
        values.put("title", title.toLowerCase());
        values.put("address", address);
        boolean inserted = false;
        try {
            result = writableDatabase.insertOrThrow("apiaries", null, values);
            inserted = true;
        } catch (Exception e) {
            // a UNIQUE constraint violation means the apiary is already in the list
            if (e.getMessage() != null && e.getMessage().contains("UNIQUE")) {
                result = -2;
            } else {
                result = -3;
            }
        }
        if (inserted) {
            // the new apiary replaces the current one
            int previousId = database.getCurrentApiaryId(writableDatabase);
            if (previousId > 0) {
                database.setApiaryCurrent(previousId, false);
            }
            database.setApiaryCurrent((int) result, true);
        }
        if (result > 0) {
            drawerLayout.closeDrawer(GravityCompat.START);
            // The adapter's own list is refilled in place rather than replaced, so the spinner
            // keeps its adapter and notifyDataSetChanged redraws it with the new apiary.
            List<ApiaryOption> items = loadApiaryItems();
            spinnerAdapter.items.clear();
            spinnerAdapter.items.addAll(items);
            spinnerAdapter.notifyDataSetChanged();
            DateFormatter.showMessage(container, getString(R.string.fragment_apiary_snack_apiaryAdded));
            if (dialog != null) dialog.dismiss();
            if (!stayOnScreen) navController.navigate(R.id.nav_info, null, null);
            // The id must be saved before selectCurrentApiary, which reads it. For a new id 7, the
            // spinner is set to the row with id 7 and the listener reads previousId 7. With
            // stayOnScreen true it does not navigate, so the caller's screen stays.
            preferences.savePreference("currentApiaryId", (int) result);
            selectCurrentApiary();
        } else if (result == -2) {
            // The messages for -2 and 0 need a dialog to anchor on. With a null dialog the caller
            // reports them itself, and -3 shows nothing here.
            if (dialog != null) DateFormatter.showMessage(dialog.getButton(Dialog.BUTTON_POSITIVE).getRootView(),
                    getString(R.string.fragment_apiary_snack_apiaryExists));
        } else if (result == 0) {
            if (dialog != null) DateFormatter.showMessage(dialog.getButton(Dialog.BUTTON_POSITIVE).getRootView(),
                    getString(R.string.db_error_noAffected));
        }
        return result;
    }

    @Override
    public boolean onSupportNavigateUp() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Up navigation is refused on the first-run screen, so that screen is left only through
        // its own steps or through back, which finishes the activity.
        if (navController.getCurrentDestination().getId() == R.id.nav_firstRun) {
            return false;
        }
        boolean navigated = NavigationUI.navigateUp(navController, appBarConfiguration);
        return navigated || super.onSupportNavigateUp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroyed activity is not kept reachable from the static field.
        if (instance == this) instance = null;
    }

    @Override
    public void close() {
        // Puts the spinner selection back on the apiary saved as current in preferences.
        selectCurrentApiary();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onApiarySelected(int id, AlertDialog dialog) {
        // Saves the chosen id and its active season, refreshes the spinner through perform, then
        // always opens the info screen and dismisses the dialog passed in, which must not be null.
        database.setApiaryCurrent(id, true);
        preferences.savePreference("currentApiaryId", id);
        preferences.savePreference("activeSeasonId", database.getActiveSeasonId(preferences.prefs.getInt("currentApiaryId", -1)));

        perform();
        navController.navigate(R.id.nav_info, null, null);
        dialog.dismiss();
    }

    @Override
    public void perform() {
        // Reloads the apiary list from the database into the existing adapter, then reselects the
        // current apiary so the spinner shows it again.
        List<ApiaryOption> items = loadApiaryItems();
        spinnerAdapter.items.clear();
        spinnerAdapter.items.addAll(items);
        spinnerAdapter.notifyDataSetChanged();
        selectCurrentApiary();
    }


    public final List<ApiaryOption> loadApiaryItems() {
        List<ApiaryOption> items = database.listApiaries();
        // The add-new entry is appended last, so listApiaries has to return a list that accepts
        // additions.
        items.add(new ApiaryOption(-3, getResources().getString(R.string.addNew_record)));
        return items;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only delegates; navigation items are handled by NavigationUI and the fragments.
        return super.onOptionsItemSelected(item);
    }

    public void selectCurrentApiary() {
        // With -1, when nothing has been saved, no row matches, so nothing is selected and
        // activeSeasonId keeps its old value.
        int currentApiaryId = preferences.prefs.getInt("currentApiaryId", -1);
        ApiaryOption option;
        for (int i = 0; i < loadApiaryItems().size(); i++) {
            option = (ApiaryOption) spinnerAdapter.getItem(i);
            if (option.id == currentApiaryId) {
                // Through SelectAgainSpinner this runs the item listener even when the position is
                // unchanged, which is what applies stayOnScreen.
                apiarySpinner.setSelection(i);
                int activeSeason = database.getActiveSeasonId(currentApiaryId);
                preferences.savePreference("activeSeasonId", activeSeason);
            }
        }
    }

    @Override
    public void onBackPressed() {
       // Routes the press through the dispatcher so that callbacks registered by fragments, such
       // as FirstRunFragment's, run first; without an enabled callback the default back handling
       // applies.
       getOnBackPressedDispatcher().onBackPressed();
    }
}
