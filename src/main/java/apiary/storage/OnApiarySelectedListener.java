package apiary.storage;

import androidx.appcompat.app.c_2;

/**
 * DialogActionListener calls this only with ids above 0. The dialog is passed so the receiver can
 * close it.
 */
public interface OnApiarySelectedListener {
    void onApiarySelected(int id, c_2 dialog);
}
