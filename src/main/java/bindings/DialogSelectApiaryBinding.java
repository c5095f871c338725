/*
 * Keeps the apiary selection dialog's two buttons, warning text and list in final fields set by
 * the constructor. It does not implement ViewBinding, so it offers getRoot only to code that knows
 * this exact type.
 */
package bindings;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/** View binding of dialog_select_apiary: select and cancel buttons, warning text and the list. */
public final class DialogSelectApiaryBinding {
    public final LinearLayout root;
    public final MaterialButton buttonSelect;
    public final MaterialButton buttonCancel;
    public final MaterialTextView warningText;
    public final RecyclerView recyclerView;

    public DialogSelectApiaryBinding(@NonNull LinearLayout root, @NonNull MaterialButton buttonSelect,
                                     @NonNull MaterialButton buttonCancel, @NonNull MaterialTextView description,
                                     @NonNull MaterialTextView warningText, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.buttonSelect = buttonSelect;
        this.buttonCancel = buttonCancel;
        this.warningText = warningText;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
