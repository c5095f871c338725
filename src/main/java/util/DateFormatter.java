package util;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import apiary.storage.ApiaryOption;

/**
 * Dates, titles and small view helpers shared by every screen. Dates are stored as yyyy-MM-dd, so
 * they sort as text, and shown as dd.MM.yyyy.
 */
public final class DateFormatter {

    private static final String DB_PATTERN = "yyyy-MM-dd";
    private static final String DISPLAY_PATTERN = "dd.MM.yyyy";
    private static final String SHORT_PATTERN = "dd.MM";

    private DateFormatter() {
    }

    /** The stored form of a date. */
    public static String formatDbDate(Date date) {
        return new SimpleDateFormat(DB_PATTERN, Locale.US).format(date);
    }

    /** The display form of a date. */
    public static String formatDate(Date date) {
        return new SimpleDateFormat(DISPLAY_PATTERN, Locale.getDefault()).format(date);
    }

    /** The display form of a stored date; null or unreadable text comes back as it is. */
    public static String formatDate(String stored) {
        return reformat(stored, DISPLAY_PATTERN);
    }

    public static String formatShortDate(String stored) {
        return reformat(stored, SHORT_PATTERN);
    }

    private static String reformat(String stored, String pattern) {
        Date date = parse(stored);
        return date == null ? stored : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static Date parse(String stored) {
        if (TextUtils.isEmpty(stored)) return null;
        try {
            return new SimpleDateFormat(DB_PATTERN, Locale.US).parse(stored);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Milliseconds of a stored date, 0 when it can't be read. */
    public static long toMillis(String stored) {
        Date date = parse(stored);
        return date == null ? 0 : date.getTime();
    }

    /** A stored (lower-case) title as shown: each word capitalised. */
    public static String formatTitle(String title) {
        if (title == null) return null;
        StringBuilder out = new StringBuilder(title.length());
        boolean start = true;
        for (char c : title.toCharArray()) {
            out.append(start ? Character.toUpperCase(c) : c);
            start = Character.isWhitespace(c);
        }
        return out.toString();
    }

    /** Picker options of a string array; the id is the array index. */
    public static List<ApiaryOption> toOptions(String[] items) {
        List<ApiaryOption> options = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            options.add(new ApiaryOption(i, items[i]));
        }
        return options;
    }

    public static void showMessage(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /** Index of the checked chip among the group's children, -1 if none. */
    public static int checkedChipIndex(ChipGroup group) {
        View checked = group.findViewById(group.getCheckedChipId());
        return checked == null ? -1 : group.indexOfChild(checked);
    }

    /** Checks the chip at the index; -1 (unset) checks none. */
    public static void checkChipAt(ChipGroup group, int index) {
        if (index >= 0 && index < group.getChildCount()) {
            group.check(group.getChildAt(index).getId());
        }
    }
}
