/*
 * Reads the feeding records screen's navigation arguments, isHistorySeason and seasonId, from a
 * Bundle into a map, filling false and 0 when a key is missing. It also gives typed getters plus
 * value-based equals, hashCode and toString.
 */
package app.records.ui;

import android.os.Bundle;

import java.util.HashMap;

public class FeedingRecordsArgs
		   {
  public final HashMap values = new HashMap();
  
  /**
   * A result from here holds both keys whichever branch runs, so its getters never fall back to
   * their own defaults.
   */
  public static FeedingRecordsArgs fromBundle(Bundle bundle) {
    FeedingRecordsArgs __result = new FeedingRecordsArgs();
    bundle.setClassLoader(FeedingRecordsArgs.class.getClassLoader());
    if (bundle.containsKey("isHistorySeason")) {
      boolean isHistorySeason;
      isHistorySeason = bundle.getBoolean("isHistorySeason");
      __result.values.put("isHistorySeason", isHistorySeason);
    } else {
      __result.values.put("isHistorySeason", false);
    }
    if (bundle.containsKey("seasonId")) {
      int seasonId;
      seasonId = bundle.getInt("seasonId");
      __result.values.put("seasonId", seasonId);
    } else {
      __result.values.put("seasonId", 0);
    }
    return __result;
  }

    
  /**
   * Unboxes the stored value. On an instance not built by fromBundle the key may be absent, and
   * fromBundle's default is given then.
   */
  @SuppressWarnings("unchecked")
  public boolean isHistorySeason() {
    
    return (boolean) values.getOrDefault("isHistorySeason", false);
  }

    
  @SuppressWarnings("unchecked")
  public int getSeasonId() {
    
    return (int) values.getOrDefault("seasonId", 0);
  }

    
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    // Only an exact FeedingRecordsArgs matches, so an instance of a subclass is never equal.
    if (object == null || FeedingRecordsArgs.class != object.getClass()) {
        return false;
    }
    FeedingRecordsArgs that = (FeedingRecordsArgs) object;
    // Two instances differ when one holds a key the other lacks, even if the getter would give the
    // same default for both.
    if (values.containsKey("isHistorySeason") != that.values.containsKey("isHistorySeason")) {
      return false;
    }
    if (isHistorySeason() != that.isHistorySeason()) {
      return false;
    }
    if (values.containsKey("seasonId") != that.values.containsKey("seasonId")) {
      return false;
    }
    if (getSeasonId() != that.getSeasonId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int __result = 1;
    // Example: isHistorySeason true and seasonId 7 give 31*1+1 = 32, then 31*32+7 = 999.
    __result = 31 * __result + (isHistorySeason() ? 1 : 0);
    __result = 31 * __result + getSeasonId();
    return __result;
  }

  @Override
  public String toString() {
    // The label reads FeedingRecordsFragmentArgs rather than the class name.
    String __result = "FeedingRecordsFragmentArgs{"
        + "isHistorySeason=" + isHistorySeason()
        + ", seasonId=" + getSeasonId()
        + "}";
    return __result;
  }
}
