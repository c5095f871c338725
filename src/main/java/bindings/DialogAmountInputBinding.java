/*
 * Wraps the one-field amount layout: inflate builds the view tree and finds the field, and getRoot
 * hands back the LinearLayout to use as a dialog's content.
 */
package bindings;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import net.melsalix.apiarymanager.R;

/** View binding of dialog_amount_input (the amount field of the record edit dialogs). */
public final class DialogAmountInputBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextInputEditText amountInput;

    public DialogAmountInputBinding(LinearLayout rootView, TextInputEditText amountInput) {
        this.rootView = rootView;
        this.amountInput = amountInput;
    }

    public static DialogAmountInputBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent leaves the root's layout_ attributes without a parent to
        // apply to, and the cast requires the layout's root to be a LinearLayout.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.dialog_amount_input, null, false);
        // findChildViewById returns null when no child has that id, so amountInput would be null
        // if the layout lacked the field.
        return new DialogAmountInputBinding(root, ViewBindings.findChildViewById(root, R.id.dialog_amount_input));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
