/*
 * Mutable data for one record line in the record lists. Each constructor fills a different subset
 * of fields for a different kind of record and leaves the rest null or 0. Only id and comment are
 * final, and every constructor sets both.
 */
package app.records.ui;

@SuppressWarnings("InnerClassMayBeStatic")
public class RecordEntry {
    public final int id;
    public String title;
    public String subtitle;
    public int amount;
    public String unit;
    public int measureUnitIndex;
    public String value;
    public String extraInfo;
    public String extraDetail;
    public final String comment;
    public String note;
    public RecordEntry(int id, String comment, String title, String note, String extraInfo, String subtitle, int amount) {
        this.id = id;
        this.comment = comment;
        this.title = title;
        this.note = note;
        this.extraInfo = extraInfo;
        this.subtitle = subtitle;
        this.amount = amount;
    }
    public RecordEntry(int id, String title, String comment) {
        this.id = id;
        this.comment = comment;
        this.title = title;
    }
    /**
     * The amount argument is stored in title, which FeedingRecordViewHolder formats as a date;
     * amountInt and count are not kept.
     */
    public RecordEntry(int id, String comment, String amount, String unit, int measureUnitIndex, int amountInt, String value, int count) {
        this.id = id;
        this.comment = comment;
        this.title = amount;
        this.unit = unit;
        this.measureUnitIndex = measureUnitIndex;
        this.value = value;
    }
    /**
     * date is not kept, so title stays null.
     */
    public RecordEntry(int id, String date, String subtitle, String comment, int amount) {
        this.id = id;
        this.comment = comment;
        this.subtitle = subtitle;
        this.amount = amount;
    }
    /**
     * title takes the name argument; date, amountInt and count are not kept, and note stays null.
     */
    public RecordEntry(int id, String date, String subtitle, String comment, int amount, String name, String unit, int measureUnitIndex, int amountInt, String value, String extraInfo, String extraDetail, int count) {
        this.id = id;
        this.comment = comment;
        this.subtitle = subtitle;
        this.amount = amount;
        this.title = name;
        this.unit = unit;
        this.measureUnitIndex = measureUnitIndex;
        this.value = value;
        this.extraInfo = extraInfo;
        this.extraDetail = extraDetail;
    }
}
