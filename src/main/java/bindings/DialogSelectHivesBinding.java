/*
 * Groups the hive selection dialog's views: a title, a search field, a text for the empty state
 * and a list. It is a plain holder that does not implement ViewBinding, and its fields never
 * change after construction.
 */
package bindings;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/** View binding of dialog_select_hives. */
public final class DialogSelectHivesBinding {
    public final LinearLayout root;
    public final MaterialTextView titleView;
    public final TextInputEditText searchField;
    public final TextView emptyText;
    public final RecyclerView recyclerView;

    public DialogSelectHivesBinding(@NonNull LinearLayout root, @NonNull MaterialTextView titleView,
                                    @NonNull TextInputEditText searchField, @NonNull TextView emptyText,
                                    @NonNull RecyclerView recyclerView, @NonNull TextInputLayout searchLayout) {
        this.root = root;
        this.titleView = titleView;
        this.searchField = searchField;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
    }

    /**
     * An ordinary method rather than an override, since the class is not a ViewBinding.
     */
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
