/*
 * Holds the app's private SharedPreferences file, named after the package, behind a lazily created
 * shared instance, and writes integer values to it.
 */
package apiary.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    public final SharedPreferences prefs;
    public static AppPreferences instance;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }


    /**
     * The first caller's context opens the file, and the contexts of later calls are ignored.
     */
    public static synchronized AppPreferences getInstance(Context context) {

        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public void savePreference(String key, Integer value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // nothing is returned.
        prefs.edit().putInt(key, value).apply();
    }
}
