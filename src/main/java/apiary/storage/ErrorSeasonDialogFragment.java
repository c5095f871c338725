package apiary.storage;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.c_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.l_2;

import com.google.android.material.textview.MaterialTextView;

import net.melsalix.apiarymanager.R;
import views.ViewFinder;

/**
 * Message dialog with a positive button and an optional negative one. Clicks are handled by
 * ErrorDialogListener, wired through DialogShowListener kind 1.
 */
public class ErrorSeasonDialogFragment extends l_2 {
    public androidx.appcompat.app.c_2 dialog;

    public androidx.appcompat.widget.l_2 binding;

    public boolean hasNegativeButton;
    public boolean cancelableOnTouchOutside;

    public String message;

    public String negativeText;
    public String positiveText;

    public ErrorSeasonDialogFragment(boolean hasNegativeButton, boolean cancelableOnTouchOutside, String negativeText,
                                     String positiveText, String title, String message) {
        this.hasNegativeButton = hasNegativeButton;
        this.negativeText = null;
        this.positiveText = positiveText;
        this.message = message;
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
    }

    @Override
    public Dialog A0(Bundle savedInstanceState) {
        View view = k0().getLayoutInflater().inflate(R.layout.dialog_error_season, null, false);
        int id = R.id.dialog_text_errorSeason;
        MaterialTextView messageView = (MaterialTextView) ViewFinder.findChildViewById(view, id);
        if (messageView != null) {
            binding = new androidx.appcompat.widget.l_2((ConstraintLayout) view, messageView);
            ConstraintLayout root = (ConstraintLayout) binding.j;
            c_2.a_2 builder = new c_2.a_2(l0());

            boolean flag = this.cancelableOnTouchOutside;
            builder.a.k = flag;

            // The handler is left empty here, because DialogShowListener replaces it once the
            // dialog is shown.
            builder.c(positiveText, null);
            if (hasNegativeButton) {
                builder.b(negativeText, null);
            }

            ((MaterialTextView) binding.k).setText(message);

            builder.d(root);

            dialog = builder.a();

            // Applied to the built dialog as well, so touch-outside behaviour follows the
            // constructor argument.
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);

            dialog.setOnShowListener(new DialogShowListener(this));

            return dialog;
        } else {
            // A missing message view aborts creation and names the resource that is absent.
            String str = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(str));
        }
    }

    /**
     * Sets the message again from the stored field. binding must already have been created by A0.
     */
    @Override
    public void e0(View view, Bundle savedInstanceState) {
        ((MaterialTextView) binding.k).setText(message);
    }
}
