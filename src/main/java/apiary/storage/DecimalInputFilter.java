package apiary.storage;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rejects an edit when the text it would give does not fit a number with at most integerDigits
 * integer digits and precision decimals.
 */
public class DecimalInputFilter implements InputFilter {
    public Pattern pattern;

    public DecimalInputFilter(final int integerDigits, final int precision) {
        // With integerDigits 5 and precision 3, up to 5 digits match, optionally followed by '.' and up
        // to 3 more; empty text or a lone '.' also matches.
        String regex = "[0-9]{0," + integerDigits + "}+((\\.[0-9]{0," + precision + "})?)||(\\.)?";
        pattern = Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
        // The text the edit would give is matched, so a paste of several digits is checked whole.
        Matcher matcher = pattern.matcher(new StringBuilder(dest).replace(destStart, destEnd, source.subSequence(sourceStart, sourceEnd).toString()));

        // An empty result drops the typed input, while null keeps it unchanged.
        if (!matcher.matches())
            return "";

        return null;
    }
}
