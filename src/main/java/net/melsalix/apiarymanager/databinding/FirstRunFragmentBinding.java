/*
 * Keeps the views of the first-run screen. These are a title field with its layout, add, import
 * and open-season buttons, and two message texts. ApiariesTest shows the flow this screen serves:
 * after an apiary is added, the add control is hidden, an open-season control appears, and the
 * continue text asks for a season. The constructor only stores the views.
 */
package net.melsalix.apiarymanager.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/**
 * View binding of first_run_fragment.
 */
public final class FirstRunFragmentBinding {
    public final ConstraintLayout root;
    public final MaterialButton addButton;
    public final MaterialButton importButton;
    public final MaterialButton openSeasonButton;
    public final TextInputEditText titleInput;
    public final TextInputLayout titleLayout;
    /**
     * Its text changes with the first-run step. In ApiariesTest, once an apiary is added it holds
     * the season-needed message.
     */
    public final MaterialTextView continueText;
    public final MaterialTextView seasonExplained;

    /**
     * Three MaterialButton and two MaterialTextView parameters share types, so their order matters
     * at each call site.
     */
    public FirstRunFragmentBinding(ConstraintLayout root, MaterialButton addButton, MaterialButton importButton,
                                   MaterialButton openSeasonButton, TextInputEditText titleInput,
                                   TextInputLayout titleLayout, MaterialTextView continueText,
                                   MaterialTextView seasonExplained) {
        this.root = root;
        this.addButton = addButton;
        this.importButton = importButton;
        this.openSeasonButton = openSeasonButton;
        this.titleInput = titleInput;
        this.titleLayout = titleLayout;
        this.continueText = continueText;
        this.seasonExplained = seasonExplained;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
