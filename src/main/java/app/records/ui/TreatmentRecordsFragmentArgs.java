/*
 * Parses and holds the isHistorySeason and seasonId navigation arguments. fromBundle puts both
 * keys in every case, taking the bundle's value or else the default. equals, hashCode and toString
 * read values only through the getters.
 */
package app.records.ui;

import android.os.Bundle;

import java.util.HashMap;

/**
 * Navigation arguments kept in a map. A bare constructor leaves it empty, and the getters then
 * give fromBundle's defaults, false and 0.
 */
public class TreatmentRecordsFragmentArgs {
    /**
     * Holds boxed values without type parameters; each getter casts its value back, and a value of
     * another type under that key would throw ClassCastException.
     */
    public final HashMap values;

    public TreatmentRecordsFragmentArgs() {
        values = new HashMap();
    }

    @SuppressWarnings("unused")
    public static TreatmentRecordsFragmentArgs fromBundle(Bundle bundle) {
        TreatmentRecordsFragmentArgs __result = new TreatmentRecordsFragmentArgs();
        // Gives the bundle this class's loader before any value is read.
        bundle.setClassLoader(TreatmentRecordsFragmentArgs.class.getClassLoader());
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

    @SuppressWarnings("unused")
    public boolean getHistorySeason() {
        return (boolean) values.getOrDefault("isHistorySeason", false);
    }

    @SuppressWarnings({"unchecked", "unused"})
    public int getSeasonId() {
        return (int) values.getOrDefault("seasonId", 0);
    }

    @SuppressWarnings("unused")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        TreatmentRecordsFragmentArgs that = (TreatmentRecordsFragmentArgs) object;
        // Equality also needs the same keys present. A bare-constructed instance and one made by
        // fromBundle from an empty bundle both read as false and 0, yet are not equal.
        if (values.containsKey("isHistorySeason") != that.values.containsKey("isHistorySeason")) {
            return false;
        }
        if (getHistorySeason() != that.getHistorySeason()) {
            return false;
        }
        if (values.containsKey("seasonId") != that.values.containsKey("seasonId")) {
            return false;
        }
        return getSeasonId() == that.getSeasonId();
    }

    @SuppressWarnings("unused")
    @Override
    public int hashCode() {
        int result = 1;
        // For isHistorySeason false and seasonId 7 the result is 31 * 1 + 0 = 31, then 31 * 31 + 7
        // = 968.
        result = 31 * result + (getHistorySeason() ? 1 : 0);
        result = 31 * result + getSeasonId();
        return result;
    }

    @SuppressWarnings("unused")
    @Override
    public String toString() {
        return "TreatmentRecordsFragmentArgs{"
                + "isHistorySeason=" + getHistorySeason()
                + ", seasonId=" + getSeasonId()
                + "}";
    }
}
