/*
 * Navigation action to the season inspection screen. Callers fill the untyped arguments map, and
 * getArguments copies it into a Bundle for the navigation library, writing false or 0 for any key
 * left unset. equals, hashCode and toString read the same map through the typed getters.
 */
package app.seasons;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

import net.melsalix.apiarymanager.R;

public class ActionShowSeasonInspection implements NavDirections {
	/**
	 * Keys are isHistorySeason (Boolean), seasonId and tabToShow (Integer). The getters cast and
	 * unbox, so reading a key that was never put throws NullPointerException.
	 */
	public final HashMap arguments = new HashMap();

	public ActionShowSeasonInspection() {
	}

  @SuppressWarnings("all")
	public boolean isHistorySeason() {
		return (Boolean)this.arguments.get("isHistorySeason");
	}

	@SuppressWarnings("all")
	public int getSeasonId() {
		return (Integer)this.arguments.get("seasonId");
	}

	@SuppressWarnings("all")
	public int getTabToShow() {
		return (Integer)this.arguments.get("tabToShow");
	}

	@Override
	@SuppressWarnings("all")
	public int getActionId() {
		return R.id.actionShowSeasonInspection;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Bundle getArguments() {
		Bundle bundle = new Bundle();
		// Unset keys get defaults, so the destination always receives all three values. For
		// example, a caller that puts only seasonId 7 and isHistorySeason true yields tabToShow 0.
		if (this.arguments.containsKey("isHistorySeason")) {
			boolean historySeason = (Boolean)this.arguments.get("isHistorySeason");
			bundle.putBoolean("isHistorySeason", historySeason);
		} else {
			bundle.putBoolean("isHistorySeason", false);
		}

		if (this.arguments.containsKey("seasonId")) {
			int seasonId = (Integer)this.arguments.get("seasonId");
			bundle.putInt("seasonId", seasonId);
		} else {
			bundle.putInt("seasonId", 0);
		}

		if (this.arguments.containsKey("tabToShow")) {
			int tabToShow = (Integer)this.arguments.get("tabToShow");
			bundle.putInt("tabToShow", tabToShow);
		} else {
			bundle.putInt("tabToShow", 0);
		}

		return bundle;
	}

	@SuppressWarnings("all")
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		} else if (object != null && ActionShowSeasonInspection.class == object.getClass()) {
			ActionShowSeasonInspection that = (ActionShowSeasonInspection)object;
			// Each key's presence is compared before its value, so an action holding an explicit
			// false or 0 is not equal to one that lacks the key.
			if (this.arguments.containsKey("isHistorySeason") != that.arguments.containsKey("isHistorySeason")) {
				return false;
			} else if (this.isHistorySeason() != that.isHistorySeason()) {
				return false;
			} else if (this.arguments.containsKey("seasonId") != that.arguments.containsKey("seasonId")) {
				return false;
			} else if (this.getSeasonId() != that.getSeasonId()) {
				return false;
			} else if (this.arguments.containsKey("tabToShow") != that.arguments.containsKey("tabToShow")) {
				return false;
			} else if (this.getTabToShow() != that.getTabToShow()) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	@SuppressWarnings("all")
	public int hashCode() {
		// Combines the three argument values and the action id with the usual 31 multiplier. Each
		// getter needs its key to be set.
		int result = 1;
		result = 31 * result + (this.isHistorySeason() ? 1 : 0);
		result = 31 * result + this.getSeasonId();
		result = 31 * result + this.getTabToShow();
		result = 31 * result + this.getActionId();
		return result;
	}

	@SuppressWarnings("all")
	public String toString() {
		return "ActionShowSeasonInspection(actionId=" + this.getActionId() + "){" + "isHistorySeason=" + this.isHistorySeason() + ", " + "seasonId=" + this.getSeasonId() + ", " + "tabToShow=" + this.getTabToShow() + "}";
	}

}
