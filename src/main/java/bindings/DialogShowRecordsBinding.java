/*
 * Binds the records dialog: a LinearLayout root with a title text and a TableLayout, each stored
 * once and returned unchanged.
 */
package bindings;

import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

/** View binding of dialog_show_records. */
public final class DialogShowRecordsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final MaterialTextView rowTitle;
    public final TableLayout tableRecords;

    public DialogShowRecordsBinding(LinearLayout rootView, MaterialTextView rowTitle, TableLayout tableRecords) {
        this.rootView = rootView;
        this.rowTitle = rowTitle;
        this.tableRecords = tableRecords;
    }

    /**
     * Typed as LinearLayout so callers can use the root without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
