/*
 * Lists the record categories, each with a fixed integer code; BY_CODE is filled once when the
 * enum class initializes, so fromCode maps a stored code back to its constant and returns null for
 * a code without one.
 */
package net.melsalix.apiarymanager.records;

import java.util.HashMap;
import java.util.Map;

public enum RecordType {
    INSPECTION(0),
    MAINTENANCE(1),
    FEEDING(2),
    TREATMENT(3),
    SCHEDULED_INSPECTION(4),
    SCHEDULED_MAINTENANCE(5),
    SCHEDULED_FEEDING(6),
    SCHEDULED_TREATMENT(7),
    HIVES(8);

    public final int code;

    public static final Map<Integer, RecordType> BY_CODE = new HashMap<>();

    static {
        for (RecordType to : values()) {
            BY_CODE.put(to.code, to);
        }
    }

    RecordType(int code) {
        this.code = code;
    }

    public static RecordType fromCode(int code){
        return BY_CODE.get(code);
    }
}
