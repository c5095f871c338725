/*
 * Gathers the option dialog's views: a title, the list of options, an input with its
 * TextInputLayout, and an add button for entering a new option. All fields are final and set only
 * by the constructor, and the class is not a ViewBinding.
 */
package databinding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * View binding of dialog_spinner_custom (SpinnerTextView's option dialog).
 */
public final class DialogSpinnerCustomBinding {
    public final LinearLayout root;
    public final MaterialButton buttonAdd;
    /**
     * The Material TextInputLayout is the container where an input's hint and error text appear.
     */
    public final TextInputLayout inputLayoutNewRecord;
    public final TextInputEditText newRecordInput;
    public final MaterialTextView title;
    public final RecyclerView listSpinner;

    public DialogSpinnerCustomBinding(LinearLayout root, MaterialButton buttonAdd, TextInputLayout inputLayoutNewRecord,
                                      TextInputEditText newRecordInput, MaterialTextView title, RecyclerView listSpinner) {
        this.root = root;
        this.buttonAdd = buttonAdd;
        this.inputLayoutNewRecord = inputLayoutNewRecord;
        this.newRecordInput = newRecordInput;
        this.title = title;
        this.listSpinner = listSpinner;
    }

    /**
     * Plain accessor; with no ViewBinding here it is not an override.
     */
    public LinearLayout getRoot() {
        return root;
    }
}
