/*
 * Shows a configurable alert with a title, one message and a positive button, plus a negative
 * button when asked. The constructor fixes all texts and flags, and onCreateDialog inflates the
 * layout, binds the message view and builds the AlertDialog. Once the dialog is shown,
 * DialogShowListener attaches ErrorDialogListener to the buttons: the positive one navigates to
 * the seasons screen and the negative one only dismisses.
 */
package apiary.storage;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import net.melsalix.apiarymanager.R;
import bindings.DialogErrorSeasonBinding;

public class ErrorSeasonDialogFragment extends DialogFragment {
    /**
     * Set by onCreateDialog and read by the button listeners to dismiss the dialog.
     */
    public AlertDialog dialog;

    public DialogErrorSeasonBinding binding;

    public boolean hasNegativeButton;
    public boolean cancelableOnTouchOutside;

    public String message;

    public String title;

    public String negativeText;
    public String positiveText;

    public ErrorSeasonDialogFragment(boolean hasNegativeButton, boolean cancelableOnTouchOutside, String title,
                                     String positiveText, String negativeText, String message) {
        this.hasNegativeButton = hasNegativeButton;
        this.negativeText = negativeText;
        this.title = title;
        this.positiveText = positiveText;
        this.message = message;
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
    }

    /**
     * For the fragment manager, which re-creates a shown dialog after a rotation or a process
     * restore. What the dialog was built with is gone then, so onCreate closes it unbuilt.
     */
    public ErrorSeasonDialogFragment() {
        this(false, false, null, null, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // setShowsDialog(false) stops the fragment from building a dialog out of the null
            // fields, and dismiss then removes the fragment.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_error_season, null, false);
        int id = R.id.dialog_text_errorSeason;
        // If the message view is missing, a NullPointerException naming its id is thrown; the
        // binding is never built with null.
        MaterialTextView messageView = ViewBindings.findChildViewById(view, id);
        if (messageView != null) {
            binding = new DialogErrorSeasonBinding((ConstraintLayout) view, messageView);
            ConstraintLayout root = binding.getRoot();
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

            // The one flag controls both cancelling with Back and, below, cancelling by a tap
            // outside.
            builder.setCancelable(cancelableOnTouchOutside);
            builder.setTitle(title);

            // The listeners are null here; the real handlers are attached in onShow, so clicks do
            // not dismiss the dialog automatically.
            builder.setPositiveButton(positiveText, null);
            if (hasNegativeButton) {
                builder.setNegativeButton(negativeText, null);
            }

            binding.dialogTextErrorSeason.setText(message);

            builder.setView(root);

            dialog = builder.create();

            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);

            dialog.setOnShowListener(new DialogShowListener(this));

            return dialog;
        } else {
            String str = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(str));
        }
    }

    /**
     * Sets the message again from the stored field. binding must already have been created by onCreateDialog.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        binding.dialogTextErrorSeason.setText(message);
    }
}
