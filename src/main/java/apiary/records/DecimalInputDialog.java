/*
 * Builds an amount-entry dialog whose starting value arrives as text and is kept as a decimal,
 * along with the listener, record type, entry id and hive position the caller supplies. In
 * onCreateDialog the shared layout is inflated, save and close buttons are added, the amount field
 * is filtered, and a show listener is given this fragment. A fragment brought back from saved
 * state is closed in onCreate before any dialog is built.
 */
package apiary.records;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;

import java.math.BigDecimal;

import apiary.storage.DecimalInputFilter;
import bindings.DialogAmountInputBinding;
import apiary.storage.DialogShowListener;

import app.dialogs.DialogDismissListener;
import app.records.ui.RecordActionListener;

import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.records.RecordType;

public class DecimalInputDialog extends DialogFragment {
    public AlertDialog dialog;
    public DialogAmountInputBinding binding;
    public final RecordActionListener callback;
    public final RecordType recordType;
    public final int entryId;
    public final int hivePosition;
    public final BigDecimal defaultAmount;

    public DecimalInputDialog(RecordActionListener callback, RecordType recordType, int entryId, int hivePosition, String defaultAmount) {
        this.callback = callback;
        this.recordType = recordType;
        this.entryId = entryId;
        this.hivePosition = hivePosition;
        // A null string keeps the default null; any other text must parse as a number, so "12.50"
        // becomes 12.50 with scale 2, while text such as "abc" throws NumberFormatException here.
        this.defaultAmount = defaultAmount == null ? null : new BigDecimal(defaultAmount);
    }

    /**
     * For the fragment manager, which re-creates a shown dialog after a rotation or a process
     * restore. What the dialog was built with is gone then, so onCreate closes it unbuilt.
     */
    public DecimalInputDialog() {
        this(null, null, 0, 0, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Turning dialog mode off first means no dialog is created for this restored instance,
            // so onCreateDialog never runs with the null callback and record type from the
            // no-argument constructor.
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = DialogAmountInputBinding.inflate(LayoutInflater.from(requireContext()));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());

        // The save button gets no handler at build time; AlertDialog buttons exist only once the
        // dialog is shown, which is when the show listener below can reach them.
        dialogBuilder.setPositiveButton(getString(R.string.button_save), null);
        dialogBuilder.setNegativeButton(getString(R.string.button_close), new DialogDismissListener(this));
        dialogBuilder.setView(binding.getRoot());

        dialog = dialogBuilder.create();
        binding.amountInput.setFilters(new InputFilter[]{new DecimalInputFilter(6, 2)});
        dialog.setOnShowListener(new DialogShowListener(this));
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
