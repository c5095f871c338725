/*
 * Keeps the views of the export/import screen: an export button, an import button and a warning
 * text. getRoot returns the ConstraintLayout root.
 */
package support;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * View binding of export_import_fragment.
 */
public final class ExportImportFragmentBinding {
    public final ConstraintLayout root;
    public final MaterialButton exportButton;
    public final MaterialButton importButton;
    /**
     * Warning text that sits beside the import action, and its wording comes from the layout. The
     * class only holds it.
     */
    public final MaterialTextView importWarning;

    public ExportImportFragmentBinding(ConstraintLayout root, MaterialButton exportButton,
                                       MaterialButton importButton, MaterialTextView importWarning) {
        this.root = root;
        this.exportButton = exportButton;
        this.importButton = importButton;
        this.importWarning = importWarning;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
