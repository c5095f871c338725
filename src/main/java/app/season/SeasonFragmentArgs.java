/*
 * Wraps a raw map of fragment arguments and exposes its seasonId entry. Equality, hashing and text
 * are all derived from that one key.
 */
package app.season;

import java.util.HashMap;

public class SeasonFragmentArgs {
    public final HashMap arguments = new HashMap();

    public int getSeasonId() {
        // Unboxing the stored Integer throws if seasonId is absent or mapped to null, so the key
        // must be set before this, equals, hashCode or toString is called.
        return (Integer) this.arguments.get("seasonId");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || SeasonFragmentArgs.class != object.getClass()) {
            return false;
        }
        SeasonFragmentArgs that = (SeasonFragmentArgs) object;
        if (this.arguments.containsKey("seasonId") != that.arguments.containsKey("seasonId")) {
            return false;
        }
        return getSeasonId() == that.getSeasonId();
    }

    @Override
    public int hashCode() {
        return 31 + getSeasonId();
    }

    @Override
    public String toString() {
        return "LayoutFragmentArgs{"
                + "seasonId="
                + getSeasonId()
                + "}";
    }
}
