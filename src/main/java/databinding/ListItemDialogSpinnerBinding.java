package databinding;

import com.google.android.material.textview.MaterialTextView;

/**
 * View binding of list_item_dialog_spinner, whose root is the text view itself.
 */
public final class ListItemDialogSpinnerBinding {
    public final MaterialTextView root;
    public final MaterialTextView text;

    public ListItemDialogSpinnerBinding(MaterialTextView root, MaterialTextView text) {
        this.root = root;
        this.text = text;
    }

    public MaterialTextView getRoot() {
        return root;
    }
}
