/*
 * Holds the four text views of one scheduled entry row plus a divider. Each is set once, and the
 * row's LinearLayout is returned as the root.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

/** Binding of list_item_feeding_scheduled: one scheduled entry row. */
public final class ListItemFeedingScheduledBinding implements ViewBinding {
    public final LinearLayout root;
    /**
     * blockDivider is a plain View, so code using it can change only View-level state such as its
     * visibility.
     */
    public final View blockDivider;
    public final MaterialTextView rowComment;
    public final MaterialTextView rowDatesProduct;
    public final MaterialTextView rowLastTime;
    public final MaterialTextView rowQuantity;

    /**
     * The parameters follow the field order; most share the MaterialTextView type, so swapping two
     * of them would still compile.
     */
    public ListItemFeedingScheduledBinding(LinearLayout root, View blockDivider, MaterialTextView rowComment,
                                           MaterialTextView rowDatesProduct, MaterialTextView rowLastTime,
                                           MaterialTextView rowQuantity) {
        this.root = root;
        this.blockDivider = blockDivider;
        this.rowComment = rowComment;
        this.rowDatesProduct = rowDatesProduct;
        this.rowLastTime = rowLastTime;
        this.rowQuantity = rowQuantity;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
