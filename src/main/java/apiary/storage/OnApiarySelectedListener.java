/*
 * Receives the chosen apiary id together with the dialog it was picked in.
 */
package apiary.storage;

import androidx.appcompat.app.AlertDialog;

public interface OnApiarySelectedListener {
    void onApiarySelected(int id, AlertDialog dialog);
}
