/*
 * Keeps the card, its title text and the LinearLayout that receives entry rows as final fields.
 * The card is returned as the root.
 */
package bindings;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/** Binding of list_item_feeding: a scheduled feeding/treatment card with one row per entry. */
public final class ListItemFeedingBinding implements ViewBinding {
    public final MaterialCardView root;
    public final LinearLayout recordsHolder;
    public final MaterialTextView rowTitle;

    public ListItemFeedingBinding(MaterialCardView root, LinearLayout recordsHolder, MaterialTextView rowTitle) {
        this.root = root;
        this.recordsHolder = recordsHolder;
        this.rowTitle = rowTitle;
    }

    /**
     * Covariant override returning the card type.
     */
    @NonNull
    @Override
    public MaterialCardView getRoot() {
        return root;
    }
}
