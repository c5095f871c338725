/*
 * Wraps a table row holding a single button. The row is inflated without a parent, so the caller
 * adds it to a table itself.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import net.melsalix.apiarymanager.R;

/** Binding of list_item_completion_button: a table row holding one button. */
public final class ListItemCompletionButtonBinding implements ViewBinding {
    public final TableRow root;
    public final MaterialButton button;

    public ListItemCompletionButtonBinding(TableRow root, MaterialButton button) {
        this.root = root;
        this.button = button;
    }

    public static ListItemCompletionButtonBinding inflate(LayoutInflater inflater) {
        // With a null parent, the row's own layout_ attributes are not applied at inflation time;
        // the cast needs the layout's root to be a TableRow.
        View view = inflater.inflate(R.layout.list_item_completion_button, null, false);
        return new ListItemCompletionButtonBinding((TableRow) view, ViewBindings.findChildViewById(view, R.id.completionButton));
    }

    /**
     * Returns the row typed as TableRow, ready to add to a TableLayout.
     */
    @NonNull
    @Override
    public TableRow getRoot() {
        return root;
    }
}
