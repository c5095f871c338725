/*
 * Keeps references to all 46 views of the hive detail form, so the fragment can read and write
 * them without looking them up by id. The fields fall into groups: ten text inputs, each with a
 * TextInputLayout of matching name; four SpinnerTextView pickers with their own layouts; four
 * check boxes; two seek bars with rows of titles; two buttons; and section headings with underline
 * views. The constructor only stores what it is given, in field order, and getRoot returns the
 * ScrollView that wraps the form.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import net.melsalix.apiarymanager.SpinnerTextView;

/** View binding of fragment_hive_info (HiveInfoFragment), one field per view id. */
public final class HiveInfoBinding {
    /**
     * rootView is a ScrollView, so the long form scrolls as one block; it is the view getRoot
     * returns.
     */
    @NonNull
    public final ScrollView rootView;
    /**
     * Both buttons are MaterialButton fields; click handling is attached by the code holding this
     * binding, not here.
     */
    @NonNull
    public final MaterialButton fragmentHiveInfoBtnSave;
    @NonNull
    public final MaterialButton fragmentHiveInfoButtonColor;
    /**
     * Four MaterialCheckBox fields; their checked state is the only value each carries, so each
     * stands for a yes/no choice on the form.
     */
    @NonNull
    public final MaterialCheckBox fragmentHiveInfoCheckBoxOnScales;
    @NonNull
    public final MaterialCheckBox fragmentHiveInfoCheckBoxQueenIsClipped;
    @NonNull
    public final MaterialCheckBox fragmentHiveInfoCheckBoxQueenIsMarked;
    @NonNull
    public final MaterialCheckBox fragmentHiveInfoCheckBoxSaveMulti;
    /**
     * Text inputs come in two runs, split by the layouts below. fragmentHiveInfoInputHiveTitles
     * and fragmentHiveInfoInputTitle are separate fields, each with its own layout, so an edit to
     * one does not touch the other.
     */
    @NonNull
    public final TextInputEditText fragmentHiveInfoInputColonyComment;
    @NonNull
    public final TextInputEditText fragmentHiveInfoInputFrames;
    @NonNull
    public final TextInputEditText fragmentHiveInfoInputHiveDescription;
    @NonNull
    public final TextInputEditText fragmentHiveInfoInputHiveTitles;
    /**
     * Ten TextInputLayout wrappers, one for each text input of matching name. A Material
     * TextInputLayout is where hint and error messages appear, so a validation error for an input
     * shows through its layout, not inside the edit text.
     */
    @NonNull
    public final TextInputLayout fragmentHiveInfoInputLayoutColonyComment;
    @NonNull
    public final TextInputLayout fragmentHiveInfoInputLayoutFrames;
    @NonNull
    public final TextInputLayout fragmentHiveInfoInputLayoutHiveDescription;
    @NonNull
    public final TextInputLayout fragmentHiveInfoInputLayoutHiveTitles;
    @NonNull
    public final TextInputLayout fragmentHiveInfoInputLayoutQueenBirthYear;
    @NonNull
    public final TextInputLayout fragmentHiveInfoInputLayoutQueenComment;
    @NonNull
    public final TextInputLayout fragmentHiveInfoInputLayoutQueenInstallDate;
    @NonNull
    public final TextInputLayout fragmentHiveInfoInputLayoutSupers;
    @NonNull
    public final TextInputLayout fragmentHiveInfoInputLayoutTitle;
    @NonNull
    public final TextInputLayout fragmentHiveInfoInputLayoutWeight;
    /**
     * The second run of text inputs. Each reads back as text, so values such as the queen birth
     * year, supers or weight must be parsed by the caller before use.
     */
    @NonNull
    public final TextInputEditText fragmentHiveInfoInputQueenBirthYear;
    @NonNull
    public final TextInputEditText fragmentHiveInfoInputQueenComment;
    @NonNull
    public final TextInputEditText fragmentHiveInfoInputQueenInstallDate;
    @NonNull
    public final TextInputEditText fragmentHiveInfoInputSupers;
    @NonNull
    public final TextInputEditText fragmentHiveInfoInputTitle;
    @NonNull
    public final TextInputEditText fragmentHiveInfoInputWeight;
    /**
     * fragmentHiveInfoMarkColor is typed as a plain View, so only View-level state such as its
     * background can change it; it shows no text.
     */
    @NonNull
    public final View fragmentHiveInfoMarkColor;
    /**
     * Two MaterialTextView captions, held apart from the seek bars. Nothing in this class ties a
     * caption to a bar, so any link is made by the code using the binding.
     */
    @NonNull
    public final MaterialTextView fragmentHiveInfoTitleStrength;
    @NonNull
    public final MaterialTextView fragmentHiveInfoTxtTemperament;
    /**
     * These four TextInputLayout wrappers use the hiveInfo prefix instead of fragmentHiveInfo.
     * Each pairs by name with one of the SpinnerTextView fields below, not with a
     * TextInputEditText.
     */
    @NonNull
    public final TextInputLayout hiveInfoInputLayoutOrigin;
    @NonNull
    public final TextInputLayout hiveInfoInputLayoutRace;
    @NonNull
    public final TextInputLayout hiveInfoInputLayoutState;
    @NonNull
    public final TextInputLayout hiveInfoInputLayoutType;
    /**
     * The four pickers are typed as the app's SpinnerTextView, so code using this binding can call
     * that class's methods directly, without a cast.
     */
    @NonNull
    public final SpinnerTextView hiveInfoInputOrigin;
    @NonNull
    public final SpinnerTextView hiveInfoInputRace;
    @NonNull
    public final SpinnerTextView hiveInfoInputState;
    @NonNull
    public final SpinnerTextView hiveInfoInputType;
    /**
     * Two SeekBar fields. A SeekBar's progress is an int between its min and max, so turning
     * progress into a strength or temper value is up to the caller.
     */
    @NonNull
    public final SeekBar hiveInfoSeekBarStrength;
    @NonNull
    public final SeekBar hiveInfoSeekBarTemper;
    /**
     * Two LinearLayout rows that go with the seek bars. None of their children has its own field
     * here, so those children can only be reached through the LinearLayout itself.
     */
    @NonNull
    public final LinearLayout seekBarStrengthTitles;
    @NonNull
    public final LinearLayout seekBarTemperTitles;
    /**
     * Section headings: subtitleColony and subtitleQueen are TextView fields, and each has a plain
     * View underline field that carries no text.
     */
    @NonNull
    public final TextView subtitleColony;
    @NonNull
    public final View subtitleColonyUnderLine;
    @NonNull
    public final TextView subtitleQueen;
    @NonNull
    public final View subtitleQueenUnderLine;

    public HiveInfoBinding(@NonNull ScrollView rootView,
            @NonNull MaterialButton fragmentHiveInfoBtnSave,
            @NonNull MaterialButton fragmentHiveInfoButtonColor,
            @NonNull MaterialCheckBox fragmentHiveInfoCheckBoxOnScales,
            @NonNull MaterialCheckBox fragmentHiveInfoCheckBoxQueenIsClipped,
            @NonNull MaterialCheckBox fragmentHiveInfoCheckBoxQueenIsMarked,
            @NonNull MaterialCheckBox fragmentHiveInfoCheckBoxSaveMulti,
            @NonNull TextInputEditText fragmentHiveInfoInputColonyComment,
            @NonNull TextInputEditText fragmentHiveInfoInputFrames,
            @NonNull TextInputEditText fragmentHiveInfoInputHiveDescription,
            @NonNull TextInputEditText fragmentHiveInfoInputHiveTitles,
            @NonNull TextInputLayout fragmentHiveInfoInputLayoutColonyComment,
            @NonNull TextInputLayout fragmentHiveInfoInputLayoutFrames,
            @NonNull TextInputLayout fragmentHiveInfoInputLayoutHiveDescription,
            @NonNull TextInputLayout fragmentHiveInfoInputLayoutHiveTitles,
            @NonNull TextInputLayout fragmentHiveInfoInputLayoutQueenBirthYear,
            @NonNull TextInputLayout fragmentHiveInfoInputLayoutQueenComment,
            @NonNull TextInputLayout fragmentHiveInfoInputLayoutQueenInstallDate,
            @NonNull TextInputLayout fragmentHiveInfoInputLayoutSupers,
            @NonNull TextInputLayout fragmentHiveInfoInputLayoutTitle,
            @NonNull TextInputLayout fragmentHiveInfoInputLayoutWeight,
            @NonNull TextInputEditText fragmentHiveInfoInputQueenBirthYear,
            @NonNull TextInputEditText fragmentHiveInfoInputQueenComment,
            @NonNull TextInputEditText fragmentHiveInfoInputQueenInstallDate,
            @NonNull TextInputEditText fragmentHiveInfoInputSupers,
            @NonNull TextInputEditText fragmentHiveInfoInputTitle,
            @NonNull TextInputEditText fragmentHiveInfoInputWeight,
            @NonNull View fragmentHiveInfoMarkColor,
            @NonNull MaterialTextView fragmentHiveInfoTitleStrength,
            @NonNull MaterialTextView fragmentHiveInfoTxtTemperament,
            @NonNull TextInputLayout hiveInfoInputLayoutOrigin,
            @NonNull TextInputLayout hiveInfoInputLayoutRace,
            @NonNull TextInputLayout hiveInfoInputLayoutState,
            @NonNull TextInputLayout hiveInfoInputLayoutType,
            @NonNull SpinnerTextView hiveInfoInputOrigin,
            @NonNull SpinnerTextView hiveInfoInputRace,
            @NonNull SpinnerTextView hiveInfoInputState,
            @NonNull SpinnerTextView hiveInfoInputType,
            @NonNull SeekBar hiveInfoSeekBarStrength,
            @NonNull SeekBar hiveInfoSeekBarTemper,
            @NonNull LinearLayout seekBarStrengthTitles,
            @NonNull LinearLayout seekBarTemperTitles,
            @NonNull TextView subtitleColony,
            @NonNull View subtitleColonyUnderLine,
            @NonNull TextView subtitleQueen,
            @NonNull View subtitleQueenUnderLine) {
        this.rootView = rootView;
        this.fragmentHiveInfoBtnSave = fragmentHiveInfoBtnSave;
        this.fragmentHiveInfoButtonColor = fragmentHiveInfoButtonColor;
        this.fragmentHiveInfoCheckBoxOnScales = fragmentHiveInfoCheckBoxOnScales;
        this.fragmentHiveInfoCheckBoxQueenIsClipped = fragmentHiveInfoCheckBoxQueenIsClipped;
        this.fragmentHiveInfoCheckBoxQueenIsMarked = fragmentHiveInfoCheckBoxQueenIsMarked;
        this.fragmentHiveInfoCheckBoxSaveMulti = fragmentHiveInfoCheckBoxSaveMulti;
        this.fragmentHiveInfoInputColonyComment = fragmentHiveInfoInputColonyComment;
        this.fragmentHiveInfoInputFrames = fragmentHiveInfoInputFrames;
        this.fragmentHiveInfoInputHiveDescription = fragmentHiveInfoInputHiveDescription;
        this.fragmentHiveInfoInputHiveTitles = fragmentHiveInfoInputHiveTitles;
        this.fragmentHiveInfoInputLayoutColonyComment = fragmentHiveInfoInputLayoutColonyComment;
        this.fragmentHiveInfoInputLayoutFrames = fragmentHiveInfoInputLayoutFrames;
        this.fragmentHiveInfoInputLayoutHiveDescription = fragmentHiveInfoInputLayoutHiveDescription;
        this.fragmentHiveInfoInputLayoutHiveTitles = fragmentHiveInfoInputLayoutHiveTitles;
        this.fragmentHiveInfoInputLayoutQueenBirthYear = fragmentHiveInfoInputLayoutQueenBirthYear;
        this.fragmentHiveInfoInputLayoutQueenComment = fragmentHiveInfoInputLayoutQueenComment;
        this.fragmentHiveInfoInputLayoutQueenInstallDate = fragmentHiveInfoInputLayoutQueenInstallDate;
        this.fragmentHiveInfoInputLayoutSupers = fragmentHiveInfoInputLayoutSupers;
        this.fragmentHiveInfoInputLayoutTitle = fragmentHiveInfoInputLayoutTitle;
        this.fragmentHiveInfoInputLayoutWeight = fragmentHiveInfoInputLayoutWeight;
        this.fragmentHiveInfoInputQueenBirthYear = fragmentHiveInfoInputQueenBirthYear;
        this.fragmentHiveInfoInputQueenComment = fragmentHiveInfoInputQueenComment;
        this.fragmentHiveInfoInputQueenInstallDate = fragmentHiveInfoInputQueenInstallDate;
        this.fragmentHiveInfoInputSupers = fragmentHiveInfoInputSupers;
        this.fragmentHiveInfoInputTitle = fragmentHiveInfoInputTitle;
        this.fragmentHiveInfoInputWeight = fragmentHiveInfoInputWeight;
        this.fragmentHiveInfoMarkColor = fragmentHiveInfoMarkColor;
        this.fragmentHiveInfoTitleStrength = fragmentHiveInfoTitleStrength;
        this.fragmentHiveInfoTxtTemperament = fragmentHiveInfoTxtTemperament;
        this.hiveInfoInputLayoutOrigin = hiveInfoInputLayoutOrigin;
        this.hiveInfoInputLayoutRace = hiveInfoInputLayoutRace;
        this.hiveInfoInputLayoutState = hiveInfoInputLayoutState;
        this.hiveInfoInputLayoutType = hiveInfoInputLayoutType;
        this.hiveInfoInputOrigin = hiveInfoInputOrigin;
        this.hiveInfoInputRace = hiveInfoInputRace;
        this.hiveInfoInputState = hiveInfoInputState;
        this.hiveInfoInputType = hiveInfoInputType;
        this.hiveInfoSeekBarStrength = hiveInfoSeekBarStrength;
        this.hiveInfoSeekBarTemper = hiveInfoSeekBarTemper;
        this.seekBarStrengthTitles = seekBarStrengthTitles;
        this.seekBarTemperTitles = seekBarTemperTitles;
        this.subtitleColony = subtitleColony;
        this.subtitleColonyUnderLine = subtitleColonyUnderLine;
        this.subtitleQueen = subtitleQueen;
        this.subtitleQueenUnderLine = subtitleQueenUnderLine;
    }

    /**
     * A plain method, not an override: the class does not implement ViewBinding, so it cannot be
     * passed where a ViewBinding is expected.
     */
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
