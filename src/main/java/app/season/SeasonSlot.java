package app.season;

/**
 * Holds a season's day range; startDay and endDay are stored exactly as given.
 */
public class SeasonSlot {

    public int seasonId;
    public int startDay;
    public int endDay;

    public SeasonSlot(int id, int monthId, int year, int startDay, int endDay) {
        this.seasonId = id;
        this.startDay = startDay;
        this.endDay = endDay;
    }
}
