package apiary.storage;

/**
 * Inserts an apiary and returns its row id.
 */
public interface RecordStore {
  long insertApiary(String title, String address, androidx.appcompat.app.AlertDialog dialog, boolean stayOnNewScreen);

  void close();
}
