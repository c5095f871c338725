/*
 * The row is a single text view held in two fields: root for the list item and label for its text.
 * Nothing here checks that they are the same view.
 */
package bindings;

import androidx.annotation.NonNull;

import com.google.android.material.textview.MaterialTextView;

/** View binding of list_item_dialog_select_apiary: the row is one text view. */
public final class ListItemDialogSelectApiaryBinding {
    public final MaterialTextView root;
    public final MaterialTextView label;

    public ListItemDialogSelectApiaryBinding(@NonNull MaterialTextView root, @NonNull MaterialTextView label) {
        this.root = root;
        this.label = label;
    }

    @NonNull
    public MaterialTextView getRoot() {
        return root;
    }
}
