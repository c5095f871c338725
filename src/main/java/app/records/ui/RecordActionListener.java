package app.records.ui;

import net.melsalix.apiarymanager.records.RecordType;

/**
 * Callbacks that record list holders raise for page, add, edit and delete actions.
 */
public interface RecordActionListener {
    void onPageSelected(int position);
    void onRecordAdded(int seasonId, int recordId, int operationId);
    void onRecordEdit(int index, int seasonId, int recordId, RecordType type);
    void onRecordDelete(int index, int seasonId, int recordId, RecordType type);
}
