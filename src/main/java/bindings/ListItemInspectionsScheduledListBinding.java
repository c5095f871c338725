/*
 * Binds a scheduled-inspection card with its title and a TableLayout for buttons. root and card
 * are two separate MaterialCardView fields, and the binding does not check whether they are the
 * same view.
 */
package bindings;

import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/** Binding of list_item_inspections_scheduled_list: a hive title above a table of buttons. */
public final class ListItemInspectionsScheduledListBinding implements ViewBinding {
    public final MaterialCardView root;
    public final TableLayout buttonTable;
    public final MaterialCardView card;
    public final MaterialTextView title;

    public ListItemInspectionsScheduledListBinding(MaterialCardView root, TableLayout buttonTable, MaterialCardView card,
                                                   MaterialTextView title) {
        this.root = root;
        this.buttonTable = buttonTable;
        this.card = card;
        this.title = title;
    }

    /**
     * getRoot returns root, not card.
     */
    @NonNull
    @Override
    public MaterialCardView getRoot() {
        return root;
    }
}
