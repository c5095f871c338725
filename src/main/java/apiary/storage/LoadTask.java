/*
 * Loads hive lists for one apiary and season off the main thread. The caller executes it with a
 * RecordType, and doInBackground branches on that type's ordinal. Each branch either queries
 * SQLite directly to build HiveItem objects with their entries or counts, or delegates to an
 * ApiaryDatabase list method, and returns the list as a plain Object. onPostExecute casts the
 * result back to a hive list and passes it to the ListCallback on the main thread. The apiary id,
 * season id and callback are fixed at construction, so each task instance serves one query.
 */
package apiary.storage;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.hive.ui.HiveItem;
import app.records.ui.RecordEntry;
import net.melsalix.apiarymanager.records.RecordType;

public class LoadTask extends AsyncTask {
  public final ApiaryDatabase database;
  public final int apiaryId;
  public final int seasonId;
  public final ListCallback callback;

  /**
   * Only element 0 of the params is read; it must be a RecordType. Some cases return their list straight away; the rest fall through to the
   * shared return.
   */
  @Override
  public Object doInBackground(Object[] objects) {
    // The cast throws ClassCastException for any other type, and an empty params array throws
    // ArrayIndexOutOfBoundsException.
    RecordType[] recordTypes = {(RecordType) objects[0]};
    // Reaches the shared return after cases 0 and 4, and is returned empty by the default case.
    List<HiveItem> records = new ArrayList<>();
    // case numbers are the ordinals of the requested record type
    switch (recordTypes[0].ordinal()) {
      case 0: {
        // Builds the hives that have inspections in this apiary and season, each carrying its own
        // inspection entries.
        ArrayList<HiveItem> hives = new ArrayList<>();
        // If isValidId rejects either id, no query runs and the branch returns an empty list.
        if (database.isValidId(this.apiaryId) && database.isValidId(this.seasonId)) {
          SQLiteDatabase db = database.getReadableDatabase();
          // The leading true makes the query DISTINCT, so a hive with several inspections appears
          // once; results are ordered by title.
          Cursor cursor = db.query(true,
              "hive_inspections LEFT JOIN hives ON hive_inspections.hive_id = hives._id",
              new String[]{"hives._id", "hives.title"},
              "hive_inspections.apiary_id = ? AND hive_inspections.season_id = ? ",
              new String[]{String.valueOf(this.apiaryId), String.valueOf(this.seasonId)}, null, null,
              "hives.title ASC ",
              null);
          // moveToFirst is false on an empty result, which skips the do-while and leaves the list
          // empty.
          if (cursor.moveToFirst()) {
            do {
              hives.add(new HiveItem(cursor.getInt(cursor.getColumnIndex("_id")),
                  cursor.getString(cursor.getColumnIndex("title")),
                  RecordType.INSPECTION));
            } while (cursor.moveToNext());
          }
          // Closed before the per-hive queries, which each open their own cursor; with three hives
          // this branch runs four queries in total.
          cursor.close();
          for (HiveItem hive : hives) {
            // Entries are the hive's inspections of this season, oldest date first.
            Cursor entryCursor = db.query("hive_inspections",
                new String[]{"_id", "inspection_date", "comment"}, "hive_id = ? AND season_id = ? ",
                new String[]{String.valueOf(hive.id), String.valueOf(this.seasonId)}, null, null, "inspection_date ASC ");
            ArrayList<RecordEntry> entries = new ArrayList<>();
            if (entryCursor.moveToFirst()) {
              do {
                entries.add(new RecordEntry(entryCursor.getInt(entryCursor.getColumnIndex("_id")),
                    entryCursor.getString(entryCursor.getColumnIndex("inspection_date")),
                    entryCursor.getString(entryCursor.getColumnIndex("comment"))));
              } while (entryCursor.moveToNext());
            }
            entryCursor.close();
            hive.records = entries;
          }
        }
        records = hives;
        break;
      }
      // Ordinals 1 and 5 both use listMaintenanceRecords and differ only in the last argument, 0
      // here and 1 below.
      case 1:
        return database.listMaintenanceRecords(this.apiaryId, this.seasonId, 0);
      case 2:
        // Ordinals 2 and 3 request inactive records with a fixed type, while 6 and 7 request
        // active ones, passing the requested type itself together with table and column names.
        return database.listInactiveHiveRecords(
            this.apiaryId,
            this.seasonId,
            RecordType.FEEDING);
      case 3:
        return database.listInactiveHiveRecords(
            this.apiaryId,
            this.seasonId,
            RecordType.TREATMENT);
      // Same two-phase scheme as case 0, but over scheduled inspections; entries carry start and
      // end dates, the comment and the all_season flag, ordered by start date.
      case 4: {
        ArrayList<HiveItem> hives = new ArrayList<>();
        if (database.isValidId(this.apiaryId) && database.isValidId(this.seasonId)) {
          SQLiteDatabase db = database.getWritableDatabase();
          Cursor cursor = db.query(true,
              "scheduled_inspections LEFT JOIN hives ON scheduled_inspections.hive_id = hives._id",
              new String[]{"hives._id", "hives.title"},
              "scheduled_inspections.apiary_id = ? AND scheduled_inspections.season_id = ? ",
              new String[]{String.valueOf(this.apiaryId), String.valueOf(this.seasonId)}, null, null,
              "hives.title ASC ",
              null);
          if (cursor.moveToFirst()) {
            do {
              hives.add(new HiveItem(cursor.getInt(cursor.getColumnIndex("_id")),
                  cursor.getString(cursor.getColumnIndex("title")),
                  RecordType.SCHEDULED_INSPECTION));
            } while (cursor.moveToNext());
          }
          cursor.close();
          if (hives.size() > 0) {
            for (HiveItem hive : hives) {
              ArrayList<RecordEntry> entries = new ArrayList<>();
              Cursor entryCursor = db.query("scheduled_inspections",
                  new String[]{"_id", "start_date", "end_date", "comment", "all_season"},
                  "hive_id = ? AND season_id = ? ", new String[]{String.valueOf(hive.id), String.valueOf(this.seasonId)}, null, null,
                  "start_date ASC ");
              if (entryCursor.moveToFirst()) {
                do {
                  entries.add(new RecordEntry(entryCursor.getInt(entryCursor.getColumnIndex("_id")),
                      entryCursor.getString(entryCursor.getColumnIndex("start_date")),
                      entryCursor.getString(entryCursor.getColumnIndex("end_date")),
                      entryCursor.getString(entryCursor.getColumnIndex("comment")),
                      entryCursor.getInt(entryCursor.getColumnIndex("all_season"))));
                } while (entryCursor.moveToNext());
              }
              entryCursor.close();
              hive.records = entries;
            }
          }
        }
        records = hives;
        break;
      }
      case 5:
        return database.listMaintenanceRecords(this.apiaryId, this.seasonId, 1);
      case 6:
        return database.listActiveHiveRecords(
            this.apiaryId,
            this.seasonId,
            "records_feed",
            "food",
            "food_id",
            recordTypes[0]);
      case 7:
        return database.listActiveHiveRecords(
            this.apiaryId,
            this.seasonId,
            "records_treatment",
            "treat",
            "treat_id",
            recordTypes[0]);
      case 8: {
        ArrayList<HiveItem> hives = new ArrayList<>();
        // Lists every hive of the apiary, not only those with records, and only apiaryId is
        // validated; higher is_onweights values sort first, then titles sort alphabetically.
        if (database.isValidId(this.apiaryId)) {
          SQLiteDatabase db = database.getReadableDatabase();
          Cursor cursor = db.query("hives", new String[]{"_id", "title", "is_onweights"},
              "apiary_id = ? ", new String[]{String.valueOf(this.apiaryId)}, null, null,
              "is_onweights DESC, title ASC ");
          if (cursor.moveToFirst()) {
            do {
              HiveItem hive = new HiveItem(cursor.getInt(cursor.getColumnIndex("_id")),
                  cursor.getString(cursor.getColumnIndex("title")));
              hive.isOnWeights = cursor.getInt(cursor.getColumnIndex("is_onweights"));
              // Eight counts are taken per hive, each a separate COUNT query for this season, so
              // five hives cost one list query plus forty count queries.
              hive.inspectionCount = DatabaseUtils.queryNumEntries(db, "hive_inspections",
                  "hive_id = ? AND season_id = ? ",
                  new String[]{CursorUtil.getIntString(cursor, "_id"), String.valueOf(this.seasonId)});
              hive.scheduledInspectionCount = DatabaseUtils.queryNumEntries(db, "scheduled_inspections",
                  "hive_id = ? AND season_id = ? ",
                  new String[]{CursorUtil.getIntString(cursor, "_id"), String.valueOf(this.seasonId)});
              hive.inactiveFeedingCount = DatabaseUtils.queryNumEntries(db, "records_feed",
                  "hive_id = ? AND season_id = ? AND is_active = 0",
                  new String[]{CursorUtil.getIntString(cursor, "_id"), String.valueOf(this.seasonId)});
              hive.activeFeedingCount = DatabaseUtils.queryNumEntries(db, "records_feed",
                  "hive_id = ? AND season_id = ? AND is_active = 1",
                  new String[]{CursorUtil.getIntString(cursor, "_id"), String.valueOf(this.seasonId)});
              hive.inactiveTreatmentCount = DatabaseUtils.queryNumEntries(db, "records_treatment",
                  "hive_id = ? AND season_id = ? AND is_active = 0",
                  new String[]{CursorUtil.getIntString(cursor, "_id"), String.valueOf(this.seasonId)});
              hive.activeTreatmentCount = DatabaseUtils.queryNumEntries(db, "records_treatment",
                  "hive_id = ? AND season_id = ? AND is_active = 1",
                  new String[]{CursorUtil.getIntString(cursor, "_id"), String.valueOf(this.seasonId)});
              hive.inactiveMaintenanceCount = DatabaseUtils.queryNumEntries(db, "records_maintenance",
                  "hive_id = ? AND season_id = ? AND is_active = 0",
                  new String[]{CursorUtil.getIntString(cursor, "_id"), String.valueOf(this.seasonId)});
              hive.activeMaintenanceCount = DatabaseUtils.queryNumEntries(db, "records_maintenance",
                  "hive_id = ? AND season_id = ? AND is_active = 1",
                  new String[]{CursorUtil.getIntString(cursor, "_id"), String.valueOf(this.seasonId)});
              hives.add(hive);
            } while (cursor.moveToNext());
          }
          cursor.close();
        }
        // Returned directly, skipping the shared return.
        return hives;
      }
      // Ordinals above 8 produce the empty list.
      default:
        return records;
    }
    return records;
  }

  @Override
  public void onPostExecute(Object obj) {
    List<HiveItem> records;
    // Unchecked cast; the result of doInBackground is assumed to be a list of HiveItem.
    records = (List<HiveItem>) obj;
    super.onPostExecute(records);
    // Called on the main thread, so the callback can update views directly.
    callback.onListLoaded(records);
  }

  public LoadTask(ApiaryDatabase database, int apiaryId, int seasonId, ListCallback callback) {
    this.database = database;
    this.apiaryId = apiaryId;
    this.seasonId = seasonId;
    this.callback = callback;
  }
}
