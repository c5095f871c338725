/*
 * Keeps one final reference for each control of a feeding form, so callers reach the views without
 * looking them up. The constructor stores the views it is given, and getRoot returns the scroll
 * view that holds them all.
 */
package apiary.binding;

import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.melsalix.apiarymanager.SpinnerTextView;

/** View binding of fragment_feeding. */
public final class FragmentFeedingBinding implements ViewBinding {
    public final ScrollView rootView;
    public final TextInputLayout unitsLayout;
    public final SpinnerTextView unitsSpinner;
    public final MaterialButton addButton;
    public final MaterialButton selectHivesButton;
    public final MaterialCheckBox allHivesCheckBox;
    public final TextInputEditText amountInput;
    public final TextInputEditText commentInput;
    public final TextInputEditText dateInput;
    public final TextInputLayout dateLayout;
    public final SpinnerTextView foodSpinner;
    public final TextInputLayout amountLayout;
    public final TextInputLayout commentLayout;
    public final TextInputLayout foodLayout;
    public final TextView selectedHivesText;

    /**
     * The arguments are positional, and several of them share a type: there are five
     * TextInputLayouts, three TextInputEditTexts, two SpinnerTextViews and two MaterialButtons.
     * Swapping two arguments of the same type still compiles but binds the wrong view.
     */
    public FragmentFeedingBinding(ScrollView rootView, TextInputLayout unitsLayout, SpinnerTextView unitsSpinner,
                             MaterialButton addButton, MaterialButton selectHivesButton, MaterialCheckBox allHivesCheckBox,
                             TextInputEditText amountInput, TextInputEditText commentInput, TextInputEditText dateInput,
                             TextInputLayout dateLayout, SpinnerTextView foodSpinner, TextInputLayout amountLayout,
                             TextInputLayout commentLayout, TextInputLayout foodLayout, TextView selectedHivesText) {
        // The assignments do not check for null, so a missing view passed in only fails later,
        // when a caller uses that field.
        this.rootView = rootView;
        this.unitsLayout = unitsLayout;
        this.unitsSpinner = unitsSpinner;
        this.addButton = addButton;
        this.selectHivesButton = selectHivesButton;
        this.allHivesCheckBox = allHivesCheckBox;
        this.amountInput = amountInput;
        this.commentInput = commentInput;
        this.dateInput = dateInput;
        this.dateLayout = dateLayout;
        this.foodSpinner = foodSpinner;
        this.amountLayout = amountLayout;
        this.commentLayout = commentLayout;
        this.foodLayout = foodLayout;
        this.selectedHivesText = selectedHivesText;
    }

    /**
     * The return type is narrowed from View to ScrollView, so callers can use scroll methods
     * without a cast.
     */
    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
