/*
 * Keeps the views of the apiary info form: title, address and description inputs, each with its
 * TextInputLayout, and a save button. ApiariesTest reads the saved values back into these fields,
 * fills them, saves, and checks that the title is stored lower-cased while address and description
 * keep their case.
 */
package net.melsalix.apiarymanager.databinding;

import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding of fragment_apiary.
 */
public final class FragmentApiaryBinding {
    public final ScrollView root;
    public final MaterialButton saveButton;
    public final TextInputEditText addressInput;
    public final TextInputEditText descriptionInput;
    /**
     * Errors and hints go on these layouts, and text is read from the matching TextInputEditText
     * fields.
     */
    public final TextInputLayout addressLayout;
    public final TextInputLayout descriptionLayout;
    public final TextInputLayout titleLayout;
    public final TextInputEditText titleInput;

    /**
     * The parameter order differs from the field order, because titleInput comes last after
     * titleLayout. Match call sites to this signature, not to the field list.
     */
    public FragmentApiaryBinding(ScrollView root, MaterialButton saveButton, TextInputEditText addressInput,
                                 TextInputEditText descriptionInput, TextInputLayout addressLayout,
                                 TextInputLayout descriptionLayout, TextInputLayout titleLayout,
                                 TextInputEditText titleInput) {
        this.root = root;
        this.saveButton = saveButton;
        this.addressInput = addressInput;
        this.descriptionInput = descriptionInput;
        this.addressLayout = addressLayout;
        this.descriptionLayout = descriptionLayout;
        this.titleLayout = titleLayout;
        this.titleInput = titleInput;
    }

    public ScrollView getRoot() {
        return root;
    }
}
