/*
 * Holds the views of one row in the hive selection dialog: a card, an image that stands for a
 * check mark, and the hive title. getRoot returns the outer card.
 */
package layouts;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;

/** View binding of list_item_dialog_select_hive. */
public final class ListItemDialogSelectHiveBinding {
    public final MaterialCardView root;
    /**
     * A second MaterialCardView apart from root. Styling or clicks for the row may target either
     * card, so check which one a caller uses.
     */
    public final MaterialCardView card;
    /**
     * An image view, not a CheckBox, so its checked look has to be drawn by changing the image.
     */
    public final AppCompatImageView checkBox;
    public final TextView title;

    public ListItemDialogSelectHiveBinding(@NonNull MaterialCardView root, @NonNull MaterialCardView card,
                                           @NonNull AppCompatImageView checkBox, @NonNull TextView title) {
        this.root = root;
        this.card = card;
        this.checkBox = checkBox;
        this.title = title;
    }

    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }
}
