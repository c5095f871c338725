package support;

/**
 * The database tables written to a backup, in export order; a table is identified by its index.
 */
public final class TableNames {
    private static final String[] NAMES = {
            "apiaries", "hives", "seasons", "layouts", "layout_hive", "treat", "food",
            "records_treatment", "records_feed", "user_operations", "weather", "hive_inspections",
            "scheduled_inspections", "records_maintenance", "details_feeding", "details_treatment"};

    private TableNames() {
    }

    public static int[] values() {
        int[] ids = new int[NAMES.length];
        for (int i = 0; i < ids.length; i++) ids[i] = i;
        return ids;
    }

    public static String nameOf(int id) {
        return NAMES[id];
    }
}
