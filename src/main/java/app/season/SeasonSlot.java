package app.season;

/**
 * Holds a season's hive layout, a row of the layouts table; numRows and numCols are stored exactly
 * as given.
 */
public class SeasonSlot {

    public int layoutId;
    public int numRows;
    public int numCols;

    public SeasonSlot(int id, int apiaryId, int seasonId, int numRows, int numCols) {
        this.layoutId = id;
        this.numRows = numRows;
        this.numCols = numCols;
    }
}
