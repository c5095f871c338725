/*
 * Holds the inspection records screen's navigation arguments, isHistorySeason, seasonId and
 * tabToShow, which fromBundle reads from a Bundle into a map of boxed values. Missing keys become
 * false, 0 and 0. The getters, equals, hashCode and toString all read through that map.
 */
package app.records.ui;

import android.os.Bundle;

import java.util.HashMap;

public class InspectionRecordsArgs
		   {
  public final HashMap values = new HashMap();
  
  /**
   * Each of the three keys is put in the map whichever branch runs, so a result from here answers
   * containsKey true for all of them.
   */
  public static InspectionRecordsArgs fromBundle(Bundle bundle) {
    InspectionRecordsArgs __result = new InspectionRecordsArgs();
    bundle.setClassLoader(InspectionRecordsArgs.class.getClassLoader());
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
    if (bundle.containsKey("tabToShow")) {
      int tabToShow;
      tabToShow = bundle.getInt("tabToShow");
      __result.values.put("tabToShow", tabToShow);
    } else {
      __result.values.put("tabToShow", 0);
    }
    return __result;
  }

    
  @SuppressWarnings("unchecked")
  public boolean isHistorySeason() {
    
    return (boolean) values.getOrDefault("isHistorySeason", false);
  }

    
  @SuppressWarnings("unchecked")
  public int getSeasonId() {
    
    return (int) values.getOrDefault("seasonId", 0);
  }

    
  /**
   * An instance missing a key gives fromBundle's default here and in equals, hashCode and toString.
   */
  @SuppressWarnings("unchecked")
  public int getTabToShow() {
    return (int) values.getOrDefault("tabToShow", 0);
  }

  
  /**
   * Equality needs the same class, the same set of present keys and equal getter values. An
   * instance built with new and no keys differs from a fromBundle result even when every value
   * matches its default.
   */
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || InspectionRecordsArgs.class != object.getClass()) {
        return false;
    }
    InspectionRecordsArgs that = (InspectionRecordsArgs) object;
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
    if (values.containsKey("tabToShow") != that.values.containsKey("tabToShow")) {
      return false;
    }
    if (getTabToShow() != that.getTabToShow()) {
      return false;
    }
    return true;
  }

  
  /**
   * Example: false, seasonId 3 and tabToShow 2 give 31, then 31*31+3 = 964, then 31*964+2 = 29886.
   * As with any int arithmetic, large ids wrap around.
   */
  public int hashCode() {
    int __result = 1;
    __result = 31 * __result + (isHistorySeason() ? 1 : 0);
    __result = 31 * __result + getSeasonId();
    __result = 31 * __result + getTabToShow();
    return __result;
  }

  
  public String toString() {
    String __result = "InspectionRecordsFragmentArgs{"
        + "isHistorySeason=" + isHistorySeason()
        + ", seasonId=" + getSeasonId()
        + ", tabToShow=" + getTabToShow()
        + "}";
    return __result;
  }
}
