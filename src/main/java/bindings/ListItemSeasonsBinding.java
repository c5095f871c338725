/*
 * Binds a season card holding the start and close date texts and a menu image. root and card are
 * both MaterialCardView fields, and nothing here links them.
 */
package bindings;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/** Binding of list_item_seasons: a season card with its dates and a menu button. */
public final class ListItemSeasonsBinding implements ViewBinding {
    public final MaterialCardView root;
    public final MaterialCardView card;
    public final ImageView moreButton;
    public final TextView closeDate;
    public final TextView startDate;

    public ListItemSeasonsBinding(MaterialCardView root, MaterialCardView card, ImageView moreButton, TextView closeDate,
                                  TextView startDate) {
        this.root = root;
        this.card = card;
        this.moreButton = moreButton;
        this.closeDate = closeDate;
        this.startDate = startDate;
    }

    /**
     * getRoot returns root; the card field is reached directly.
     */
    @NonNull
    @Override
    public MaterialCardView getRoot() {
        return root;
    }
}
