/*
 * Holds every view of the task scheduling form. These are a save button, a hive-pick button with
 * its selected-hive text, two check boxes, start and end date inputs, amount and comment inputs,
 * and three SpinnerTextView pickers. Every input has its own TextInputLayout. After rootView, the
 * constructor takes the views in alphabetical order of field name and only stores them, and
 * getRoot returns the ScrollView that wraps the form.
 */
package databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import net.melsalix.apiarymanager.SpinnerTextView;

/** View binding of fragment_schedule_task. */
public final class FragmentScheduleTaskBinding implements ViewBinding {
    /**
     * The root is a ScrollView, so the whole form scrolls as one block.
     */
    public final ScrollView rootView;
    public final MaterialButton scheduleButtonSave;
    public final MaterialButton scheduleButtonSelectHive;
    /**
     * Two independent check boxes; nothing in this class ties them to the hive button or the end
     * date field, so any such rule lives in the code that uses the binding.
     */
    public final MaterialCheckBox scheduleCheckBoxAllHives;
    public final MaterialCheckBox scheduleCheckBoxAllSeason;
    public final TextInputEditText scheduleInputAmount;
    public final TextInputEditText scheduleInputComment;
    public final TextInputEditText scheduleInputEndDate;
    public final TextInputEditText scheduleInputStartDate;
    /**
     * The three pickers are typed as the app's SpinnerTextView rather than TextInputEditText, so
     * its own methods can be called without a cast.
     */
    public final SpinnerTextView scheduleInputSubTask;
    public final SpinnerTextView scheduleInputTask;
    public final SpinnerTextView scheduleInputUnits;
    /**
     * Seven TextInputLayout fields, one for each of the seven inputs of matching name; hint and
     * error text for an input show through its layout.
     */
    public final TextInputLayout scheduleLayoutAmount;
    public final TextInputLayout scheduleLayoutComment;
    public final TextInputLayout scheduleLayoutEndDate;
    public final TextInputLayout scheduleLayoutStartDate;
    public final TextInputLayout scheduleLayoutSubTask;
    public final TextInputLayout scheduleLayoutTask;
    public final TextInputLayout scheduleLayoutUnits;
    public final MaterialTextView scheduleTextSelectedHive;

    /**
     * Takes 20 views in field order and stores each one unchanged. Several parameters share a
     * type, such as the two check boxes or the four date and text inputs, so swapping two of them
     * still compiles; the order has to match the field list.
     */
    public FragmentScheduleTaskBinding(ScrollView rootView, MaterialButton scheduleButtonSave, MaterialButton scheduleButtonSelectHive, MaterialCheckBox scheduleCheckBoxAllHives, MaterialCheckBox scheduleCheckBoxAllSeason, TextInputEditText scheduleInputAmount, TextInputEditText scheduleInputComment, TextInputEditText scheduleInputEndDate, TextInputEditText scheduleInputStartDate, SpinnerTextView scheduleInputSubTask, SpinnerTextView scheduleInputTask, SpinnerTextView scheduleInputUnits, TextInputLayout scheduleLayoutAmount, TextInputLayout scheduleLayoutComment, TextInputLayout scheduleLayoutEndDate, TextInputLayout scheduleLayoutStartDate, TextInputLayout scheduleLayoutSubTask, TextInputLayout scheduleLayoutTask, TextInputLayout scheduleLayoutUnits, MaterialTextView scheduleTextSelectedHive) {
        this.rootView = rootView;
        this.scheduleButtonSave = scheduleButtonSave;
        this.scheduleButtonSelectHive = scheduleButtonSelectHive;
        this.scheduleCheckBoxAllHives = scheduleCheckBoxAllHives;
        this.scheduleCheckBoxAllSeason = scheduleCheckBoxAllSeason;
        this.scheduleInputAmount = scheduleInputAmount;
        this.scheduleInputComment = scheduleInputComment;
        this.scheduleInputEndDate = scheduleInputEndDate;
        this.scheduleInputStartDate = scheduleInputStartDate;
        this.scheduleInputSubTask = scheduleInputSubTask;
        this.scheduleInputTask = scheduleInputTask;
        this.scheduleInputUnits = scheduleInputUnits;
        this.scheduleLayoutAmount = scheduleLayoutAmount;
        this.scheduleLayoutComment = scheduleLayoutComment;
        this.scheduleLayoutEndDate = scheduleLayoutEndDate;
        this.scheduleLayoutStartDate = scheduleLayoutStartDate;
        this.scheduleLayoutSubTask = scheduleLayoutSubTask;
        this.scheduleLayoutTask = scheduleLayoutTask;
        this.scheduleLayoutUnits = scheduleLayoutUnits;
        this.scheduleTextSelectedHive = scheduleTextSelectedHive;
    }

    /**
     * Covariant override returning the ScrollView.
     */
    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
