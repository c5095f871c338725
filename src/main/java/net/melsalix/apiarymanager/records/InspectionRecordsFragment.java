/*
 * List screen for the inspection records of one season, with completed and scheduled views loaded
 * through LoadTask as the completedTab flag chooses. Deleting a scheduled inspection reloads that
 * hive's title and its remaining scheduled inspections straight from the database. The hive's list
 * row is then either replaced in the adapter or removed, and the task summary is recounted from
 * the adapter. The options menu offers single and scheduled inspection forms only for a season
 * that is not a history season.
 */
package net.melsalix.apiarymanager.records;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.navigation.Navigation;

import java.util.ArrayList;

import apiary.storage.LoadTask;

import net.melsalix.apiarymanager.R;

import app.hive.ui.HiveItem;

import app.records.ui.InspectionRecordsArgs;
import app.records.ui.RecordEntry;
import app.records.ui.RecordsListFragment;

public class InspectionRecordsFragment extends RecordsListFragment {

    @Override
    public void initData() {
        if (getArguments() != null) {
            setSeason(InspectionRecordsArgs.fromBundle(getArguments()).getSeasonId(),
                    InspectionRecordsArgs.fromBundle(getArguments()).isHistorySeason());
        }
    }

    @Override
    public void setupViews() {
        binding.recordsList.setVisibility(View.GONE);
        binding.loadingProgress.setVisibility(View.VISIBLE);
        LoadTask task = new LoadTask(database, preferences.prefs.getInt("currentApiaryId", -1),
                seasonId, this);
        // The first load always fetches completed inspections; refreshList chooses the scheduled
        // type when completedTab is false.
        task.execute(RecordType.INSPECTION);
    }

    @Override
    public void onDeleteScheduledInspection(int id, int position, int hiveId) {
        // -4 is taken as the success code of the delete; any other result shows the -3 message and
        // leaves the list unchanged.
        if (database.deleteScheduledInspection(id) == -4) {
            int apiaryId = preferences.prefs.getInt("currentApiaryId", -1);
            HiveItem item;
            // When the apiary or season id is invalid, item stays null, so the hive's row is
            // removed below.
            if (database.isValidId(apiaryId) && database.isValidId(seasonId)) {
                SQLiteDatabase writableDatabase = database.getWritableDatabase();
                Cursor cursor = writableDatabase.query("hives", new String[]{"title"}, "_id = ? ",
                        new String[]{String.valueOf(hiveId)}, null, null, null, null);
                if (cursor.moveToFirst()) {
                    // If several hive rows matched, the item built from the last one is kept.
                    do {
                        item = new HiveItem(hiveId, cursor.getString(cursor.getColumnIndex("title")),
                                RecordType.SCHEDULED_INSPECTION);
                    } while (cursor.moveToNext());
                } else {
                    item = null;
                }
                cursor.close();
                if (item != null) {
                    // reload the hive's remaining scheduled inspections
                    ArrayList<RecordEntry> entries = new ArrayList<>();
                    // Ordered by the stored start_date text, so entries appear in the order of
                    // that text's comparison.
                    Cursor entryCursor = writableDatabase.query("scheduled_inspections",
                            new String[]{"_id", "start_date", "end_date", "comment", "all_season"},
                            "apiary_id = ? AND season_id = ? AND hive_id = ? ",
                            new String[]{String.valueOf(apiaryId), String.valueOf(seasonId), String.valueOf(hiveId)},
                            null, null, "start_date ASC ");
                    if (entryCursor.moveToFirst()) {
                        do {
                            entries.add(new RecordEntry(entryCursor.getInt(entryCursor.getColumnIndex("_id")),
                                    entryCursor.getString(entryCursor.getColumnIndex("start_date")),
                                    entryCursor.getString(entryCursor.getColumnIndex("end_date")),
                                    entryCursor.getString(entryCursor.getColumnIndex("comment")),
                                    entryCursor.getInt(entryCursor.getColumnIndex("all_season"))));
                        } while (entryCursor.moveToNext());
                    }
                    entryCursor.close();
                    item.records = entries;
                }
            } else {
                item = null;
            }
            // The row is kept only while the hive still has a scheduled inspection: a hive with
            // two schedules, after one is deleted, is refreshed in place with one entry, while
            // deleting its last one removes the row and updates the empty state.
            if (item != null && item.records != null && item.records.size() > 0) {
                adapter.setRecord(position, item);
                adapter.notifyItemChanged(position);
            } else {
                removeRecordAt(position);
                updateEmptyState();
            }
            // Recounted after either branch, so the summary matches the adapter once the row has
            // changed.
            showTaskSummary(adapter.countEntries(), adapter.getItemCount());
        } else {
            resultMessages.show(-3, requireView());
        }
    }

    @Override
    public void refreshList() {
        binding.loadingProgress.setVisibility(View.VISIBLE);
        binding.recordsList.setVisibility(View.GONE);
        if (completedTab) {
            LoadTask task = new LoadTask(database, preferences.prefs.getInt("currentApiaryId", -1),
                    seasonId, this);
            task.execute(RecordType.INSPECTION);
        } else {
            LoadTask task = new LoadTask(database, preferences.prefs.getInt("currentApiaryId", -1),
                    seasonId, this);
            task.execute(RecordType.SCHEDULED_INSPECTION);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_single) {
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.nav_inspection_form, null, null);
        } else if(item.getItemId() == R.id.add_scheduled){
            // Navigates with an empty bundle as the arguments.
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.actionShowScheduleInspection, new Bundle(), null);
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first, so a history season ends up with no add items at all.
        menu.clear();
        if (!isHistorySeason) {
            inflater.inflate(R.menu.records_add, menu);
            menu.findItem(R.id.add_single).setTitle(R.string.add_newInspection);
            menu.findItem(R.id.add_scheduled).setTitle(R.string.add_scheduleInspection);
        }
    }

}
