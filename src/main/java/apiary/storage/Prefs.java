/*
 * Reads an int preference by name, returning def when the key has no stored value.
 */
package apiary.storage;

import android.content.SharedPreferences;

public final class Prefs {
  public static int getInt(SharedPreferences prefs, String name, int def) {
    return prefs.getInt(name, def);
  }
}
