/*
 * True when the field's text is empty or whitespace only, because it is trimmed before the check.
 */
package apiary.storage;

import android.text.TextUtils;

import com.google.android.material.textfield.TextInputEditText;

public final class TextInputCheckUtil {
  public static boolean isEmpty(TextInputEditText editText) {
    return TextUtils.isEmpty(
        editText.getText().toString().trim());
  }
}
