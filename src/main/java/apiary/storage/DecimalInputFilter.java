package apiary.storage;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rejects an edit when the field's current text does not fit a number with at most intValue - 1
 * integer digits and precision - 1 decimals.
 */
public class DecimalInputFilter implements InputFilter {
    public Pattern pattern;

    public DecimalInputFilter(final int intValue, final int precision) {
        // With intValue 5 and precision 3, up to 4 digits match, optionally followed by '.' and up
        // to 2 more; empty text or a lone '.' also matches.
        String regex = "[0-9]{0," + (intValue - 1) + "}+((\\.[0-9]{0," + (precision - 1) + "})?)||(\\.)?";
        pattern = Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
        // Only the text already in the field is matched, not the incoming input.
        Matcher matcher = pattern.matcher(dest);

        // An empty result drops the typed input, while null keeps it unchanged.
        if (!matcher.matches())
            return "";

        return null;
    }
}
