/*
 * Parses the trimmed field text, so " 42 " gives 42; empty or non-numeric text throws
 * NumberFormatException.
 */
package apiary.storage;

import com.google.android.material.textfield.TextInputEditText;

public final class TextInputIntUtil {
  public static int getInt(TextInputEditText editText) {
    return Integer.parseInt(
        editText.getText().toString().trim());
  }
}
