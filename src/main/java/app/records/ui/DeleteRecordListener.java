/*
 * Deletes one feeding or treatment record once the user confirms, then brings the fragment's list
 * in line with the database: the hive's card is rebuilt or removed, and the task summary is
 * recounted.
 */
package app.records.ui;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import app.hive.ui.HiveItem;
import net.melsalix.apiarymanager.records.RecordType;

public final class DeleteRecordListener implements DialogInterface.OnClickListener {

	public final RecordsListFragment fragment;
	public final int recordId;
	public final RecordType recordType;
	public final int hiveId;
	public final int active;
	public final int listPosition;

	public DeleteRecordListener(RecordsListFragment f, int recordId, RecordType t, int hiveId, int active, int listPosition) {
		fragment = f;
		this.recordId = recordId;
		this.recordType = t;
		this.hiveId = hiveId;
		this.active = active;
		this.listPosition = listPosition;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		RecordsListFragment f = fragment;
		int recordId = this.recordId;
		RecordType t = recordType;
		int hiveId = this.hiveId;
		int active = this.active;
		int listPosition = this.listPosition;

		int resCode;
		// FEEDING and SCHEDULED_FEEDING rows live in records_feed; every other type is deleted
		// from records_treatment.
		String table = t == RecordType.FEEDING || t == RecordType.SCHEDULED_FEEDING
				? "records_feed"
				: "records_treatment";

		SQLiteDatabase dbRecords = f.database.getWritableDatabase();
		String where = "_id = ? ";
		String[] whereArgs = new String[]{String.valueOf(recordId)};

		// A positive deleted-row count gives -4, the success code. Zero rows, such as an id that
		// is already gone, gives -3, which the else branch hands to resultMessages.
		if (dbRecords.delete(table, where, whereArgs) > 0) resCode = -4;
		else resCode = -3; // Error

		if (resCode == -4) {
			// Update the list
			HiveItem updatedHive;

			updatedHive = f.database.getHiveRecords(hiveId, t, active, f.seasonId);
			List<RecordEntry> records = updatedHive.records;

			// A hive with records left keeps its card at listPosition with the reloaded data. An
			// empty result drops the card and refreshes the empty text. A null list leaves the
			// cards as they are, though the summary is still recounted.
			if (records != null) {
				if (records.size() > 0) {
					RecordsAdapter adapter = f.adapter;
					// The search list gets the new card too, so a later search does not bring back the old one.
				adapter.setRecord(listPosition, updatedHive);
					adapter.notifyItemRangeChanged(listPosition, 1, null);
				} else {
					f.removeRecordAt(listPosition);
					f.updateEmptyState();
				}
			}
			f.showTaskSummary(f.adapter.countEntries(), f.adapter.getItemCount());
		} else {
			f.resultMessages.show(resCode, f.getView());
		}
	}
}
