package bindings;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/** View binding of dialog_select_apiary: select and cancel buttons, warning text and the list. */
public final class DialogSelectApiaryBinding {
    public final LinearLayout root;
    public final MaterialButton actionButton;
    public final MaterialButton secondaryView;
    public final MaterialTextView textField;
    public final RecyclerView recyclerView;

    public DialogSelectApiaryBinding(@NonNull LinearLayout root, @NonNull MaterialButton actionButton,
                                     @NonNull MaterialButton secondaryView, @NonNull MaterialTextView description,
                                     @NonNull MaterialTextView textField, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.actionButton = actionButton;
        this.secondaryView = secondaryView;
        this.textField = textField;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
