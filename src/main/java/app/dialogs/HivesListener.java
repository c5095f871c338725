package app.dialogs;

/**
 * The hive list an ApiarySelectDialog moves a hive out of (HivesFragment).
 */
public interface HivesListener {
}
