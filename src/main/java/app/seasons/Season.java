package app.seasons;

/** A row of the seasons table. Dates are in the stored (database) format; endDate is null while open. */
public class Season {

    public int id;
    public String startDate;
    public String endDate;
    public int apiaryId;
    public int active;

    public Season(int id, String startDate, String endDate, int apiaryId, int active) {
        this.id = id;
        this.startDate = startDate;
        this.endDate = endDate;
        this.apiaryId = apiaryId;
        this.active = active;
    }
}
