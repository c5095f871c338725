package app.hive.ui;

/**
 * The screen that hosts a HiveListAdapter (HivesFragment).
 */
public interface HivesView {
}
