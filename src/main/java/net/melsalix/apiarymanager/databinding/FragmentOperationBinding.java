/*
 * Holds the views of the maintenance form: an operation picker, date and comment inputs with their
 * layouts, a select-hives button, an all-hives checkbox, a selected-hives text and an add button.
 * MaintenanceClickListener works on checkAllHives and buttonSelectHives. Ticking the checkbox
 * selects every hive and disables the button, and unticking re-enables it. The class stores
 * references only.
 */
package net.melsalix.apiarymanager.databinding;

import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.melsalix.apiarymanager.SpinnerTextView;

/** View binding of fragment_operation (MaintenanceFragment's form). */
public final class FragmentOperationBinding {
    @NonNull
    public final ScrollView root;
    @NonNull
    public final MaterialButton buttonAdd;
    @NonNull
    public final MaterialButton buttonSelectHives;
    /**
     * MaintenanceClickListener reads isChecked here after the click has toggled it. The checked
     * state decides whether every hive is selected and whether buttonSelectHives stays enabled.
     */
    @NonNull
    public final MaterialCheckBox checkAllHives;
    @NonNull
    public final TextInputEditText inputComment;
    @NonNull
    public final TextInputEditText inputDate;
    /**
     * Named inputDateLayout, while the other layouts use the inputLayoutX form. Use the name as it
     * stands.
     */
    @NonNull
    public final TextInputLayout inputDateLayout;
    @NonNull
    public final TextInputLayout inputLayoutComment;
    @NonNull
    public final TextInputLayout inputLayoutOperation;
    /**
     * The project's own SpinnerTextView, which picks the operation. It is wrapped by
     * inputLayoutOperation.
     */
    @NonNull
    public final SpinnerTextView inputOperation;
    /**
     * Shows the selected hive count or state. MaintenanceClickListener updates it through
     * fragment.showHiveCount rather than setting it directly.
     */
    @NonNull
    public final TextView textSelectedHives;

    /**
     * Eleven views are passed by position. The two TextInputEditText and three TextInputLayout
     * parameters can be swapped without a compile error.
     */
    public FragmentOperationBinding(@NonNull ScrollView root, @NonNull MaterialButton buttonAdd,
                                    @NonNull MaterialButton buttonSelectHives, @NonNull MaterialCheckBox checkAllHives,
                                    @NonNull TextInputEditText inputComment, @NonNull TextInputEditText inputDate,
                                    @NonNull TextInputLayout inputDateLayout, @NonNull TextInputLayout inputLayoutComment,
                                    @NonNull TextInputLayout inputLayoutOperation, @NonNull SpinnerTextView inputOperation,
                                    @NonNull TextView textSelectedHives) {
        this.root = root;
        this.buttonAdd = buttonAdd;
        this.buttonSelectHives = buttonSelectHives;
        this.checkAllHives = checkAllHives;
        this.inputComment = inputComment;
        this.inputDate = inputDate;
        this.inputDateLayout = inputDateLayout;
        this.inputLayoutComment = inputLayoutComment;
        this.inputLayoutOperation = inputLayoutOperation;
        this.inputOperation = inputOperation;
        this.textSelectedHives = textSelectedHives;
    }

    @NonNull
    public ScrollView getRoot() {
        return root;
    }
}
