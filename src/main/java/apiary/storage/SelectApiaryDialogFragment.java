/*
 * Shows a dialog where the user picks one apiary from a spinner filled with the given options.
 * onCreateDialog builds the alert with an Ok button and fills the spinner, and DialogShowListener
 * then attaches DialogActionListener to Ok. That listener reads the selected option and passes a
 * positive id with the dialog to selectionListener, or marks the spinner when the id is 0 or
 * below.
 */
package apiary.storage;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.List;

import net.melsalix.apiarymanager.R;

public class SelectApiaryDialogFragment extends DialogFragment {
    public AlertDialog dialog;

    public OnApiarySelectedListener selectionListener;

    public List<ApiaryOption> apiaries;

    /**
     * Set by fillSpinner and read by DialogActionListener on Ok, so fillSpinner must run before
     * the dialog is shown.
     */
    public Spinner apiarySpinner;

    public SelectApiaryDialogFragment(OnApiarySelectedListener apiaryListener, List<ApiaryOption> apiaries) {
        this.selectionListener = apiaryListener;
        this.apiaries = apiaries;
    }

    /**
     * For the fragment manager, which re-creates a shown dialog after a rotation or a process
     * restore. What the dialog was built with is gone then, so onCreate closes it unbuilt.
     */
    public SelectApiaryDialogFragment() {
        this(null, null);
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
        View view = requireActivity().getLayoutInflater().inflate(R.layout.apiary_select_fragment, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        String str = "Select apiary";
        builder.setTitle(str);

        String str3 = "Ok";
        builder.setPositiveButton(str3, null);

        fillSpinner(view);

        builder.setView(view);

        dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this));

        return dialog;
    }

    public void fillSpinner(View view) {

        apiarySpinner = view.findViewById(R.id.dialog_selectCurrentApiary_spinner);

        // ArrayAdapter shows each ApiaryOption by its toString, using the same layout for the
        // closed spinner and its drop-down.
        ArrayAdapter adapter = new ArrayAdapter<ApiaryOption>(requireContext(), R.layout.spinner_dropdown_item, apiaries);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        apiarySpinner.setAdapter(adapter);
    }

}
