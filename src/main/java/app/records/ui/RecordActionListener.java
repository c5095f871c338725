package app.records.ui;

import net.melsalix.apiarymanager.records.RecordType;

/**
 * Callbacks that record list holders raise for their popup menu items: show comment, delete and
 * mark completed.
 */
public interface RecordActionListener {
    void onShowComment(int recordId);
    void onDeleteScheduledInspection(int recordId, int position, int hiveId);
    void onDeleteRecord(int recordId, int position, int hiveId, RecordType type);
    void onMarkCompleted(int recordId, int position, int hiveId, RecordType type);
}
