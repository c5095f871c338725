/*
 * Shows the maintenance records of the current apiary for one season, using the list binding,
 * database, adapter and preferences held by RecordsListFragment. initData reads the season id and
 * history flag from the navigation arguments. setupViews and refreshList hide the list behind the
 * progress bar and start a LoadTask for completed or scheduled maintenance, chosen by
 * completedTab. The options menu opens the add or schedule forms, except in a history season. Row
 * actions show a record's comment, complete an entry by stamping today's date and clearing
 * is_active, or ask before deleting.
 */
package net.melsalix.apiarymanager.records;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Locale;

import util.DateFormatter;

import apiary.storage.DialogDismissListener;
import apiary.storage.LoadTask;

import app.hive.ui.HiveItem;

import net.melsalix.apiarymanager.R;

import app.records.ui.MaintenanceDeleteListener;
import app.records.ui.MaintenanceRecordsFragmentArgs;
import app.records.ui.RecordsListFragment;

public class MaintenanceRecordsFragment extends RecordsListFragment {

    @Override
    public void initData() {
        // Without arguments setSeason is not called, so seasonId and isHistorySeason keep whatever
        // values the base class already holds.
        if (getArguments() != null) {
            this.setSeason(
                    MaintenanceRecordsFragmentArgs
                            .fromBundle(getArguments()).getSeasonId(),
                    MaintenanceRecordsFragmentArgs
                            .fromBundle(getArguments()).getHistorySeason()
            );
        }
    }

    @Override
    public void setupViews() {
        // Hide list and show progress bar until data is loaded
        binding.recordsList.setVisibility(View.GONE);
        binding.loadingProgress.setVisibility(View.VISIBLE);
        // Fetch data for current/selected list in background
        LoadTask loadRecords = new LoadTask(
                database, preferences.prefs.getInt("currentApiaryId", -1), seasonId, this);
        // The apiary id comes from the currentApiaryId preference, with -1 when the key is absent;
        // this first load always asks for completed maintenance, whatever completedTab says.
        loadRecords.execute(RecordType.MAINTENANCE);
    }

    @Override
    public void refreshList() {
        binding.recordsList.setVisibility(View.GONE);
        binding.loadingProgress.setVisibility(View.VISIBLE);
        // completedTab picks the data set: MAINTENANCE for completed work, SCHEDULED_MAINTENANCE
        // for planned work; each refresh creates a new LoadTask rather than reusing one.
        if (completedTab) {
            // Completed operations
            LoadTask loadRecords = new LoadTask(
                    database, preferences.prefs.getInt("currentApiaryId", -1), seasonId, this);
            loadRecords.execute(RecordType.MAINTENANCE);
        } else {
            // Scheduled operations
            LoadTask loadScheduledRecords = new LoadTask(
                    database, preferences.prefs.getInt("currentApiaryId", -1), seasonId, this);
            loadScheduledRecords.execute(RecordType.SCHEDULED_MAINTENANCE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // New record or schedule new one
        if (item.getItemId() == R.id.add_single) {
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.nav_operation_form, null, null);
        } else if (item.getItemId() == R.id.add_scheduled) {
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.nav_scheduleMaintenanceForm, null, null);
        }
        // Returning false lets the system keep processing the selection; any navigation has
        // already been started by then.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        // Clearing first drops items added earlier, so in a history season the menu ends up with
        // no add actions at all.
        menu.clear();
        if(!isHistorySeason) {
            inflater.inflate(R.menu.records_add, menu);
            // records_add holds generic add items, so both titles are set here to the maintenance
            // wording.
            menu.findItem(R.id.add_single).setTitle(R.string.add_newMaintenance);
            menu.findItem(R.id.add_scheduled).setTitle(R.string.add_scheduleMaintenance);
        }
    }

    @Override
    public void onShowComment(int recordId) {
        // Create and show alert
        AlertDialog.Builder commentAlert
                = new AlertDialog.Builder(requireContext());
        // Get operation comment for the currently selected operation
        String comment = DatabaseUtils.stringForQuery(database.getReadableDatabase(),
                "SELECT comment FROM records_maintenance WHERE _id = ? ",
                new String[] { String.valueOf(recordId) });
        // The comment is the first column of the first row matching the id; recordId is bound as a
        // string parameter rather than joined into the SQL.
        commentAlert.setMessage(comment);
        commentAlert.setPositiveButton(
                getString(R.string.button_close),
                DialogDismissListener.MAINTENANCE_DISMISS);
        commentAlert.show();
    }

    @Override
    public void onMarkCompleted(int maintenanceId, int position,
                               int hiveId, RecordType type) {
        SQLiteOpenHelper helper = database;
        // operationDate is the current day in the form DateFormatter.formatDbDate writes for the
        // database, so completing an entry dates it today.
        String operationDate = DateFormatter.formatDbDate(
                Calendar.getInstance(Locale.getDefault()).getTime());
        SQLiteDatabase writableDatabase = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("operation_date", operationDate);
        int updateStatus = 0;
        // The row is updated with the new date and is_active 0, not removed from
        // records_maintenance; CONFLICT_REPLACE is the conflict rule passed to the update.
        values.put("is_active", 0);
        // Delete/set it as removed in database
        int rowsUpdated = writableDatabase.updateWithOnConflict("records_maintenance", values,
                "_id = ? ", new String[] { String.valueOf(maintenanceId) },
                SQLiteDatabase.CONFLICT_REPLACE);
        // The row count becomes a status code: one or more updated rows give -4, which the next
        // check treats as success; zero rows, for example an id no longer in the table, leave 0
        // and lead to message -3.
        if(rowsUpdated > 0) {
            // Deleted successfully
            updateStatus = -4;
        } else if(rowsUpdated != 0) {
            updateStatus = -3;
        }
        if(updateStatus == -4) {
            // Remove it locally in real-time
            int apiaryId = preferences.prefs.getInt("currentApiaryId", -1);
            int maintenanceHiveId = hiveId;
            // The hive is read again after the update so the adapter gets what remains of it for
            // this apiary, season and record type.
            HiveItem hiveToRefresh = database.getMaintenanceHive
                    (apiaryId, this.seasonId, maintenanceHiveId, type);
            // If the hive still has records, its row is replaced and redrawn at the same position;
            // otherwise the whole row leaves the list and the empty view is checked again.
            if(hiveToRefresh != null && hiveToRefresh.records != null && hiveToRefresh.records.size() > 0) {
                adapter.setRecord(position, hiveToRefresh);
                adapter.notifyItemChanged(position);
            } else {
                removeRecordAt(position);
                updateEmptyState();
            }
            // Update summary text (entry and hive counts)
            showTaskSummary(adapter.countEntries(), adapter.getItemCount());
        } else {
            // Message -3 is shown for every update that did not reach status -4.
            resultMessages.show(-3, getView());
        }
    }

    /**
     * Asks for delete confirmation. The deletion runs from
     * MaintenanceDeleteListener on Yes, and No closes without changes.
     */
    @Override
    public void onDeleteRecord(int maintenanceId, int position,
                             int hiveId, RecordType type) {
        // Show confirmation alert
        AlertDialog.Builder confirmDelete
                = new AlertDialog.Builder(requireContext());
        confirmDelete.setMessage(getString(R.string.message_confirm_deleteOperation));
        // The listener is given the record and hive ids, the type and the adapter position now,
        // because the Yes click happens after this method returns.
        confirmDelete.setPositiveButton(
                getString(R.string.button_yes),
                new MaintenanceDeleteListener(this, maintenanceId, hiveId, type, position));
        confirmDelete.setNegativeButton(getString(R.string.button_no), null);
        confirmDelete.show();

    }

}
