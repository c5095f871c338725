/*
 * Opens a record's popup menu on click and then trims its items to fit the entry. The constructor
 * sets type: 0 for a ScheduledFeedingHolder, using popup_feedtreat_scheduled anchored on the
 * binding's rowDatesProduct view, and 1 for a RecordTableHolder, using popup_maintenance anchored
 * on its table row. holder and anchor are stored as Object and cast back per branch in onClick.
 * Each branch calls showPopupMenu first, since the removals act on the holder.popupMenu it
 * creates.
 */
package app.records.ui;

import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.TableRow;


import app.hive.ui.HiveItem;
import app.hive.ui.ItemMenuClickListener;
import bindings.ListItemFeedingScheduledBinding;
import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.records.RecordType;

public final class RecordMenuClickListener
implements View.OnClickListener {

    /**
     * Selects the onClick branch; the constructors only ever set 0 or 1.
     */
    public final int type;
    public final Object holder;
    public final Object anchor;
    public final RecordEntry entry;
    public final HiveItem hive;
    public final boolean readOnly;

    public RecordMenuClickListener(ScheduledFeedingHolder holder, ListItemFeedingScheduledBinding anchor, RecordEntry entry, HiveItem hive, boolean readOnly) {
        this.type = 0;
        this.holder = holder;
        this.anchor = anchor;
        this.entry = entry;
        this.hive = hive;
        this.readOnly = readOnly;
    }

    public RecordMenuClickListener(RecordTableHolder holder, TableRow anchor, RecordEntry entry, HiveItem hive, boolean readOnly) {
        this.type = 1;
        this.holder = holder;
        this.anchor = anchor;
        this.entry = entry;
        this.hive = hive;
        this.readOnly = readOnly;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                ScheduledFeedingHolder holder = (ScheduledFeedingHolder) this.holder;
                ListItemFeedingScheduledBinding anchor = (ListItemFeedingScheduledBinding) this.anchor;
                RecordEntry entry = this.entry;
                HiveItem hive = this.hive;
                boolean readOnly = this.readOnly;
                // The ItemMenuClickListener gets the holder, entry and hive to act on whichever
                // item is chosen.
                holder.showPopupMenu(
                        holder.binding.rowTitle.getContext(),
                        anchor.rowDatesProduct,
                        R.menu.popup_feedtreat_scheduled,
                        new ItemMenuClickListener(holder, entry, hive)
                );
                // Hide menu details item if there are no details
                RecordType operationDetailType = hive.recordType;
                // Counts rows of details_feeding for feeding types, or details_treatment
                // otherwise, whose operation_id is this entry's id, and drops Details when there
                // are none. The holder's callbacks must be a RecordsListFragment for the database
                // access.
                if (DatabaseUtils.queryNumEntries(((RecordsListFragment) holder.callbacks).database.getReadableDatabase(), (operationDetailType == RecordType.SCHEDULED_FEEDING || operationDetailType == RecordType.FEEDING) ? "details_feeding" : "details_treatment", "operation_id = ? ", new String[]{ String.valueOf(entry.id) }) <= 0L)
                    holder.popupMenu.getMenu().removeItem(R.id.popup_details);
                // Hide menu item for editing hive data
                if (readOnly) {
                    holder.popupMenu.getMenu().removeItem(R.id.popup_editRecord);
                    holder.popupMenu.getMenu().removeItem(R.id.popup_addRecord);
                }
                // Hide menu note item if entry has no comments
                if (TextUtils.isEmpty(entry.comment) || entry.comment.length() == 0)
                    holder.popupMenu.getMenu().removeItem(R.id.popup_showComment);
                // Set menu item title according to operation type (the item is gone when read-only)
                operationDetailType = hive.recordType;
                // The readOnly check matters: popup_addRecord was removed above in read-only mode,
                // so findItem would return null there and setTitle would throw.
                if (!readOnly && (operationDetailType == RecordType.TREATMENT || operationDetailType == RecordType.SCHEDULED_TREATMENT))
                    holder.popupMenu.getMenu().findItem(R.id.popup_addRecord).setTitle(holder.binding.rowTitle.getResources().getString(R.string.popup_give_treatment));
                break;
            case 1:
                RecordTableHolder recordTableHolder = (RecordTableHolder) this.holder;
                TableRow anchorView = (TableRow) this.anchor;
                RecordEntry entry2 = this.entry;
                HiveItem hiveItem = this.hive;
                boolean readOnly1 = this.readOnly;
                recordTableHolder.showPopupMenu(
                        recordTableHolder.binding.rowTitle.getContext(),
                        anchorView,
                        R.menu.popup_maintenance,
                        new ItemMenuClickListener(recordTableHolder, entry2, hiveItem)
                );
                // Hide menu note item if entry has no comments
                if (!readOnly1)
                    recordTableHolder.popupMenu.getMenu().removeItem(R.id.popup_showComment);
                break;
        }
    }
}
