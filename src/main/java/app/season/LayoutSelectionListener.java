package app.season;

/** Receives cell changes of the hive layout grid: payload "select" or "deSelect" for count cells from position. */
public interface LayoutSelectionListener {
    void onCellToggled(int position, int count, String payload);
}
