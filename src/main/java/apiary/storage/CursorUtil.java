/*
 * Reads an integer column of the cursor's current row by name and returns it as decimal text.
 */
package apiary.storage;

import android.database.Cursor;

public final class CursorUtil {
  public static String getIntString(Cursor cursor, String columnName) {
    return String.valueOf(cursor.getInt(cursor.getColumnIndex(columnName)));
  }
}
