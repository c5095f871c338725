/*
 * Binds the season error dialog: its ConstraintLayout root and the text view for the message, both
 * fixed at construction.
 */
package bindings;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

/** View binding of dialog_error_season. */
public final class DialogErrorSeasonBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final MaterialTextView dialogTextErrorSeason;

    public DialogErrorSeasonBinding(ConstraintLayout rootView, MaterialTextView dialogTextErrorSeason) {
        this.rootView = rootView;
        this.dialogTextErrorSeason = dialogTextErrorSeason;
    }

    /**
     * Covariant override, so the root comes back typed as ConstraintLayout.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
