/*
 * Receives the hive list that LoadTask builds, delivered from its onPostExecute.
 */
package apiary.storage;

import java.util.List;

import app.hive.ui.HiveItem;

public interface ListCallback {
  void onListLoaded(List<HiveItem> records);
}
