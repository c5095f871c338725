/*
 * Binds a record card. inflate builds it from item_records and finds the title and table by id;
 * cards from the other layouts named above have to be wrapped through the constructor instead.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import net.melsalix.apiarymanager.R;

/** Binding of a record card: a title above a table (item_records, list_item_feeding_new, list_item_inspections_list). */
public final class ItemRecordsBinding implements ViewBinding {
    public final MaterialCardView root;
    public final MaterialTextView rowTitle;
    public final TableLayout table;

    public ItemRecordsBinding(MaterialCardView root, MaterialTextView rowTitle, TableLayout table) {
        this.root = root;
        this.rowTitle = rowTitle;
        this.table = table;
    }

    public static ItemRecordsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent goes straight to LayoutInflater; with false the returned view is the
        // inflated card itself, which is what the cast below expects.
        View view = inflater.inflate(R.layout.item_records, parent, attachToParent);
        // findChildViewById returns null for an id it cannot find, so rowTitle or table is null if
        // the layout lacks that id.
        return new ItemRecordsBinding((MaterialCardView) view, ViewBindings.findChildViewById(view, R.id.rowTitle),
                ViewBindings.findChildViewById(view, R.id.tableRecords));
    }

    @NonNull
    @Override
    public MaterialCardView getRoot() {
        return root;
    }
}
