/*
 * Receives a hive selection: the chosen ids first, then a signal that selection is done.
 */
package app.dialogs;

import java.util.List;

public interface HiveSelectListener {
    void onHivesSelected(List<Integer> hiveIds);
    void onSelectionDone();
}
