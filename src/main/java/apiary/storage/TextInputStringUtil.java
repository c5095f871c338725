/*
 * Returns the field's text with leading and trailing whitespace removed.
 */
package apiary.storage;

import com.google.android.material.textfield.TextInputEditText;

public final class TextInputStringUtil {
  public static String getText(TextInputEditText editText) {
    return editText.getText().toString().trim();
  }
}
