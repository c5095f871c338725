/*
 * Amount-entry dialog that also holds three decimals derived from text at construction: the used
 * amount, the total and what remains of the total. Its dialog is built in onCreateDialog like the
 * other amount dialogs, with the shared layout, save and close buttons, a filter on the amount
 * field and a show listener that receives this fragment. A restored instance is closed in onCreate
 * before anything is built.
 */
package apiary.records;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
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

/**
 * Dialog that shows data input for an amount, keeping the total, used and remaining amounts.
 */
public class RangedInputDialog extends DialogFragment {
    public AlertDialog dialog;
    public DialogAmountInputBinding binding;
    public final RecordActionListener callback;
    public final RecordType recordType;
    public final int entryId;
    public final int hivePosition;
    public final BigDecimal usedAmount;
    public final BigDecimal totalAmount;
    public final BigDecimal remainingAmount;

    public RangedInputDialog(RecordActionListener callback, RecordType recordType, int entryId, int hivePosition,
                             String total, String used) {
        this.callback = callback;
        this.recordType = recordType;
        this.entryId = entryId;
        this.hivePosition = hivePosition;
        // An empty or null used amount counts as zero; any other text has to parse as a number.
        this.usedAmount = TextUtils.isEmpty(used) ? new BigDecimal(0) : new BigDecimal(used);
        // Total has no fallback, so null text throws NullPointerException and non-numeric text
        // throws NumberFormatException.
        this.totalAmount = new BigDecimal(total);
        // Computed once here: a total of "10.5" with used "3" leaves 7.5, and since all three
        // fields are final the value never follows later input.
        this.remainingAmount = totalAmount.subtract(usedAmount);
    }

    /**
     * For the fragment manager, which re-creates a shown dialog after a rotation or a process
     * restore. What the dialog was built with is gone then, so onCreate closes it unbuilt.
     */
    public RangedInputDialog() {
        // Total is passed as "0" because this constructor parses it unconditionally; with used
        // null as well, all three amounts come out zero.
        this(null, null, 0, 0, "0", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = DialogAmountInputBinding.inflate(LayoutInflater.from(requireContext()));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());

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
