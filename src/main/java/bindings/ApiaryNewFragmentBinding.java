/*
 * Holds the views of the new-apiary form in final fields that are filled once by the constructor,
 * so callers reach each view directly instead of looking it up by id. There is no inflate method
 * here, so whoever inflates apiary_new_fragment must find each view and pass it in.
 */
package bindings;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/** View binding of apiary_new_fragment. */
public final class ApiaryNewFragmentBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextInputLayout addressLayout;
    public final MaterialTextView firstMessage;
    public final TextInputEditText addressInput;
    public final TextInputEditText titleInput;
    public final TextInputLayout titleLayout;

    public ApiaryNewFragmentBinding(ConstraintLayout rootView, TextInputLayout addressLayout, MaterialTextView firstMessage,
                                    TextInputEditText addressInput, TextInputEditText titleInput, TextInputLayout titleLayout) {
        this.rootView = rootView;
        this.addressLayout = addressLayout;
        this.firstMessage = firstMessage;
        this.addressInput = addressInput;
        this.titleInput = titleInput;
        this.titleLayout = titleLayout;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers get the concrete root
     * without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
