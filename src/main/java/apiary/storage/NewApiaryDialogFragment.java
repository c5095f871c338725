/*
 * Builds the dialog for entering a new apiary's title and address. The constructor stores the
 * RecordStore callback, whether a cancel button is shown and the isNew flag, and onCreateDialog
 * binds the layout's views, builds the AlertDialog and registers DialogShowListener. That listener
 * hooks DialogButtonListener to the buttons: Save passes the trimmed fields to
 * callback.insertApiary and Cancel calls callback.close. titleInput and addressInput are the
 * fields those handlers read.
 */
package apiary.storage;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import bindings.ApiaryNewFragmentBinding;
import net.melsalix.apiarymanager.R;

public class NewApiaryDialogFragment extends DialogFragment {
    public AlertDialog dialog;

    public ApiaryNewFragmentBinding binding;

    /**
     * Receives the save and close calls from DialogButtonListener. It is null on the restore path,
     * where onCreate dismisses the fragment.
     */
    public RecordStore callback;

    /**
     * When true, the intro message stays visible and the dialog gets no title. When false, the
     * message is hidden and the add-apiary title is set.
     */
    public boolean isNew;

    /**
     * The Cancel button is added only when this is true; otherwise the dialog has only Save.
     */
    public boolean showCancel;

    public TextInputEditText titleInput, addressInput;

    public NewApiaryDialogFragment(boolean hasNegativeButton, RecordStore callback, boolean addNew) {
        this.callback = callback;
        showCancel = hasNegativeButton;
        isNew = addNew;
    }

    /**
     * For the fragment manager, which re-creates a shown dialog after a rotation or a process
     * restore. What the dialog was built with is gone then, so onCreate closes it unbuilt.
     */
    public NewApiaryDialogFragment() {
        this(false, null, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.apiary_new_fragment, null, false);

        // id is updated before each lookup, so the exception at the end names the first missing
        // view. Each lookup runs only if the one before it succeeded.
        int id = R.id.fragment_new_apiary_address_inputLayout;
        TextInputLayout addressInputLayout = ViewBindings.findChildViewById(view, R.id.fragment_new_apiary_address_inputLayout);
        if (addressInputLayout != null) {
            id = R.id.fragment_new_apiary_firstMessage;
            MaterialTextView firstMessage = ViewBindings.findChildViewById(view, R.id.fragment_new_apiary_firstMessage);
            if (firstMessage != null) {
                id = R.id.fragment_new_apiary_input_address;
                TextInputEditText addressEditText = ViewBindings.findChildViewById(view, R.id.fragment_new_apiary_input_address);
                if (addressEditText != null) {
                    id = R.id.fragment_new_apiary_input_title;
                    TextInputEditText titleEditText = ViewBindings.findChildViewById(view, R.id.fragment_new_apiary_input_title);
                    if (titleEditText != null) {
                        id = R.id.fragment_new_apiary_title_inputLayout;
                        TextInputLayout inputLayout = ViewBindings.findChildViewById(view, R.id.fragment_new_apiary_title_inputLayout);
                        if (inputLayout != null) {
                            binding = new ApiaryNewFragmentBinding((ConstraintLayout) view, addressInputLayout, firstMessage, addressEditText, titleEditText, inputLayout);
                            ConstraintLayout root = binding.getRoot();
                            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

                            // The null listener keeps the builder's automatic dismiss from
                            // running, and DialogShowListener installs the real handler once the
                            // dialog is shown.
                            builder.setPositiveButton(getString(R.string.button_save), null);

                            if (showCancel) {
                                builder.setNegativeButton(getString(R.string.button_cancel), null);
                            }

                            // Kept as fields because DialogButtonListener reads them directly.
                            titleInput = (TextInputEditText) binding.titleInput;
                            addressInput = (TextInputEditText) binding.addressInput;

                            builder.setView(root);

                            if (!isNew) {
                                ((MaterialTextView) binding.firstMessage).setVisibility(View.GONE);
                                String title = getString(R.string.dialog_title_addApiary);
                                builder.setTitle(title);
                            }

                            dialog = builder.create();
                            dialog.setOnShowListener(new DialogShowListener(this));

                            return dialog;
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Reassigns the same views as onCreateDialog. This relies on it having built binding first, or it
        // throws NullPointerException.
        titleInput = (TextInputEditText) binding.titleInput;
        addressInput = (TextInputEditText) binding.addressInput;
    }
}
