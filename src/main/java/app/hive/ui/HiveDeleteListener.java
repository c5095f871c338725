/*
 * Deletes a confirmed hive: its rows in five dependent tables and then its own row in hives go in
 * one transaction, and only after that commits is the item removed from the adapter's lists and
 * the empty state and total hint refreshed. On failure the list stays as it was and the -3 code is
 * shown through resultMessages.
 */
package app.hive.ui;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import net.melsalix.apiarymanager.hive.HivesFragment;

/**
 * Реализует удаление улья и связанных с ним данных, после
 * подтверждения пользователем удаления.
 */

public final class HiveDeleteListener implements DialogInterface.OnClickListener {
	public final HivesFragment fragment;
	public final int hiveId;
	/**
	 * Index of the item in adapter.visibleItems, not in allItems.
	 */
	public final int position;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// Local codes read only by the check after the transaction; the which argument is ignored.
		int FAILED_RESULT = -3;
		int SUCCESS_RESULT = -4;
		int result = 0;
		
		SQLiteDatabase d = fragment.database.getWritableDatabase();

		try {
			d.beginTransaction();
			d.delete("records_maintenance",
					"hive_id = ? ",
					new String[] {String.valueOf(hiveId)});
			d.delete("scheduled_inspections",
					"hive_id = ? ",
					new String[] {String.valueOf(hiveId)});
			d.delete("hive_inspections",
					"hive_id = ? ",
					new String[] {String.valueOf(hiveId)});
			d.delete("records_feed",
					"hive_id = ? ",
					new String[] {String.valueOf(hiveId)});
			d.delete("records_treatment",
					"hive_id = ? ",
					new String[] {String.valueOf(hiveId)});
			d.delete("hives",
					"_id = ? ",
					new String[] {String.valueOf(hiveId)});
			d.setTransactionSuccessful();
			result = SUCCESS_RESULT;
		} catch (Exception ex) {
			result = FAILED_RESULT;
		} finally {
			// Without setTransactionSuccessful, as after any exception, endTransaction rolls back
			// every delete, so no hive is left half deleted.
			d.endTransaction();
		}
		if (result == SUCCESS_RESULT) {
			// The item removed from visibleItems by index is then removed from allItems by
			// equality, keeping both lists in step.
			this.fragment.adapter.allItems.remove(this.fragment.adapter.visibleItems.remove(position));
			this.fragment.adapter.notifyItemRangeRemoved(position, 1);
			this.fragment.updateEmptyState();
			this.fragment.updateTotalHint();
		} else {
			// The constant -3 is passed to show as the error code.
			this.fragment.resultMessages.show(FAILED_RESULT, this.fragment.getView());
		}
	}

	/**
	 * Основной конструктор обработчика нажатий, устанавливающий требуемые
	 * значения.
	 */
	public HiveDeleteListener(HivesFragment fragment, int hiveId, int position) {
		this.fragment = fragment;
		this.hiveId = hiveId;
		this.position = position;
	}
}
