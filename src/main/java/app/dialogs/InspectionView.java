package app.dialogs;

/**
 * A screen that takes the hive picked in a read-only HiveSelectDialog.
 */
public interface InspectionView {
    void onHiveSelected(int hiveId, String title);
}
