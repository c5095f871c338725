/*
 * Navigation action that opens the inspection info screen, carrying inspectionId, hiveId,
 * hiveTitle and scheduledInspectionId in a map. getArguments turns the map into a Bundle, always
 * writing all four keys and filling 0 or an empty title for missing ones. The getters read the
 * same map for callers and for equals, hashCode and toString.
 */
package app.records.ui;

import android.os.Bundle;

import java.util.HashMap;

import androidx.navigation.NavDirections;
import net.melsalix.apiarymanager.R;

public class ShowInspectionInfoAction implements NavDirections {
  /**
   * No method in this class writes the map; when it is empty, getArguments yields three zeros and
   * an empty hiveTitle.
   */
  public final HashMap values = new HashMap();

  
  @SuppressWarnings("unchecked")
  public int getActionId() {
    // The id is fixed, so every instance targets the same navigation action whatever its
    // arguments.
    return R.id.actionShowInspectionInfo;
  }

  
  @SuppressWarnings("unchecked")
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (values.containsKey("inspectionId")) {
      int inspectionId;
      // The cast unboxes the stored value, so a stored null or a value that is not an Integer
      // throws rather than falling back to 0.
      inspectionId = (int) values.get("inspectionId");
      __result.putInt("inspectionId", inspectionId);
    } else {
      __result.putInt("inspectionId", 0);
    }
    if (values.containsKey("hiveId")) {
      int hiveId;
      hiveId = (int) values.get("hiveId");
      __result.putInt("hiveId", hiveId);
    } else {
      __result.putInt("hiveId", 0);
    }
    // An absent title goes into the Bundle as an empty string.
    if (values.containsKey("hiveTitle")) {
      String hiveTitle;
      hiveTitle = (String) values.get("hiveTitle");
      __result.putString("hiveTitle", hiveTitle);
    } else {
      __result.putString("hiveTitle", "");
    }
    if (values.containsKey("scheduledInspectionId")) {
      int scheduledInspectionId;
      scheduledInspectionId = (int) values.get("scheduledInspectionId");
      __result.putInt("scheduledInspectionId", scheduledInspectionId);
    } else {
      __result.putInt("scheduledInspectionId", 0);
    }
    return __result;
  }

  
  /**
   * An absent int key gives getArguments' default of 0, and an absent hiveTitle returns null.
   */
  @SuppressWarnings("unchecked")
  public int getInspectionId() {
    return (int) values.getOrDefault("inspectionId", 0);
  }

  
  @SuppressWarnings("unchecked")
  public int getHiveId() {
    return (int) values.getOrDefault("hiveId", 0);
  }

  
  @SuppressWarnings("unchecked")
  public String getHiveTitle() {
    return (String) values.get("hiveTitle");
  }

  
  @SuppressWarnings("unchecked")
  public int getScheduledInspectionId() {
    return (int) values.getOrDefault("scheduledInspectionId", 0);
  }

  
  /**
   * equals, hashCode and toString call the getters, so an absent int key counts as 0.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || ShowInspectionInfoAction.class != object.getClass()) {
        return false;
    }
    ShowInspectionInfoAction that = (ShowInspectionInfoAction) object;
    if (values.containsKey("inspectionId") != that.values.containsKey("inspectionId")) {
      return false;
    }
    if (getInspectionId() != that.getInspectionId()) {
      return false;
    }
    if (values.containsKey("hiveId") != that.values.containsKey("hiveId")) {
      return false;
    }
    if (getHiveId() != that.getHiveId()) {
      return false;
    }
    if (values.containsKey("hiveTitle") != that.values.containsKey("hiveTitle")) {
      return false;
    }
    // Titles compare with String.equals, and two null titles count as equal.
    if (getHiveTitle() != null ? !getHiveTitle().equals(that.getHiveTitle()) : that.getHiveTitle() != null) {
      return false;
    }
    if (values.containsKey("scheduledInspectionId") != that.values.containsKey("scheduledInspectionId")) {
      return false;
    }
    if (getScheduledInspectionId() != that.getScheduledInspectionId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int __result = 1;
    __result = 31 * __result + (getInspectionId());
    __result = 31 * __result + getHiveId();
    __result = 31 * __result + (getHiveTitle() != null ? getHiveTitle().hashCode() : 0);
    __result = 31 * __result + getScheduledInspectionId();
    // The action id is mixed in last. Example with every field absent: 1, 31, 961, 29791, 923521,
    // then 31*923521 plus the action id.
    __result = 31 * __result + getActionId();
    return __result;
  }

  @Override
  public String toString() {
    // The label reads ActionShowInspectionInfo, and a null title prints as null.
    String __result = "ActionShowInspectionInfo(actionId=" + getActionId() + "){"
        + "inspectionId=" + getInspectionId()
        + ", hiveId=" + getHiveId()
        + ", hiveTitle=" + getHiveTitle()
        + ", scheduledInspectionId=" + getScheduledInspectionId()
        + "}";
    return __result;
  }
}
