/*
 * Holds navigation arguments in a raw map, with hiveId as the only key read; equality and hash
 * follow that id, so hiveId 5 hashes to 36.
 */
package app.hive.ui;

import java.util.HashMap;

public class HiveInfoFragmentArgs {
	public final HashMap values = new HashMap();

    public int getHiveId() {
        // Needs a "hiveId" entry holding an Integer; equals, hashCode and toString all call this.
        return (int)this.values.get("hiveId");
    }

    @Override
    public boolean equals(Object object) {
        if (this==object)
            return true;
        if (object==null || object.getClass()!=HiveInfoFragmentArgs.class)
            return false;

        HiveInfoFragmentArgs that = (HiveInfoFragmentArgs)object;
        return this.values.containsKey("hiveId") == that.values.containsKey("hiveId")
                    && this.getHiveId() == that.getHiveId();
    }

    @Override
    public int hashCode() {
        return 31+this.getHiveId();
    }

    @Override
    public String toString() {
        return "HiveInfoFragmentArgs{hiveId="+this.getHiveId()+"}";
    }

}
