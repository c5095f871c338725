/*
 * Row click handler that opens the entry's popup menu anchored on its TableRow and then removes
 * the items that do not apply. Type 0, set by the FeedingRecordViewHolder constructor, uses
 * popup_feedtreat; type 1, set by the CapitalRecordTableHolder constructor, uses
 * popup_maintenance_scheduled. Both branches drop Show comment when hasNote is false. Read-only
 * mode drops Edit in type 0 and Mark completed in type 1.
 */
package app.records.ui;

import android.view.View;
import android.widget.TableRow;

import app.hive.ui.HiveItem;
import app.hive.ui.ItemMenuClickListener;
import net.melsalix.apiarymanager.R;

public final class RecordRowClickListener
implements View.OnClickListener {

    /**
     * Chooses the onClick branch; the constructors set it only to 0 or 1.
     */
    public final int type;
    public final Object holder;
    public final TableRow row;
    public final RecordEntry entry;
    public final HiveItem hive;
    /**
     * Set by the binding holder from whether the row received a note icon.
     */
    public final boolean hasNote;
    public final boolean readOnly;

    public RecordRowClickListener(FeedingRecordViewHolder holder, TableRow row, RecordEntry entry, HiveItem hive, boolean hasNote, boolean readOnly) {
        this.type = 0;
        this.holder = holder;
        this.row = row;
        this.entry = entry;
        this.hive = hive;
        this.hasNote = hasNote;
        this.readOnly = readOnly;
    }

    /**
     * This constructor takes readOnly before hasNote, the reverse of the other; both are booleans,
     * so a swapped call still compiles.
     */
    public RecordRowClickListener(CapitalRecordTableHolder holder, TableRow row, RecordEntry entry, HiveItem hive, boolean readOnly, boolean hasNote) {
        this.type = 1;
        this.holder = holder;
        this.row = row;
        this.entry = entry;
        this.hive = hive;
        this.hasNote = hasNote;
        this.readOnly = readOnly;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                FeedingRecordViewHolder holder = (FeedingRecordViewHolder) this.holder;
                TableRow row = this.row;
                RecordEntry entry = this.entry;
                HiveItem hive = this.hive;
                boolean hasNote = this.hasNote;
                boolean readOnly = this.readOnly;
                // showPopupMenu must run first, as it creates the holder.popupMenu that the
                // removals below act on.
                holder.showPopupMenu(
                        holder.binding.rowTitle.getContext(),
                        row, R.menu.popup_feedtreat,
                        new ItemMenuClickListener(holder, entry, hive)
                );
                // Hide menu note item if entry has no comments
                if (!hasNote)
                    holder.popupMenu.getMenu().removeItem(R.id.popup_showComment);
                // Hide menu item for editing hive data
                if (readOnly) {
                    holder.popupMenu.getMenu().removeItem(R.id.popup_editRecord);
                }
                break;
            case 1:
                CapitalRecordTableHolder holder1 = (CapitalRecordTableHolder) this.holder;
                TableRow row1 = this.row;
                RecordEntry entry1 = this.entry;
                HiveItem hiveItem = this.hive;
                boolean hasNote1 = this.hasNote;
                boolean readOnly1 = this.readOnly;
                holder1.showPopupMenu(
                        holder1.binding.rowTitle.getContext(),
                        row1, R.menu.popup_maintenance_scheduled,
                        new ItemMenuClickListener(holder1, entry1, hiveItem)
                );
                // Remove the mark-completed item when the record is locked
                if (readOnly1)
                    holder1.popupMenu.getMenu().removeItem(R.id.popup_markCompleted);
                // Remove the comment item when the entry has no comment
                if (!hasNote1)
                    holder1.popupMenu.getMenu().removeItem(R.id.popup_showComment);
                break;
        }
    }
}
