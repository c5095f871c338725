package databinding;

import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/** View binding of list_item_hives. */
public final class HiveItemBinding {
    /**
     * The card that getRoot returns. It is the view a list holder wraps.
     */
    public final MaterialCardView root;
    public final MaterialTextView cellFeedingDone;
    public final MaterialTextView cellFeedingTodo;
    public final MaterialTextView cellInspectionsDone;
    public final MaterialTextView cellInspectionsTodo;
    public final MaterialTextView cellMaintenanceDone;
    public final MaterialTextView cellMaintenanceTodo;
    public final MaterialTextView cellTreatmentDone;
    public final MaterialTextView cellTreatmentTodo;
    public final ImageView hiveListItemMenu;
    public final TextView hiveListItemTitle;
    public final ImageView scaleIcon;

    /**
     * Eight MaterialTextView parameters sit side by side, so swapping two of them still compiles
     * but shows counts in the wrong cells. Keep call sites in this exact order.
     */
    public HiveItemBinding(@NonNull MaterialCardView root, @NonNull MaterialTextView cellFeedingDone,
                           @NonNull MaterialTextView cellFeedingTodo, @NonNull MaterialTextView cellInspectionsDone,
                           @NonNull MaterialTextView cellInspectionsTodo, @NonNull MaterialTextView cellMaintenanceDone,
                           @NonNull MaterialTextView cellMaintenanceTodo, @NonNull MaterialTextView cellTreatmentDone,
                           @NonNull MaterialTextView cellTreatmentTodo, @NonNull GridLayout gridLayout,
                           @NonNull MaterialCardView hiveListItem, @NonNull ImageView hiveListItemMenu,
                           @NonNull TextView hiveListItemTitle, @NonNull ImageView scaleIcon) {
        this.root = root;
        this.cellFeedingDone = cellFeedingDone;
        this.cellFeedingTodo = cellFeedingTodo;
        this.cellInspectionsDone = cellInspectionsDone;
        this.cellInspectionsTodo = cellInspectionsTodo;
        this.cellMaintenanceDone = cellMaintenanceDone;
        this.cellMaintenanceTodo = cellMaintenanceTodo;
        this.cellTreatmentDone = cellTreatmentDone;
        this.cellTreatmentTodo = cellTreatmentTodo;
        this.hiveListItemMenu = hiveListItemMenu;
        this.hiveListItemTitle = hiveListItemTitle;
        this.scaleIcon = scaleIcon;
    }

    /**
     * Never null here, because the constructor requires a non-null card.
     */
    @NonNull
    public MaterialCardView getRoot() {
        return root;
    }
}
