/*
 * Runs when the delete dialog is confirmed: it removes one row from records_maintenance by id,
 * then brings the fragment's list in step. On success it reloads the hive for the current apiary,
 * the season and the record type. If the hive still has records, it replaces the card at position;
 * otherwise the card is removed and the empty state rechecked, and the task summary is recomputed
 * either way. A failed delete shows result code -3 instead.
 */
package app.records.ui;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;


import apiary.storage.Prefs;
import app.hive.ui.HiveItem;
import net.melsalix.apiarymanager.records.MaintenanceRecordsFragment;
import net.melsalix.apiarymanager.records.RecordType;

public final class MaintenanceDeleteListener
implements DialogInterface.OnClickListener {

    public final MaintenanceRecordsFragment fragment;
    public final int recordId;
    public final int hiveId;
    public final RecordType type;
    public final int position;

    public MaintenanceDeleteListener(MaintenanceRecordsFragment fragment, int recordId, int hiveId, RecordType type, int position) {
        this.fragment = fragment;
        this.recordId = recordId;
        this.hiveId = hiveId;
        this.type = type;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SQLiteDatabase writableDatabase = fragment.database.getWritableDatabase();
        // -4 marks a successful delete
        int result = -1;
        try {
            // Any exception leaves result at -1 and leads to the error message; a delete that
            // matches no row still counts as success.
            writableDatabase.delete("records_maintenance", "_id = ? ", new String[]{String.valueOf(recordId)});
            result = -4;
        } catch (Exception e) {
        }
        if (result == -4) {
            HiveItem hive = fragment.database.getMaintenanceHive(Prefs.getInt(fragment.preferences.prefs, "currentApiaryId", -1),
                    fragment.seasonId, hiveId, type);
            if ((hive != null) && (hive.records != null) && (hive.records.size() > 0)) {
                // Hive has other records - update list with new hive object
                fragment.adapter.setRecord(position, hive);
                // Redraws only the one card at position.
                fragment.adapter.notifyItemRangeChanged(position, 1, null);
            } else {
                fragment.removeRecordAt(position);
                fragment.updateEmptyState();
            }
            fragment.showTaskSummary(fragment.adapter.countEntries(), fragment.adapter.getItemCount());
        } else
            fragment.resultMessages.show(-3, fragment.getView());
    }
}
