package apiary.storage;

/**
 * Writes a record to a named table and returns its row id.
 */
public interface RecordStore {
  long insertRecord(String tableName, String comment, androidx.appcompat.app.AlertDialog parent, boolean dateSpan);

  void close();
}
