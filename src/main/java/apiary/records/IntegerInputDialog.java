/*
 * Amount-entry dialog carrying an entry id, hive position, record type and result listener, with
 * no starting value. onCreateDialog inflates the shared amount layout, adds save and close
 * buttons, filters the amount field with the same arguments as the other amount inputs, and hands
 * this fragment to a show listener. A restored instance is closed in onCreate instead.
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

import apiary.storage.DecimalInputFilter;
import bindings.DialogAmountInputBinding;
import apiary.storage.DialogShowListener;

import app.dialogs.DialogDismissListener;
import app.records.ui.RecordActionListener;

import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.records.RecordType;

/**
 * Dialog that shows data input for an amount.
 */
public class IntegerInputDialog extends DialogFragment {

    public AlertDialog dialog;
    public DialogAmountInputBinding binding;
    public final RecordActionListener callback;
    public final RecordType recordType;
    public final int entryId;
    public final int hivePosition;

    /**
     * Arguments come in the order id, position, type, listener, unlike the decimal and ranged
     * dialogs, which take the listener first.
     */
    public IntegerInputDialog(int entryId, int hivePosition, RecordType recordType, RecordActionListener callback) {
        this.callback = callback;
        this.recordType = recordType;
        this.entryId = entryId;
        this.hivePosition = hivePosition;
    }

    /**
     * For the fragment manager, which re-creates a shown dialog after a rotation or a process
     * restore. What the dialog was built with is gone then, so onCreate closes it unbuilt.
     */
    public IntegerInputDialog() {
        this(0, 0, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Switching off dialog mode before dismissing keeps onCreateDialog from running for
            // this rebuilt instance, whose callback and record type are null.
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = DialogAmountInputBinding.inflate(LayoutInflater.from(requireContext()));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());

        // The save button is given no handler at build time; AlertDialog buttons exist only once
        // the dialog is shown, which is when the show listener below can reach them.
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
