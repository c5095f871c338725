/*
 * Keeps the app's SQLite schema for apiaries, hives, seasons, feeding, treatment and maintenance
 * records, inspections and the lookup lists, creating it on a fresh install and bringing older
 * files forward through a fall-through switch in onUpgrade. Callers reach it through the single
 * shared instance from getInstance. The read methods run parameterized queries, often joining a
 * record table to hives and to its item table, and map cursor rows into HiveItem, RecordEntry,
 * Season, SeasonSlot and ApiaryOption objects. Feeding and treatment tables have the same layout,
 * so many methods pick their table names from the RecordType. Several writes report their outcome
 * as negative codes instead of throwing, and importCsv replaces table contents from a CSV dump
 * inside one transaction.
 */
package apiary.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import csv.CsvReader;
import app.records.ui.RecordEntry;
import app.hive.ui.HiveItem;
import app.season.SeasonSlot;
import net.melsalix.apiarymanager.records.RecordType;
import app.seasons.Season;
import util.DateFormatter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SQLiteOpenHelper calls onCreate when the database file is new and onUpgrade when the stored
 * version is lower than the version passed to the constructor.
 */
public class ApiaryDatabase extends SQLiteOpenHelper {
  /**
   * Raising this number makes the framework call onUpgrade with the stored version. Each new step
   * needs a case in onUpgrade, and its tables or columns must also be created in onCreate, or
   * fresh installs and upgraded ones will differ.
   */
  private static final int DATABASE_VERSION = 5;
  private static final String DATABASE_NAME = "apiarymanagement.db";
  /**
   * Set lazily by getInstance. It is public and not final, so code outside this class can read or
   * replace it directly.
   */
  public static ApiaryDatabase instance;

  /**
   * Titles are unique regardless of case, so "Home" and "home" clash. The is_current flag is what
   * getCurrentApiaryId looks for, and timeline defaults to the date the row was created.
   */
  public static final String CREATE_APIARIES = "CREATE TABLE apiaries (" +
          "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
          "title TEXT UNIQUE COLLATE NOCASE, " +
          "address TEXT, " +
          "lat TEXT, " +
          "long TEXT, " +
          "description TEXT, " +
          "is_current INTEGER DEFAULT 0, " +
          "is_active INTEGER DEFAULT 1, " +
          "timeline TEXT DEFAULT CURRENT_DATE, " +
          "sort INTEGER DEFAULT 1 )";

  /**
   * Titles are unique only within one apiary through UNIQUE(title, apiary_id), compared without
   * case, so two apiaries may each have a hive of the same name. Temperament values copied from a
   * version-2 file are rescaled by onUpgrade to 0, 10, 50 or 100.
   */
  public static final String CREATE_HIVES = "CREATE TABLE hives (" +
          "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
          "title TEXT COLLATE NOCASE, " +
          "type_id INTEGER, " +
          "apiary_id INTEGER, " +
          "date_added TEXT, " +
          "frames INTEGER, " +
          "supers INTEGER, " +
          "strength INTEGER, " +
          "temperament INTEGER, " +
          "source_id INTEGER DEFAULT 0, " +
          "purpose_id INTEGER DEFAULT 0, " +
          "queen_year INTEGER, " +
          "colony_comment TEXT, " +
          "hive_comment TEXT, " +
          "queen_comment TEXT, " +
          "queen_title TEXT, " +
          "is_active INTEGER DEFAULT 1, " +
          "is_onweights INTEGER DEFAULT 0, " +
          "weight TEXT, " +
          "group_row INTEGER DEFAULT 0, " +
          "group_col INTEGER DEFAULT 0, " +
          "origin_id INTEGER DEFAULT -1, " +
          "race_id INTEGER DEFAULT -1, " +
          "hatched_date TEXT, " +
          "installed_date TEXT, " +
          "status_id INTEGER DEFAULT 0, " +
          "state_id INTEGER DEFAULT -1, " +
          "is_clipped INTEGER DEFAULT 0, " +
          "is_marked INTEGER DEFAULT 0, " +
          "mark_color TEXT DEFAULT 'none', " +
          "timeline TEXT DEFAULT CURRENT_DATE, " +
          "UNIQUE(title, apiary_id))";

  /**
   * An apiary can have only one season per start_date. getActiveSeasonId reads the row with
   * is_active = 1.
   */
  public static final String CREATE_SEASONS = "CREATE TABLE seasons (" +
          "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
          "start_date TEXT, " +
          "end_date TEXT, " +
          "apiary_id INTEGER, " +
          "is_active INTEGER DEFAULT 1, " +
          "timeline TEXT DEFAULT CURRENT_DATE, UNIQUE(start_date, apiary_id))";

  /**
   * The unique key spans apiary, season, hive, date and task, so the same task cannot be logged
   * twice for one hive on one day. Rows with is_active 0 are read back as MAINTENANCE and rows
   * with 1 as SCHEDULED_MAINTENANCE.
   */
  public static final String CREATE_RECORDS_MAINTENANCE = "CREATE TABLE records_maintenance (" +
          "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
          "apiary_id INTEGER, " +
          "season_id INTEGER, " +
          "hive_id INTEGER, " +
          "operation_date TEXT, " +
          "user_operation_id INTEGER, " +
          "comment TEXT, " +
          "timeline TEXT DEFAULT CURRENT_DATE, " +
          "start_date TEXT, " +
          "end_date TEXT, " +
          "is_active INTEGER, " +
          "all_season INTEGER, " +
          "UNIQUE(apiary_id, season_id, hive_id, operation_date, user_operation_id))";

  /**
   * Holds the task names that maintenance rows point to through user_operation_id. The title is
   * unique and compared case-sensitively, unlike apiary and hive titles.
   */
  public static final String CREATE_USER_OPERATIONS = "CREATE TABLE user_operations (" +
          "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
          "title TEXT UNIQUE, " +
          "is_active INTEGER DEFAULT 1, " +
          "sort INTEGER DEFAULT 0 )";

  /**
   * Holds the feed items that records_feed.food_id points to. listFoodOrTreatments lists only rows
   * with is_active = 1.
   */
  public static final String CREATE_FOOD = "CREATE TABLE food (" +
          "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
          "title TEXT UNIQUE, " +
          "is_active INTEGER DEFAULT 1, " +
          "sort INTEGER DEFAULT 0 )";

  /**
   * Has the same columns as records_treatment except for food_id, which is what lets the record
   * methods swap table and column names by RecordType. After the version-3 upgrade step, each row
   * belongs to a single hive through hive_id.
   */
  public static final String CREATE_RECORDS_FEED = "CREATE TABLE records_feed (" +
          "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
          "apiary_id INTEGER, " +
          "season_id INTEGER, " +
          "hive_id INTEGER, " +
          "operation_date TEXT, " +
          "comment TEXT, " +
          "timeline TEXT DEFAULT CURRENT_DATE, " +
          "food_id INTEGER DEFAULT 0, " +
          "amount TEXT, " +
          "amount_given TEXT, " +
          "measure_unit INTEGER DEFAULT 0, " +
          "start_date TEXT, " +
          "end_date TEXT, " +
          "all_season INTEGER, " +
          "last_amount_given TEXT, " +
          "is_active INTEGER )";

  /**
   * Holds the treatment items that records_treatment.treat_id points to. It mirrors the food table
   * so the same code can serve both.
   */
  public static final String CREATE_TREAT = "CREATE TABLE treat (" +
          "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
          "title TEXT UNIQUE, " +
          "is_active INTEGER DEFAULT 1, " +
          "sort INTEGER DEFAULT 0 )";

  /**
   * This is the treatment counterpart of records_feed and has the same column order. Only the item
   * column, treat_id, is named differently.
   */
  public static final String CREATE_RECORDS_TREATMENT = "CREATE TABLE records_treatment (" +
          "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
          "apiary_id INTEGER, " +
          "season_id INTEGER, " +
          "hive_id INTEGER, " +
          "operation_date TEXT, " +
          "comment TEXT, " +
          "timeline TEXT DEFAULT CURRENT_DATE, " +
          "treat_id INTEGER DEFAULT 0, " +
          "amount TEXT, " +
          "amount_given TEXT, " +
          "measure_unit INTEGER DEFAULT 0, " +
          "start_date TEXT, " +
          "end_date TEXT, " +
          "all_season INTEGER, " +
          "last_amount_given TEXT, " +
          "is_active INTEGER )";

  /**
   * Only one inspection can exist per hive, date, apiary and season. Most scored fields default to
   * -1, strength defaults to -100, and inspection_weight is a TEXT column with a default of 0.
   */
  public static final String CREATE_HIVE_INSPECTIONS = "CREATE TABLE hive_inspections ("
          + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
          + "hive_id INTEGER, "
          + "inspection_date TEXT, "
          + "apiary_id INTEGER, "
          + "season_id INTEGER, "
          + "weather_id INTEGER DEFAULT 0, "
          + "is_new_season INTEGER DEFAULT 0, "
          + "inspection_weight TEXT DEFAULT 0, "
          + "supers INTEGER, "
          + "frames INTEGER, "
          + "strength INTEGER DEFAULT -100, "
          + "temperament INTEGER DEFAULT -1, "
          + "queen_seen INTEGER DEFAULT 0, "
          + "queen_cells INTEGER DEFAULT -1, "
          + "queen_swarmed INTEGER DEFAULT 0, "
          + "brood_eggs INTEGER DEFAULT 0, "
          + "brood_capped INTEGER DEFAULT 0, "
          + "brood_uncapped INTEGER DEFAULT 0, "
          + "excess_drones INTEGER DEFAULT 0, "
          + "laying_pattern INTEGER DEFAULT -1, "
          + "population INTEGER DEFAULT -1, "
          + "equipment INTEGER DEFAULT -1, "
          + "odor INTEGER DEFAULT -1, "
          + "brace_comb INTEGER DEFAULT 0, "
          + "propolis INTEGER DEFAULT 0, "
          + "dead_bees INTEGER DEFAULT 0, "
          + "moisture INTEGER DEFAULT 0, "
          + "mold INTEGER DEFAULT 0, "
          + "frames_bees INTEGER, "
          + "frames_brood INTEGER, "
          + "frames_honey INTEGER, "
          + "frames_pollen INTEGER, "
          + "frames_foundation INTEGER, "
          + "stores_honey INTEGER DEFAULT 0, "
          + "stores_pollen INTEGER DEFAULT 0, "
          + "activity_bee INTEGER DEFAULT -1, "
          + "activity_flights INTEGER DEFAULT -1, "
          + "activity_pollen INTEGER DEFAULT -1, "
          + "activity_foraging INTEGER DEFAULT -1, "
          + "disease_id TEXT, "
          + "pests_id TEXT, "
          + "predation_id TEXT, "
          + "treatment_id TEXT, "
          + "comment TEXT, "
          + "problem_varroa INTEGER DEFAULT 0, "
          + "timeline TEXT DEFAULT CURRENT_DATE, "
          + "UNIQUE(hive_id, inspection_date, apiary_id, season_id))";

  /**
   * Runs only in the version-3 upgrade step. Tables built by onCreate already have mark_color from
   * CREATE_HIVES, and adding the column again would fail.
   */
  public static final String ALTER_HIVES_ADD_MARK_COLOR = "ALTER TABLE hives ADD mark_color TEXT DEFAULT 'none'";

  /**
   * These statements bring an older records_feed up to the columns CREATE_RECORDS_FEED declares.
   * They run only on upgrade, because adding a column that already exists raises an SQLite error.
   */
  public static final String ALTER_RECORDS_FEED_ADD_HIVE_ID = "ALTER TABLE records_feed ADD hive_id INTEGER ";
  public static final String ALTER_RECORDS_FEED_ADD_START_DATE = "ALTER TABLE records_feed ADD start_date TEXT ";
  public static final String ALTER_RECORDS_FEED_ADD_END_DATE = "ALTER TABLE records_feed ADD end_date TEXT ";
  public static final String ALTER_RECORDS_FEED_ADD_ALL_SEASON = "ALTER TABLE records_feed ADD all_season INTEGER ";
  public static final String ALTER_RECORDS_FEED_ADD_LAST_AMOUNT_GIVEN = "ALTER TABLE records_feed ADD last_amount_given TEXT ";
  public static final String ALTER_RECORDS_FEED_ADD_IS_ACTIVE = "ALTER TABLE records_feed ADD is_active INTEGER ";
  public static final String ALTER_RECORDS_FEED_ADD_AMOUNT_GIVEN = "ALTER TABLE records_feed ADD amount_given TEXT ";

  /**
   * These are the treatment counterparts of the feed ALTERs above. The version-3 step runs them
   * straight after those.
   */
  public static final String ALTER_RECORDS_TREATMENT_ADD_HIVE_ID = "ALTER TABLE records_treatment ADD hive_id INTEGER ";
  public static final String ALTER_RECORDS_TREATMENT_ADD_START_DATE = "ALTER TABLE records_treatment ADD start_date TEXT ";
  public static final String ALTER_RECORDS_TREATMENT_ADD_END_DATE = "ALTER TABLE records_treatment ADD end_date TEXT ";
  public static final String ALTER_RECORDS_TREATMENT_ADD_ALL_SEASON = "ALTER TABLE records_treatment ADD all_season INTEGER ";
  public static final String ALTER_RECORDS_TREATMENT_ADD_LAST_AMOUNT_GIVEN = "ALTER TABLE records_treatment ADD last_amount_given TEXT ";
  public static final String ALTER_RECORDS_TREATMENT_ADD_IS_ACTIVE = "ALTER TABLE records_treatment ADD is_active INTEGER ";
  public static final String ALTER_RECORDS_TREATMENT_ADD_AMOUNT_GIVEN = "ALTER TABLE records_treatment ADD amount_given TEXT ";

  /**
   * Created in onCreate and in the version-3 upgrade step. Rows are removed by id through
   * deleteScheduledInspection.
   */
  public static final String CREATE_SCHEDULED_INSPECTIONS = "CREATE TABLE scheduled_inspections ("
          + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
          + "apiary_id INTEGER, "
          + "season_id INTEGER, "
          + "hive_id INTEGER, "
          + "start_date TEXT, "
          + "end_date TEXT, "
          + "comment TEXT, "
          + "all_season INTEGER )";

  /**
   * Added in the version-4 upgrade step and also built by onCreate, so both paths end with the
   * table.
   */
  public static final String CREATE_DETAILS_FEEDING = "CREATE TABLE details_feeding ("
          + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
          + "operation_id INTEGER, "
          + "operation_date TEXT, "
          + "amount TEXT )";

  /**
   * Treatment twin of details_feeding. It is created at the same two points.
   */
  public static final String CREATE_DETAILS_TREATMENT = "CREATE TABLE details_treatment ("
          + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
          + "operation_id INTEGER, "
          + "operation_date TEXT, "
          + "amount TEXT )";

  /**
   * Reads a dump in which a line whose first cell holds "table=NAME" opens a table, a line whose
   * first cell contains "_id" gives the column names, and every other line is a row. For example,
   * the lines "table=hives", "_id,title" and "1,Alpha" empty the hives table and then insert
   * _id=1, title=Alpha. It returns 0 on success and -1 on any exception, and in that case all
   * deletes and inserts are undone.
   */
  public int importCsv(InputStreamReader inputStreamReader) {
    SQLiteDatabase db = getReadableDatabase();
    try {
      // Because endTransaction runs in finally and setTransactionSuccessful is reached only after
      // the last line, any throw rolls back every table already cleared. No table is left half
      // replaced.
      db.beginTransaction();
      CsvReader reader = new CsvReader(inputStreamReader);
      String next[];
      List<String> header = new ArrayList<>();
      List<String> tableColumns = new ArrayList<>();
      String tableName = "";
      // Once set, the flag stays on across lines until the next "table=" line recomputes it.
      boolean skipTable = false;
      // readNext returns null at the end of input, which ends the loop.
      while ( (next = reader.readNext()) != null) {
        // a metadata or sequence block is skipped up to the next "table=" line
        if (next[0].contains("table=")) {skipTable = next[0].contains("metadata") || next[0].contains("sequence");}
        if (skipTable) {continue;}
        // a "table=" line starts a new table whose old rows are replaced
        if (next[0].contains("table=")) {
          // Takes the text between the first and second '=', so "table=hives" gives "hives". A
          // bare "table=" has no second element and throws, which makes the import return -1.
          tableName = next[0].split("=")[1];
          // The name is checked against sqlite_master before it is concatenated into delete and
          // query statements. SQLite's own sqlite_ tables are refused.
          if (!isImportableTable(db, tableName)) {
            throw new IllegalArgumentException("Unknown table: " + tableName);
          }
          // The table's real column names, used below to reject any header cell that does not name
          // a column.
          tableColumns = listTableColumns(db, tableName);
          // Clears the table before its rows arrive. Since this happens inside the transaction, a
          // later failure brings the old rows back.
          db.delete(tableName, null, null);
          continue;
        }
        // Any line whose first cell contains "_id" is taken as a header, so a header must start
        // with the id column. The header then stays in force for every following row until the
        // next header.
        if (next[0].contains("_id")) {header = Arrays.asList(next); continue;}
        ContentValues values = new ContentValues();
        List<String> csvStringArray = Arrays.asList(next);
        // The loop runs over the header's length. A row shorter than the header throws and ends
        // the import with -1, while cells beyond the header are ignored.
        for (int i=0; i<header.size(); i++) {
          if (!tableColumns.contains(header.get(i))) {
            throw new IllegalArgumentException("Unknown column: " + header.get(i));
          }
          // Every value is stored as a string. SQLite's column affinity turns numeric text in
          // INTEGER columns back into numbers.
          values.put(header.get(i), csvStringArray.get(i));
        }
        // insert returns -1 rather than throwing when a row breaks a constraint, so a duplicate
        // row is skipped and the import goes on.
        db.insert(tableName, null, values);
      }
      reader.reader.close();
      db.setTransactionSuccessful();
    } catch (Exception e) {
        Log.e("TAG", e.toString());
        return -1;
    } finally {
      db.endTransaction();
      // A failed import closes the file too; closing it again after a full read does nothing.
      try {inputStreamReader.close();} catch (IOException ignored) {}
    }

    return 0;
  }

  /**
   * Returns true only for a table that sqlite_master lists. Null or empty names, and names
   * starting with "sqlite_" in any case, are refused without a query.
   */
  private boolean isImportableTable(SQLiteDatabase db, String name) {
    if (name == null || name.isEmpty() || name.toLowerCase().startsWith("sqlite_")) {return false;}
    // The name goes in as a bound argument, so odd characters in it cannot change the query.
    Cursor cursor = db.query("sqlite_master", new String[] {"name"}, "type = 'table' AND name = ? ", new String[] {name}, null, null, null);
    boolean exists = cursor.moveToFirst();
    cursor.close();
    return exists;
  }

  /**
   * The limit "0" returns no rows, but the cursor still carries the table's column names, so no
   * data is read to get them.
   */
  private List<String> listTableColumns(SQLiteDatabase db, String table) {
    Cursor cursor = db.query(table, null, null, null, null, null, null, "0");
    List<String> columns = Arrays.asList(cursor.getColumnNames());
    cursor.close();
    return columns;
  }

  /**
   * An isActive of -1 drops the is_active filter, and any other value must match exactly. A
   * negative apiary id returns an empty list without touching the database. Hives on weights come
   * first, then the rest by title.
   */
  public List<HiveItem> listHives(int apiaryId, int isActive) {
    List<HiveItem> hivesList = new ArrayList<>();
    if (!isValidId( apiaryId)) {return hivesList;}
    SQLiteDatabase db = this.getReadableDatabase();
    String selection = "";
    String selectionArgs[] = null;
    if (isActive == -1) {
      selection = "apiary_id = ? ";
      selectionArgs = new String[] {String.valueOf(apiaryId)};
    } else {
      selection = "apiary_id = ? AND is_active = ? ";
      selectionArgs = new String[] {String.valueOf(apiaryId), String.valueOf(isActive)};
    }
    Cursor cursor = db.query("hives", new String[] {"_id", "title", "is_onweights"}, selection, selectionArgs, null, null, "is_onweights DESC, title ASC ");
    if (cursor.moveToFirst()) {
      do {
        // The title is passed through DateFormatter.formatTitle before display, just as the option
        // lists do.
        HiveItem hiveItem = new HiveItem(cursor.getInt(cursor.getColumnIndex("_id")), DateFormatter.formatTitle(cursor.getString(cursor.getColumnIndex("title"))));
        hiveItem.isOnWeights = cursor.getInt(cursor.getColumnIndex("is_onweights"));
        hivesList.add(hiveItem);
      } while (cursor.moveToNext());
    }
    cursor.close();
    return hivesList;
  }

  /**
   * Works in two steps: it finds the hive linked to one record in the season, then loads all of
   * that hive's records in that season with the given is_active value. It returns null when no
   * record matches. FEEDING and SCHEDULED_FEEDING read the feed tables, and any other type reads
   * the treatment tables.
   */
  public HiveItem getSeasonHiveRecords(int recordId, RecordType recordType, int active, int seasonId) {
    SQLiteDatabase db = this.getReadableDatabase();
    boolean isFeeding = recordType == RecordType.FEEDING || recordType == RecordType.SCHEDULED_FEEDING;
    String tableRecord = isFeeding ? "records_feed" : "records_treatment";
    String tableItems = isFeeding ? "food" : "treat";
    String tableItemId = isFeeding ? "food_id" : "treat_id";
    // the first argument is matched against the record's own _id
    Cursor cursor = db.query(true, tableRecord + " LEFT JOIN hives ON " + tableRecord + ".hive_id = hives._id", new String[] {"hives._id", "hives.title"}, tableRecord + "._id = ? AND " + tableRecord + ".season_id = ? ", new String[] {String.valueOf(recordId), String.valueOf(seasonId)}, null, null, null, null);
    // The query is distinct with the hives table left-joined, so at most the single hive of that
    // record comes back.
    HiveItem hive = null;
    if (cursor.moveToFirst()) {
      // The projection "hives._id" is exposed under the column name "_id", which is why a plain
      // name finds it here.
      int hiveId = cursor.getInt(cursor.getColumnIndex("_id"));
      hive = new HiveItem(hiveId, cursor.getString(cursor.getColumnIndex("title")), recordType);
    }
    cursor.close();
    if (hive != null) {
      List<RecordEntry> records = new ArrayList<>();
      // The item table is left-joined so records whose food or treat row is gone still load, with
      // a null title. Rows are sorted by operation_date ascending.
      cursor = db.query(tableRecord + " LEFT JOIN " + tableItems + " ON " + tableRecord + "." + tableItemId + " = " + tableItems + "._id",
        new String[] {tableRecord + "._id as recordId ", tableRecord + ".operation_date", tableRecord + ".start_date", tableRecord + ".end_date", tableRecord + ".comment", tableRecord + ".amount", tableRecord + ".measure_unit", tableRecord + ".all_season", tableRecord + ".amount_given", tableRecord + ".last_amount_given", tableItems + "._id as itemId ", tableItems + ".title", tableItems + ".is_active"}, tableRecord + ".hive_id = ? AND " + tableRecord + ".is_active = ? AND " + tableRecord + ".season_id = ? ", new String[] {String.valueOf(hive.id), String.valueOf(active), String.valueOf(seasonId)}, null, null, tableRecord + ".operation_date ASC ");
      if (cursor.moveToFirst()) {
        do {
          // The thirteen arguments follow the projection above. Aliases recordId and itemId keep
          // the two _id columns apart.
          RecordEntry record = new RecordEntry(cursor.getInt(cursor.getColumnIndex("recordId")), cursor.getString(cursor.getColumnIndex("start_date")), cursor.getString(cursor.getColumnIndex("end_date")), cursor.getString(cursor.getColumnIndex("comment")), cursor.getInt(cursor.getColumnIndex("all_season")), cursor.getString(cursor.getColumnIndex("operation_date")), cursor.getString(cursor.getColumnIndex("amount")), cursor.getInt(cursor.getColumnIndex("measure_unit")), cursor.getInt(cursor.getColumnIndex("itemId")), cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("amount_given")), cursor.getString(cursor.getColumnIndex("last_amount_given")), cursor.getInt(cursor.getColumnIndex("is_active")));
          records.add(record);
        }
        while (cursor.moveToNext());
      }
      cursor.close();
      // The list replaces hive.records even when it is empty, so callers get an empty list, not
      // null, once a hive is found.
      hive.records = records;
    }
    return hive;
  }

  /**
   * No case ends with break, so each step falls through to the next. From version 2 all three
   * steps run, from 3 the last two, and from 4 only the details tables are added. Any other old
   * version matches no case and nothing changes. SQLiteOpenHelper runs this inside a transaction,
   * so a failing statement leaves the file at its old version.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    switch (oldVersion) {
      case 2:
        // update hive temperament value
        Cursor cursor = db.query("hives", new String[] {"_id", "temperament"}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
          do {
            // Rescales old temperament codes: 1 becomes 10, 2 becomes 50 and 3 becomes 100. Any
            // other value, including 0, ends as 0 because newTemperament starts there.
            int temperament = cursor.getInt(cursor.getColumnIndex("temperament"));
            int newTemperament = 0;
            switch(temperament) {
              case 1:
                newTemperament = 10;
                break;
              case 2:
                newTemperament = 50;
                break;
              case 3:
                newTemperament = 100;
                break;
            }
            ContentValues values = new ContentValues();
            values.put("temperament", newTemperament);
            // Updates one hive per cursor row, keyed by that row's _id as the selection argument.
            db.update("hives", values, "_id = ? ", new String[] {CursorUtil.getIntString(cursor, "_id")});
          } while (cursor.moveToNext());
        }
        cursor.close();
      // Reached directly from version 3 or by falling through from the version-2 step.
      case 3:
        // add colors to the hives
        db.execSQL(ALTER_HIVES_ADD_MARK_COLOR);
        // update feed and treatments records table
        db.execSQL(ALTER_RECORDS_FEED_ADD_HIVE_ID);
        // The columns are added before migrateHiveRecords runs below, because that method writes
        // hive_id and is_active.
        db.execSQL(ALTER_RECORDS_FEED_ADD_START_DATE);
        db.execSQL(ALTER_RECORDS_FEED_ADD_END_DATE);
        db.execSQL(ALTER_RECORDS_FEED_ADD_ALL_SEASON);
        db.execSQL(ALTER_RECORDS_FEED_ADD_LAST_AMOUNT_GIVEN);
        db.execSQL(ALTER_RECORDS_FEED_ADD_IS_ACTIVE);
        db.execSQL(ALTER_RECORDS_FEED_ADD_AMOUNT_GIVEN);
        // Same column set for the treatment table, in the same order.
        db.execSQL(ALTER_RECORDS_TREATMENT_ADD_HIVE_ID);
        db.execSQL(ALTER_RECORDS_TREATMENT_ADD_START_DATE);
        db.execSQL(ALTER_RECORDS_TREATMENT_ADD_END_DATE);
        db.execSQL(ALTER_RECORDS_TREATMENT_ADD_ALL_SEASON);
        db.execSQL(ALTER_RECORDS_TREATMENT_ADD_LAST_AMOUNT_GIVEN);
        db.execSQL(ALTER_RECORDS_TREATMENT_ADD_IS_ACTIVE);
        db.execSQL(ALTER_RECORDS_TREATMENT_ADD_AMOUNT_GIVEN);

        // add scheduled inspections table
        db.execSQL(CREATE_SCHEDULED_INSPECTIONS);

        // add records_maintenance table
        db.execSQL(CREATE_RECORDS_MAINTENANCE);
        // move records from the older version
        String moveSql = "INSERT INTO records_maintenance ( "
                + "apiary_id, "
                + "season_id, "
                + "hive_id, "
                + "operation_date, "
                + "user_operation_id, "
                + "comment, "
                + "timeline"
                + ") SELECT "
                + "operation.apiary_id, "
                + "operation.season_id, "
                + "operation_hive.hive_id, "
                + "operation.operation_date, "
                + "operation.user_operation_id, "
                + "operation.comment, "
                + "operation.timeline"
                + " FROM operation_hive LEFT JOIN operation ON "
                + "operation_hive.operation_id = "
                + "operation._id";
        // Copies each operation_hive link as one maintenance row. The LEFT JOIN keeps links whose
        // operation row is missing, giving them null fields, while start_date and end_date stay
        // null for every copied row.
        db.execSQL(moveSql);
        // reset all_season and is_active values
        ContentValues values = new ContentValues();
        // With no where clause, every migrated row is marked done and not all-season, so it shows
        // as MAINTENANCE history.
        values.put("all_season", 0);
        values.put("is_active", 0);
        db.update("records_maintenance", values, null, null);
        // drop the old tables
        db.execSQL("DROP TABLE IF EXISTS operation_hive");
        db.execSQL("DROP TABLE IF EXISTS operation");
        // split feed and treatment records into one row per hive
        migrateHiveRecords(db, RecordType.FEEDING);
        migrateHiveRecords(db, RecordType.TREATMENT);

        // drop old tables
        db.execSQL("DROP TABLE IF EXISTS planned_tasks");
        // Drops the remaining task tables. IF EXISTS keeps the step from failing when a table was
        // never there.
        db.execSQL("DROP TABLE IF EXISTS task_hive");
        db.execSQL("DROP TABLE IF EXISTS task_date");

      // Reached directly from version 4 or by falling through from the earlier steps.
      case 4:
        // add new tables
        db.execSQL(CREATE_DETAILS_FEEDING);
        db.execSQL(CREATE_DETAILS_TREATMENT);
    }
  }

  /**
   * For each old record row, inserts one copy per hive listed in feed_hive or treatment_hive
   * (matched on record_id), deletes the original and finally drops the link table. For example,
   * record 7 linked to hives 3 and 5 becomes two new rows with hive_id 3 and 5 and is_active 0,
   * and row 7 is deleted. A record with no linked hive is deleted with no copy.
   */
  public final void migrateHiveRecords(SQLiteDatabase db, RecordType recordType) {
    String table_name = recordType == RecordType.FEEDING ? "records_feed" : "records_treatment";
    String table_record_hive = recordType == RecordType.FEEDING ? "feed_hive" : "treatment_hive";
    String table_item_id = recordType == RecordType.FEEDING ? "food_id" : "treat_id";
    String[] projection = {"_id", "apiary_id", "season_id", "operation_date", "comment", table_item_id, "amount", "measure_unit"};

    Cursor cursor = db.query(table_name, projection, null, null, null, null, null);
    // One ContentValues object is reused for every row. Each key is set again for every source
    // row, and hive_id is set for each link before its insert.
    ContentValues values = new ContentValues();
    if (cursor.moveToFirst()) {
      do {
        values.put("apiary_id", cursor.getInt(cursor.getColumnIndex("apiary_id")));
        values.put("season_id", cursor.getInt(cursor.getColumnIndex("season_id")));
        values.put("operation_date", cursor.getString(cursor.getColumnIndex("operation_date")));
        values.put("comment", cursor.getString(cursor.getColumnIndex("comment")));
        values.put(table_item_id, cursor.getInt(cursor.getColumnIndex(table_item_id)));
        values.put("amount", cursor.getString(cursor.getColumnIndex("amount")));
        values.put("measure_unit", cursor.getInt(cursor.getColumnIndex("measure_unit")));
        values.put("is_active", 0);
        // find all hives with this operation feed
        Cursor cursorRecordHive = db.query(table_record_hive, new String[] {"hive_id"}, "record_id = ? ", new String[] {CursorUtil.getIntString(cursor, "_id")}, null, null, null);
        if (cursorRecordHive.moveToFirst()) {
          do {
            values.put("hive_id", cursorRecordHive.getInt(cursorRecordHive.getColumnIndex("hive_id")));
            db.insert(table_name, null, values);
          } while (cursorRecordHive.moveToNext());
        }
        cursorRecordHive.close();
        // drop this operation
        db.delete(table_name, "_id = ? ", new String[] {CursorUtil.getIntString(cursor, "_id")});

      } while (cursor.moveToNext());
    }
    cursor.close();
    // drop table
    db.execSQL("DROP TABLE IF EXISTS " + table_record_hive);
  }

  /**
   * Starts from a hive id and loads that hive's records in a season with the given is_active
   * value. It returns null when no hive has that id. Feed and treatment tables are chosen the same
   * way as in getSeasonHiveRecords.
   */
  public HiveItem getHiveRecords(int hiveId, RecordType recordType, int active, int seasonId) {
    SQLiteDatabase db = this.getReadableDatabase();
    boolean isFeeding = recordType == RecordType.FEEDING || recordType == RecordType.SCHEDULED_FEEDING;
    String tableRecord = isFeeding ? "records_feed" : "records_treatment";
    String tableItems = isFeeding ? "food" : "treat";
    String tableItemId = isFeeding ? "food_id" : "treat_id";
    // _id is the primary key, so this returns at most one row and the loop below runs once at
    // most.
    Cursor cursor = db.query("hives", new String[] {"title"}, "_id = ? ", new String[] {String.valueOf(hiveId)}, null, null, null, null);
    HiveItem hive = null;
    if (cursor.moveToFirst()) {
      do {
        hive = new HiveItem(hiveId, cursor.getString(cursor.getColumnIndex("title")), recordType);
      } while (cursor.moveToNext());
    }
    cursor.close();
    if (hive != null) {
      List<RecordEntry> records = new ArrayList<>();
      // This is the same joined record query as in getSeasonHiveRecords, keyed by the hive id that
      // was found.
      cursor = db.query(tableRecord + " LEFT JOIN " + tableItems + " ON " + tableRecord + "." + tableItemId + " = " + tableItems + "._id",
        new String[] {tableRecord + "._id as recordId ", tableRecord + ".operation_date", tableRecord + ".start_date", tableRecord + ".end_date", tableRecord + ".comment", tableRecord + ".amount", tableRecord + ".measure_unit", tableRecord + ".all_season", tableRecord + ".amount_given", tableRecord + ".last_amount_given", tableItems + "._id as itemId ", tableItems + ".title", tableItems + ".is_active"}, tableRecord + ".hive_id = ? AND " + tableRecord + ".is_active = ? AND " + tableRecord + ".season_id = ? ", new String[] {String.valueOf(hive.id), String.valueOf(active), String.valueOf(seasonId)}, null, null, tableRecord + ".operation_date ASC ");
      if (cursor.moveToFirst()) {
        do {
          RecordEntry record = new RecordEntry(cursor.getInt(cursor.getColumnIndex("recordId")), cursor.getString(cursor.getColumnIndex("start_date")), cursor.getString(cursor.getColumnIndex("end_date")), cursor.getString(cursor.getColumnIndex("comment")), cursor.getInt(cursor.getColumnIndex("all_season")), cursor.getString(cursor.getColumnIndex("operation_date")), cursor.getString(cursor.getColumnIndex("amount")), cursor.getInt(cursor.getColumnIndex("measure_unit")), cursor.getInt(cursor.getColumnIndex("itemId")), cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("amount_given")), cursor.getString(cursor.getColumnIndex("last_amount_given")), cursor.getInt(cursor.getColumnIndex("is_active")));
          records.add(record);
        }
        while (cursor.moveToNext());
      }
      cursor.close();
      hive.records = records;
    }
    return hive;
  }

  /**
   * Groups the season's maintenance rows into one HiveItem per hive. It relies on the sort by
   * hives.title to keep one hive's rows together and starts a new item whenever hiveId changes
   * from the previous row. For example, rows for hive 4, hive 4 and hive 2 give two items, the
   * first with two records. An isActive of 0 tags the items MAINTENANCE, and any other value tags
   * them SCHEDULED_MAINTENANCE.
   */
  public List<HiveItem> listMaintenanceRecords(int apiaryId, int seasonId, int isActive) {
    List<HiveItem> hives = new ArrayList<>();
    if (!isValidId(apiaryId) || !isValidId(seasonId)) {return hives;}
    SQLiteDatabase db = this.getReadableDatabase();
    // Hives and tasks are left-joined so records whose hive or task is missing still appear, with
    // null names.
    Cursor cursor = db.query("records_maintenance LEFT JOIN hives ON records_maintenance.hive_id = hives._id LEFT JOIN user_operations ON records_maintenance.user_operation_id = user_operations._id", new String[] {"hives._id as hiveId", "hives.title as hiveTitle", "user_operations.title as taskTitle", "records_maintenance.operation_date", "records_maintenance.comment", "records_maintenance._id as recordId", "records_maintenance.start_date", "records_maintenance.end_date", "records_maintenance.all_season"}, "records_maintenance.apiary_id = ? AND records_maintenance.season_id = ? AND records_maintenance.is_active = ? ", new String[] {String.valueOf(apiaryId), String.valueOf(seasonId), String.valueOf(isActive)}, null, null, "hives.title ASC, records_maintenance.operation_date DESC, records_maintenance.end_date ASC, user_operations.title ASC ");
    HiveItem hive = null;
    if (cursor.moveToFirst()) {
      do {
        // The first row creates the first group. Every later row is compared against the current
        // group's id.
        if (hive == null) {hive = new HiveItem(cursor.getInt(cursor.getColumnIndex("hiveId")), cursor.getString(cursor.getColumnIndex("hiveTitle")), isActive == 0 ? RecordType.MAINTENANCE : RecordType.SCHEDULED_MAINTENANCE); hive.records = new ArrayList<>(); hives.add(hive);}
        if (hive.id == cursor.getInt(cursor.getColumnIndex("hiveId"))) {
          RecordEntry record = new RecordEntry(cursor.getInt(cursor.getColumnIndex("recordId")), cursor.getString(cursor.getColumnIndex("comment")), cursor.getString(cursor.getColumnIndex("operation_date")), cursor.getString(cursor.getColumnIndex("taskTitle")), cursor.getString(cursor.getColumnIndex("start_date")), cursor.getString(cursor.getColumnIndex("end_date")), cursor.getInt(cursor.getColumnIndex("all_season")));
          hive.records.add(record);
        } else {
          // A different hive id closes the current group and starts a new one, which is added to
          // the result at once.
          hive = new HiveItem(cursor.getInt(cursor.getColumnIndex("hiveId")), cursor.getString(cursor.getColumnIndex("hiveTitle")), isActive == 0 ? RecordType.MAINTENANCE : RecordType.SCHEDULED_MAINTENANCE);
          hive.records = new ArrayList<>();
          RecordEntry record = new RecordEntry(cursor.getInt(cursor.getColumnIndex("recordId")), cursor.getString(cursor.getColumnIndex("comment")), cursor.getString(cursor.getColumnIndex("operation_date")), cursor.getString(cursor.getColumnIndex("taskTitle")), cursor.getString(cursor.getColumnIndex("start_date")), cursor.getString(cursor.getColumnIndex("end_date")), cursor.getInt(cursor.getColumnIndex("all_season")));
          hive.records.add(record);
          hives.add(hive);
        }
      } while(cursor.moveToNext());
    }
    cursor.close();
    return hives;
  }

  /**
   * Loads one hive's maintenance rows for a season. MAINTENANCE reads is_active 0 and any other
   * type reads 1. It returns null for negative ids or when the hive has no matching rows.
   */
  public HiveItem getMaintenanceHive(int apiaryId, int seasonId, int hiveId, RecordType recordType) {
    if (!isValidId(apiaryId) || !isValidId(seasonId)) {return null;}
    SQLiteDatabase db = this.getReadableDatabase();
    int isActive = recordType == RecordType.MAINTENANCE ? 0 : 1;
    Cursor cursor = db.query("records_maintenance LEFT JOIN hives ON records_maintenance.hive_id = hives._id LEFT JOIN user_operations ON records_maintenance.user_operation_id = user_operations._id", new String[] {"hives._id as hiveId", "hives.title as hiveTitle", "user_operations.title as taskTitle", "records_maintenance.operation_date", "records_maintenance.comment", "records_maintenance._id as recordId", "records_maintenance.start_date", "records_maintenance.end_date", "records_maintenance.all_season"}, "records_maintenance.apiary_id = ? AND records_maintenance.season_id = ? AND records_maintenance.hive_id = ? AND records_maintenance.is_active = ?", new String[] {String.valueOf(apiaryId), String.valueOf(seasonId), String.valueOf(hiveId), String.valueOf(isActive)}, null, null, "records_maintenance.operation_date DESC, user_operations.title ASC ");
    HiveItem hive = null;
    if (cursor.moveToFirst()) {
      // The hive's id and title come from the first row. All rows belong to the same hive because
      // of the hive_id filter.
      hive = new HiveItem(cursor.getInt(cursor.getColumnIndex("hiveId")), cursor.getString(cursor.getColumnIndex("hiveTitle")), recordType);
      hive.records = new ArrayList<>();
      do {
        RecordEntry record = new RecordEntry(cursor.getInt(cursor.getColumnIndex("recordId")), cursor.getString(cursor.getColumnIndex("comment")), cursor.getString(cursor.getColumnIndex("operation_date")), cursor.getString(cursor.getColumnIndex("taskTitle")), cursor.getString(cursor.getColumnIndex("start_date")), cursor.getString(cursor.getColumnIndex("end_date")), cursor.getInt(cursor.getColumnIndex("all_season")));
        hive.records.add(record);
      } while(cursor.moveToNext());
    }
    cursor.close();
    return hive;
  }

  /**
   * First lists the distinct hives that have done records (is_active 0) in the season, sorted by
   * title, then runs one query per hive for its records. Only FEEDING picks the feed tables, and
   * every other type picks the treatment tables.
   */
  public List<HiveItem> listInactiveHiveRecords(int apiaryId, int seasonId, RecordType recordType) {
    List<HiveItem> hives = new ArrayList<>();
    if (!isValidId(apiaryId) || !isValidId(seasonId)) {return hives;}
    SQLiteDatabase db = this.getReadableDatabase();
    String tableRecord = recordType == RecordType.FEEDING ? "records_feed" : "records_treatment";
    String tableItem = recordType == RecordType.FEEDING ? "food" : "treat";
    String tableItemId = recordType == RecordType.FEEDING ? "food_id" : "treat_id";

    Cursor cursor = db.query(true, tableRecord + " LEFT JOIN hives ON " + tableRecord + ".hive_id = hives._id", new String[] {"hives._id", "hives.title"}, tableRecord + ".apiary_id = ? AND " + tableRecord + ".season_id = ? AND " + tableRecord + ".is_active = ? ", new String[] {String.valueOf(apiaryId), String.valueOf(seasonId), String.valueOf(0)}, null, null, "hives.title ASC ", null);
    if (cursor.moveToFirst()) {
      do {
        HiveItem hive = new HiveItem(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("title")), recordType);
        hives.add(hive);
      } while (cursor.moveToNext());
    }
    cursor.close();
    for (HiveItem hive : hives) {
      List<RecordEntry> records = new ArrayList<>();
      cursor = db.query(tableRecord + " LEFT JOIN " + tableItem + " ON " + tableRecord + "." + tableItemId + " = " + tableItem + "._id",
        new String[] {tableRecord + "._id as recordId ", tableRecord + ".operation_date", tableRecord + ".comment", tableRecord + ".amount", tableRecord + ".measure_unit", tableItem + "._id as itemId ", tableItem + ".title", tableItem + ".is_active"}, tableRecord + ".apiary_id = ? AND " + tableRecord + ".season_id = ? AND " + tableRecord + ".hive_id = ? AND " + tableRecord + ".is_active = ? ", new String[] {String.valueOf(apiaryId), String.valueOf(seasonId), String.valueOf(hive.id), String.valueOf(0)}, null, null, tableRecord + ".operation_date ASC ");
      if (cursor.moveToFirst()) {
        do {
          // This shorter RecordEntry form leaves out the date range, all-season and given-amount
          // fields, matching the smaller projection above.
          RecordEntry record = new RecordEntry(cursor.getInt(cursor.getColumnIndex("recordId")), cursor.getString(cursor.getColumnIndex("comment")), cursor.getString(cursor.getColumnIndex("operation_date")), cursor.getString(cursor.getColumnIndex("amount")), cursor.getInt(cursor.getColumnIndex("measure_unit")), cursor.getInt(cursor.getColumnIndex("itemId")), cursor.getString(cursor.getColumnIndex("title")), cursor.getInt(cursor.getColumnIndex("is_active")));
          records.add(record);
        }
        while (cursor.moveToNext());
      }
      cursor.close();
      hive.records = records;
    }
    return hives;
  }

  /**
   * The caller supplies the record table, item table and item column. They are concatenated
   * straight into the SQL, so they must name a matching set such as records_feed, food and
   * food_id. Only active records (is_active 1) are read.
   */
  public final List<HiveItem> listActiveHiveRecords(int apiaryId, int seasonId, String tableRecord, String tableItem, String tableItemId, RecordType recordType) {
    List<HiveItem> hives = new ArrayList<>();
    if (!isValidId(apiaryId) || !isValidId(seasonId)) {return hives;}
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.query(true, tableRecord + " LEFT JOIN hives ON " + tableRecord + ".hive_id = hives._id", new String[] {"hives._id", "hives.title"}, tableRecord + ".apiary_id = ? AND " + tableRecord + ".season_id = ? AND " + tableRecord + ".is_active = ? ", new String[] {String.valueOf(apiaryId), String.valueOf(seasonId), String.valueOf(1)}, null, null, "hives.title ASC ", null);
    if (cursor.moveToFirst()) {
      do {
        HiveItem hive = new HiveItem(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("title")), recordType);
        hives.add(hive);
      } while (cursor.moveToNext());
    }
    cursor.close();
    for (HiveItem hive : hives) {
      List<RecordEntry> records = new ArrayList<>();
      // This is the same per-hive query as in listInactiveHiveRecords but with is_active 1. It
      // selects the extra date and amount columns that the longer RecordEntry form needs.
      cursor = db.query(tableRecord + " LEFT JOIN " + tableItem + " ON " + tableRecord + "." + tableItemId + " = " + tableItem + "._id",
        new String[] {tableRecord + "._id as recordId ", tableRecord + ".operation_date", tableRecord + ".start_date", tableRecord + ".end_date", tableRecord + ".comment", tableRecord + ".amount", tableRecord + ".measure_unit", tableRecord + ".all_season", tableRecord + ".amount_given", tableRecord + ".last_amount_given", tableItem + "._id as itemId ", tableItem + ".title", tableItem + ".is_active"}, tableRecord + ".apiary_id = ? AND " + tableRecord + ".season_id = ? AND " + tableRecord + ".hive_id = ? AND " + tableRecord + ".is_active = ? ", new String[] {String.valueOf(apiaryId), String.valueOf(seasonId), String.valueOf(hive.id), String.valueOf(1)}, null, null, tableRecord + ".operation_date ASC ");
      if (cursor.moveToFirst()) {
        do {
          RecordEntry record = new RecordEntry(cursor.getInt(cursor.getColumnIndex("recordId")), cursor.getString(cursor.getColumnIndex("start_date")), cursor.getString(cursor.getColumnIndex("end_date")), cursor.getString(cursor.getColumnIndex("comment")), cursor.getInt(cursor.getColumnIndex("all_season")), cursor.getString(cursor.getColumnIndex("operation_date")), cursor.getString(cursor.getColumnIndex("amount")), cursor.getInt(cursor.getColumnIndex("measure_unit")), cursor.getInt(cursor.getColumnIndex("itemId")), cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("amount_given")), cursor.getString(cursor.getColumnIndex("last_amount_given")), cursor.getInt(cursor.getColumnIndex("is_active")));
          records.add(record);
        }
        while (cursor.moveToNext());
      }
      cursor.close();
      hive.records = records;
    }
    return hives;
  }

  /**
   * Synchronized so that two first calls made at the same time still create only one helper. Later
   * calls return that instance whatever context they pass.
   */
  public static synchronized ApiaryDatabase getInstance(Context context) {
    if (instance == null) {
      instance = new ApiaryDatabase(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    return instance;
  }

  /**
   * The factory argument is accepted but null is passed on, so cursors always use the default
   * factory.
   */
  public ApiaryDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
    super(context, name, null, version);
  }

  /**
   * Lists only active tasks, sorted by title, with each title passed through
   * DateFormatter.formatTitle.
   */
  public List<ApiaryOption> listUserOperations() {
    List<ApiaryOption> operations = new ArrayList<>();
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.query("user_operations", new String[] {"_id", "title"}, "is_active = 1 ", null, null, null, "title ASC ");
    if (cursor.moveToFirst()) {
      do {
        ApiaryOption operation = new ApiaryOption(cursor.getInt(cursor.getColumnIndex("_id")), DateFormatter.formatTitle(cursor.getString(cursor.getColumnIndex("title"))));
        operations.add(operation);
      }
      while (cursor.moveToNext());
    }
    cursor.close();
    return operations;
  }

  /**
   * Only negative ids fail. Zero passes, so the 0 that getActiveSeasonId and getCurrentApiaryId
   * return for "none" still counts as valid here.
   */
  public final boolean isValidId(int id) {
    return id >= 0;
  }

  // returns the new row id, -2 for a duplicate title, -3 for other errors
  public long insertFoodOrTreatment(String item, RecordType recordType) {
    // CONFLICT_ABORT makes a duplicate title throw, which lets the catch below map it to -2. Only
    // FEEDING writes to food, and every other type writes to treat.
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("title", item);
    try {
      return db.insertWithOnConflict(recordType == RecordType.FEEDING ? "food" : "treat", null, values, SQLiteDatabase.CONFLICT_ABORT);
    } catch (Exception e) {
      // SQLite constraint messages name the constraint, for example "UNIQUE constraint failed".
      // Any other message, or a null one, yields -3.
      if (e.getMessage() != null && e.getMessage().contains("UNIQUE")) {
        return -2L;
      } else {return -3L;}
    }
  }

  /**
   * Returns -5 for a negative apiary id. insertOrThrow throws instead of returning -1, so a second
   * season with the same start date in an apiary returns -2. end_date starts null, and is_active
   * takes its default of 1.
   */
  public long insertSeason(String startDate, int apiaryId) {
    if (!isValidId( apiaryId)) {return -5L;}
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("start_date", startDate);
    values.put("apiary_id", apiaryId);
    try {
      return db.insertOrThrow("seasons", null, values);
    } catch (SQLiteException e) {
      if (e.getMessage() != null && e.getMessage().contains("UNIQUE")) {
        return -2L;
      } else {return -3L;}
    }
  }

  /**
   * Uses the same duplicate and error codes as insertFoodOrTreatment, on the user_operations
   * table.
   */
  public long insertUserOperation(String data) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("title", data);
    try {
      return db.insertWithOnConflict("user_operations", null, values, SQLiteDatabase.CONFLICT_ABORT);
    } catch (Exception e) {
      if (e.getMessage() != null && e.getMessage().contains("UNIQUE")) {
        return -2L;
      } else {return -3L;}
    }
  }

  // returns -4 on success, -3 on failure, -5 for invalid ids
  public int insertRecords(int apiaryId, int seasonId, String startDate, String endDate, int allSeason, int itemId, String amount, int measureUnit, List<Integer> hiveIds, String comment, RecordType recordType) {
    if (!isValidId(apiaryId) || !isValidId(seasonId)) {return -5;}
    SQLiteDatabase db = this.getWritableDatabase();
    // One row is written per hive, with the shared values and only hive_id changing. For example,
    // hiveIds [3, 5] insert two rows that differ only in hive_id. An empty list inserts nothing
    // and still returns -4.
    ContentValues values = new ContentValues();
    String tableName = recordType == RecordType.FEEDING ? "records_feed" : "records_treatment";
    String operationIdColumn = recordType == RecordType.FEEDING ? "food_id" : "treat_id";
    values.put("apiary_id", apiaryId);
    values.put("season_id", seasonId);
    values.put("start_date", startDate);
    values.put("end_date", endDate);
    values.put("all_season", allSeason);
    values.put("amount", amount);
    values.put("measure_unit", measureUnit);
    values.put("comment", comment);
    values.put("is_active", 1);
    values.put(operationIdColumn, itemId);
    try {
      // All the hive rows commit together. If one insert throws, the return of -3 still runs
      // finally, so endTransaction rolls back the rows already written.
      db.beginTransaction();
      for (Integer hiveId : hiveIds) {
        values.put("hive_id", hiveId);
        db.insertOrThrow(tableName, null, values);
      }
      db.setTransactionSuccessful();
    } catch (Exception e) {
      return -3;
    } finally {
      db.endTransaction();
    }

    return -4;
  }

  /**
   * Changes only the given apiary. Other apiaries keep their flag, and getCurrentApiaryId takes
   * the first flagged row it finds.
   */
  public void setApiaryCurrent(int apiaryId, boolean setCurrent) {
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("is_current", setCurrent ? 1 : 0);
    db.update("apiaries", values, "_id = ? ", new String[] {String.valueOf(apiaryId)});
  }

  /**
   * Returns the number of rows updated, which is 0 when no record has the id. FEEDING and
   * SCHEDULED_FEEDING update records_feed, and any other type updates records_treatment.
   */
  public int updateRecordAmount(int recordId, String amount, RecordType recordType, int isActive) {
    SQLiteDatabase db = this.getWritableDatabase();
    String table = recordType == RecordType.FEEDING || recordType == RecordType.SCHEDULED_FEEDING ? "records_feed" : "records_treatment";
    ContentValues values = new ContentValues();
    values.put("amount", amount);
    values.put("is_active", isActive);
    return db.update(table, values, "_id = ? ", new String[] {String.valueOf(recordId)});
  }

  public int deleteScheduledInspection(int id) {
    SQLiteDatabase db = this.getWritableDatabase();
    int result = db.delete("scheduled_inspections", "_id = ? ", new String[] {String.valueOf(id)});
    // A delete that removed rows maps to -4, and one that matched nothing returns 0.
    return result > 0 ? -4 : (result == 0 ? 0 : -3);
  }

  /**
   * Returns the _id of an active season for the apiary, or 0 when there is none or the id is
   * negative. If several seasons are active, the first row returned wins.
   */
  public int getActiveSeasonId(int apiaryId) {
    if (!isValidId( apiaryId)) {return 0;}
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.query("seasons", new String[] {"_id"}, "apiary_id = ? AND is_active = ?", new String[] {String.valueOf(apiaryId), String.valueOf(1)}, null, null, null);
    int seasonId = 0;
    if (cursor.moveToFirst()) {
      seasonId = cursor.getInt(cursor.getColumnIndex("_id"));
    }
    cursor.close();
    return seasonId;
  }

  /**
   * Starts the list with an entry of id 0 and a single-space title, then adds every apiary by
   * title. There is no is_active filter, so inactive apiaries are listed too.
   */
  public List<ApiaryOption> listApiaries() {
    List<ApiaryOption> apiaries = new ArrayList<>();
    apiaries.add(new ApiaryOption(0, " "));
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.query("apiaries", new String[] {"_id", "title"}, null, null, null, null, "title ASC ");
    if (cursor.moveToFirst()) {
      do {
        ApiaryOption operation = new ApiaryOption(cursor.getInt(cursor.getColumnIndex("_id")), DateFormatter.formatTitle(cursor.getString(cursor.getColumnIndex("title"))));
        apiaries.add(operation);
      }
      while (cursor.moveToNext());
    }
    cursor.close();
    return apiaries;
  }

  /**
   * Uses the handle it is given, or opens a readable one when passed null. It returns 0 when no
   * apiary is flagged current, and otherwise the first flagged row.
   */
  public int getCurrentApiaryId(SQLiteDatabase db) {
    if (db == null) {db = this.getReadableDatabase();}
    Cursor cursor = db.query("apiaries", new String[] {"_id"}, "is_current = ? ", new String[] {String.valueOf(1)}, null, null, null);
    int apiaryId = 0;
    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      apiaryId = cursor.getInt(cursor.getColumnIndex("_id"));
    }
    cursor.close();
    return apiaryId;
  }

  /**
   * Builds the whole current schema in one pass. Every table an upgrade step adds is also created
   * here, so a fresh install ends with the same tables as an upgraded one.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(CREATE_APIARIES);
    db.execSQL(CREATE_HIVES);

    db.execSQL(CREATE_SEASONS);

    // Allows one layout per apiary and season, which is why getLayout reads only the first row.
    db.execSQL("CREATE TABLE layouts (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, apiary_id INTEGER, " +
      "season_id INTEGER, rows INTEGER, cols INTEGER, timeline TEXT DEFAULT CURRENT_DATE, " +
      "UNIQUE(apiary_id, season_id))");

    // A hive can appear in one layout at several positions, but the same hive and position pair
    // cannot be repeated.
    db.execSQL("CREATE TABLE layout_hive (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, layout_id INTEGER, hive_id INTEGER, position INTEGER, " +
      "UNIQUE(layout_id, hive_id, position))");
    db.execSQL(CREATE_TREAT);
    db.execSQL(CREATE_FOOD);
    db.execSQL(CREATE_RECORDS_TREATMENT);
    db.execSQL(CREATE_RECORDS_FEED);
    db.execSQL(CREATE_USER_OPERATIONS);
    db.execSQL("CREATE TABLE weather (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
      "weather_date TEXT, condition_id INTEGER, temperature INTEGER, temp_unit TEXT DEFAULT 'C', " +
      "humidity INTEGER, pressure INTEGER, wind_speed INTEGER, " +
      "timeline TEXT DEFAULT CURRENT_DATE, " +
      "wind_direction_id INTEGER " +
      ")");
    db.execSQL(CREATE_HIVE_INSPECTIONS);

    db.execSQL(CREATE_SCHEDULED_INSPECTIONS);
    db.execSQL(CREATE_RECORDS_MAINTENANCE);

    db.execSQL(CREATE_DETAILS_FEEDING);
    db.execSQL(CREATE_DETAILS_TREATMENT);
  }

  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // SQLiteOpenHelper's default throws when the stored version is higher than the code's, so
    // opening a newer file fails instead of running with a schema it does not know.
    super.onDowngrade(db, oldVersion, newVersion);
  }

  /**
   * Returns the layout's id, rows and cols for a season and apiary, or null when none is stored.
   */
  public SeasonSlot getLayout(int seasonId, int apiaryId) {
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.query("layouts", new String[] {"_id", "rows", "cols"}, "season_id = ? AND apiary_id = ?", new String[] {String.valueOf(seasonId), String.valueOf(apiaryId)}, null, null, null);
    SeasonSlot slot = null;
    if (cursor.moveToFirst()) {
      slot = new SeasonSlot(cursor.getInt(cursor.getColumnIndex("_id")), apiaryId, seasonId, cursor.getInt(cursor.getColumnIndex("rows")), cursor.getInt(cursor.getColumnIndex("cols")));
    }
    cursor.close();
    return slot;
  }

  /**
   * Only FEEDING lists food, and every other type lists treat. Inactive items are left out and
   * titles are formatted for display.
   */
  public List<ApiaryOption> listFoodOrTreatments(RecordType recordType) {
    List<ApiaryOption> foodItems = new ArrayList<>();
    SQLiteDatabase db = this.getReadableDatabase();
    String tableName = recordType == RecordType.FEEDING ? "food" : "treat";
    Cursor cursor = db.query(tableName, new String[] {"_id", "title"}, "is_active = ? ", new String[] {String.valueOf(1)}, null, null, "title ASC ");
    if (cursor.moveToFirst()) {
      do {
        ApiaryOption foodItem = new ApiaryOption(cursor.getInt(cursor.getColumnIndex("_id")), DateFormatter.formatTitle(cursor.getString(cursor.getColumnIndex("title"))));
        foodItems.add(foodItem);
      }
      while (cursor.moveToNext());
    }
    cursor.close();
    return foodItems;
  }

  /**
   * Returns null both when no record has the id and when its comment is null. Callers cannot tell
   * these two cases apart from the result.
   */
  public String getRecordComment(int recordId, RecordType recordType) {
    SQLiteDatabase db = this.getReadableDatabase();
    String tableName = recordType == RecordType.FEEDING ? "records_feed" : "records_treatment";
    Cursor cursor = db.query(tableName, new String[] {"comment"}, "_id = ? ", new String[] {String.valueOf(recordId)}, null, null, null);
    String comment = null;
    if (cursor.moveToFirst()) {
      comment = cursor.getString(cursor.getColumnIndex("comment"));
    }
    cursor.close();
    return comment;
  }

  /**
   * Returns null for a negative id or an unknown season.
   */
  public Season getSeason(int seasonId) {
    if (!isValidId(seasonId)) {return null;}
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.query("seasons", new String[] {"_id", "apiary_id", "start_date", "end_date", "is_active"}, "_id = ? ", new String[] {String.valueOf(seasonId)}, null, null, null);
    Season season = null;
    if (cursor.moveToFirst()) {
      season = new Season(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("start_date")), cursor.getString(cursor.getColumnIndex("end_date")), cursor.getInt(cursor.getColumnIndex("apiary_id")) ,cursor.getInt(cursor.getColumnIndex("is_active")));
    }
    cursor.close();
    return season;
  }

  /**
   * Has no id check, so a negative id simply finds no row and returns false.
   */
  public boolean apiaryExists(int apiaryId) {
    Cursor cursor = this.getReadableDatabase().query("apiaries", new String[] {"_id"}, "_id = ? ", new String[] {String.valueOf(apiaryId)}, null, null, null);
    boolean exists = cursor.moveToFirst();
    cursor.close();
    return exists;
  }

  /**
   * Active seasons come first, then start_date descending. start_date is TEXT and sorts by
   * characters, which matches date order only for formats such as yyyy-MM-dd. For example,
   * "2023-04-01" sorts after "2022-11-15".
   */
  public List<Season> listSeasons(int apiaryId) {
    List<Season> seasons = new ArrayList<>();
    if (!isValidId(apiaryId)) {return seasons;}
    SQLiteDatabase db = this.getReadableDatabase();
    Cursor cursor = db.query("seasons", new String[] {"_id", "start_date", "end_date", "is_active"}, "apiary_id = ? ", new String[] {String.valueOf(apiaryId)}, null, null, "is_active DESC, start_date DESC ");
    if (cursor.moveToFirst()) {
      do {
        Season season = new Season(cursor.getInt(cursor.getColumnIndex("_id")), cursor.getString(cursor.getColumnIndex("start_date")), cursor.getString(cursor.getColumnIndex("end_date")), apiaryId, cursor.getInt(cursor.getColumnIndex("is_active")));
        seasons.add(season);
      } while (cursor.moveToNext());
    }
    cursor.close();
    return seasons;
  }
}
