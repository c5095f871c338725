package apiary.storage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import net.melsalix.apiarymanager.R;

/**
 * Shows the result code of a database write as a snackbar: -2 duplicate (the message given here,
 * else already_in_the_list), -3 database failure, -5 no valid apiary or season, 0 nothing written.
 */
public class DuplicateWarningHelper {

    public final Context context;
    public final String duplicateMessage;

    public DuplicateWarningHelper(Context context, String duplicateMessage) {
        this.context = context;
        this.duplicateMessage = duplicateMessage;
    }

    public void show(int code, View view) {
        String message;
        switch (code) {
            case -2:
                message = TextUtils.isEmpty(duplicateMessage) ? context.getString(R.string.already_in_the_list) : duplicateMessage;
                break;
            case -3:
                message = context.getString(R.string.db_error_failed);
                break;
            case -5:
                message = context.getString(R.string.db_error_noApiaryOrSeason);
                break;
            default:
                message = context.getString(R.string.db_error_noAffected);
        }
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
