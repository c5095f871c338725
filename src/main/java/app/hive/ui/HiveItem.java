/*
 * Holds a hive in one mutable object. It carries the hive row's columns for the edit form, a
 * record type and list for record screens, and season counters for hive cards. Each constructor
 * fills only part of it.
 */
package app.hive.ui;

import java.util.List;

import app.records.ui.RecordEntry;
import net.melsalix.apiarymanager.records.RecordType;

/** A hive: the hives row for the form, its records for the record lists and its counters for the hive cards. */
public class HiveItem {

    /**
     * None of the fields are validated. A field that no constructor sets stays at its Java
     * default: 0 for numbers and null for references.
     */
    public int id;
    public int apiaryId;
    public String title;
    public int typeId;
    public int originId;
    public int raceId;
    public int stateId;
    public String markColor;
    public int frames;
    public int supers;
    /**
     * The flags isOnWeights, isMarked, isClipped and isActive are ints, not booleans, so callers
     * compare them against numbers.
     */
    public int isOnWeights;
    /**
     * Weight is kept as a String, just as given to the full constructor, and is never parsed here.
     */
    public String weight;
    public String hiveComment;
    public String colonyComment;
    public String queenComment;
    public int strength;
    public int temperament;
    public int queenYear;
    public String installedDate;
    public int isMarked;
    public int isClipped;
    public int isActive;
    public RecordType recordType;
    /**
     * No constructor sets records, so it stays null until a caller assigns a list.
     */
    public List<RecordEntry> records;
    // Counters of the active season: inactive = completed, active = scheduled.
    public long inspectionCount;
    /**
     * A scheduled inspection is counted separately from a done one, so a hive with two done and
     * one planned inspection holds 2 and 1.
     */
    public long scheduledInspectionCount;
    public long inactiveFeedingCount;
    public long activeFeedingCount;
    public long inactiveTreatmentCount;
    public long activeTreatmentCount;
    public long inactiveMaintenanceCount;
    public long activeMaintenanceCount;

    public HiveItem() {
    }

    /**
     * Only id and title are set here, so an object built as HiveItem(5, "A") has every counter at
     * 0 and recordType null.
     */
    public HiveItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * This constructor chains to the two-argument one and then adds recordType.
     */
    public HiveItem(int id, String title, RecordType recordType) {
        this(id, title);
        this.recordType = recordType;
    }

    /**
     * The parameters follow a different order from the field declarations, and many adjacent ints
     * share a type, so a wrong order compiles silently. recordType, records and the counters are
     * left unset.
     */
    public HiveItem(int id, int apiaryId, int typeId, int supers, int frames, int temperament, int strength, int isActive,
                    int originId, int raceId, int stateId, int isOnWeights, int isMarked, int isClipped, String hiveComment,
                    String colonyComment, String queenComment, String title, String weight, int queenYear,
                    String installedDate, String markColor) {
        this(id, title);
        this.apiaryId = apiaryId;
        this.typeId = typeId;
        this.supers = supers;
        this.frames = frames;
        this.temperament = temperament;
        this.strength = strength;
        this.isActive = isActive;
        this.originId = originId;
        this.raceId = raceId;
        this.stateId = stateId;
        this.isOnWeights = isOnWeights;
        this.isMarked = isMarked;
        this.isClipped = isClipped;
        this.hiveComment = hiveComment;
        this.colonyComment = colonyComment;
        this.queenComment = queenComment;
        this.weight = weight;
        this.queenYear = queenYear;
        this.installedDate = installedDate;
        this.markColor = markColor;
    }
}
