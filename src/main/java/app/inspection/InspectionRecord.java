/*
 * Holds the values of one hive inspection as plain public fields that InspectionCategoryDialog and
 * ChipGroupListener read and write directly. Chip selections and temper start at -1, counts and
 * flags at 0. The dialog treats a flag above 0 as checked and a count of 0 as an empty field.
 */
package app.inspection;

//------------------------------------------------------------------------------------------

public class InspectionRecord {

    //-- поля -----------------------------------------

    public String location;
    public String description;
    public String remarks;

    public int hiveNumber;
    public int boxCount;

    public String hiveTitle;
    public String inspectionDate;
    public String weight;
    public int isNewSeason;
    public int hiveId;

    //-- расплод --

    public int populationChoice = -1;
    public int patternChoice = -1;

    public int queenSeen, queenSwarmed, eggs,
               cappedBrood, unCappedBrood, excessDrones;

    //-- состояние --

    public int braceComb, excessPropolis, deadBees, 
               moisture, mold;
    
    public int equipmentChoice = -1;
    public int odorChoice = -1;

    //-- колония --

    public int strength = 0;
    /**
     * Unlike strength, temper starts at -1 even though it feeds a seek bar, so the bar displays it
     * clamped to its minimum.
     */
    public int temper = -1;
    public int supers = 0;
    public int frames = 0;

    //-- ресурсы ---

    public int beesCount;
    public int broodCount;
    public int honeyCount;
    public int pollenCount;

    //-- активность --

    public int beeActivity = -1;
    public int flightsActivity = -1;
    public int pollenActivity = -1;
    public int forageActivity = -1;

    //-- конструктор ----------------------------------

    public InspectionRecord() {}

} // end of class
