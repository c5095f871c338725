/*
 * Holds the views of the inspection form, which is rooted in a ScrollView. The form has hive
 * selection, date, weight and comment inputs, a season-start checkbox, a save button and text, and
 * a category area. Callers read input from the edit texts and show state on the layouts and text
 * views. Category buttons go into fragmentInspectionContainerContainer at run time. The class only
 * keeps references and does nothing with the views.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/** View binding of fragment_inspection (InspectionFragment); category buttons are added in code. */
public final class InspectionFragmentBinding {
    /**
     * The scrolling root that getRoot returns. Everything else in the form lies inside it.
     */
    @NonNull
    public final ScrollView rootView;
    @NonNull
    public final MaterialButton fragmentInspectionButtonSave;
    @NonNull
    public final MaterialButton fragmentInspectionButtonSelectHive;
    /**
     * A LinearLayout, so views added to it stack in insertion order. Whatever code adds the
     * category buttons controls their order on screen.
     */
    @NonNull
    public final LinearLayout fragmentInspectionContainerContainer;
    /**
     * Each input comes as a pair: a TextInputEditText that holds the typed text and a
     * TextInputLayout that frames it. Hints and errors belong on the layout, and text is read from
     * the edit text.
     */
    @NonNull
    public final TextInputEditText fragmentInspectionInputComment;
    @NonNull
    public final TextInputEditText fragmentInspectionInputDate;
    @NonNull
    public final TextInputLayout fragmentInspectionInputLayoutComment;
    @NonNull
    public final TextInputLayout fragmentInspectionInputLayoutDate;
    @NonNull
    public final TextInputLayout fragmentInspectionInputLayoutWeight;
    @NonNull
    public final TextInputEditText fragmentInspectionInputWeight;
    /**
     * Despite its name this is a MaterialCheckBox, so its state is read with isChecked and changed
     * with setChecked.
     */
    @NonNull
    public final MaterialCheckBox fragmentInspectionSwitchSeasonStart;
    @NonNull
    public final MaterialTextView fragmentInspectionTextHiveTitle;
    /**
     * A plain TextView that sits next to the save button. Any click handling for it is set up
     * outside this class.
     */
    @NonNull
    public final TextView fragmentInspectionTextSave;
    /**
     * Shows the chosen hive. fragmentInspectionTextHiveTitle is a separate MaterialTextView.
     */
    @NonNull
    public final MaterialTextView fragmentInspectionTextSelectedHive;
    @NonNull
    public final TextView subtitleCategories;
    /**
     * A bare View, so it has no text and only draws from the layout's own background or size.
     */
    @NonNull
    public final View subtitleCategoriesUnderLine;

    /**
     * Sixteen views are passed positionally, and several share a type: three TextInputEditText,
     * three TextInputLayout and two MaterialButton. A misordered call still compiles but binds the
     * wrong view to a field.
     */
    public InspectionFragmentBinding(@NonNull ScrollView rootView, @NonNull MaterialButton fragmentInspectionButtonSave,
                                     @NonNull MaterialButton fragmentInspectionButtonSelectHive,
                                     @NonNull LinearLayout fragmentInspectionContainerContainer,
                                     @NonNull TextInputEditText fragmentInspectionInputComment,
                                     @NonNull TextInputEditText fragmentInspectionInputDate,
                                     @NonNull TextInputLayout fragmentInspectionInputLayoutComment,
                                     @NonNull TextInputLayout fragmentInspectionInputLayoutDate,
                                     @NonNull TextInputLayout fragmentInspectionInputLayoutWeight,
                                     @NonNull TextInputEditText fragmentInspectionInputWeight,
                                     @NonNull MaterialCheckBox fragmentInspectionSwitchSeasonStart,
                                     @NonNull MaterialTextView fragmentInspectionTextHiveTitle,
                                     @NonNull TextView fragmentInspectionTextSave,
                                     @NonNull MaterialTextView fragmentInspectionTextSelectedHive,
                                     @NonNull TextView subtitleCategories, @NonNull View subtitleCategoriesUnderLine) {
        this.rootView = rootView;
        this.fragmentInspectionButtonSave = fragmentInspectionButtonSave;
        this.fragmentInspectionButtonSelectHive = fragmentInspectionButtonSelectHive;
        this.fragmentInspectionContainerContainer = fragmentInspectionContainerContainer;
        this.fragmentInspectionInputComment = fragmentInspectionInputComment;
        this.fragmentInspectionInputDate = fragmentInspectionInputDate;
        this.fragmentInspectionInputLayoutComment = fragmentInspectionInputLayoutComment;
        this.fragmentInspectionInputLayoutDate = fragmentInspectionInputLayoutDate;
        this.fragmentInspectionInputLayoutWeight = fragmentInspectionInputLayoutWeight;
        this.fragmentInspectionInputWeight = fragmentInspectionInputWeight;
        this.fragmentInspectionSwitchSeasonStart = fragmentInspectionSwitchSeasonStart;
        this.fragmentInspectionTextHiveTitle = fragmentInspectionTextHiveTitle;
        this.fragmentInspectionTextSave = fragmentInspectionTextSave;
        this.fragmentInspectionTextSelectedHive = fragmentInspectionTextSelectedHive;
        this.subtitleCategories = subtitleCategories;
        this.subtitleCategoriesUnderLine = subtitleCategoriesUnderLine;
    }

    /**
     * Returns the same ScrollView passed to the constructor.
     */
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
