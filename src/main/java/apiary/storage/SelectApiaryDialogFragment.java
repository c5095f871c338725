package apiary.storage;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.l_2;

import java.util.List;

import net.melsalix.apiarymanager.R;

/**
 * Lets the user pick an apiary from a spinner. OK is handled by DialogActionListener with action
 * 0, wired through DialogShowListener kind 2.
 */
public class SelectApiaryDialogFragment extends l_2 {
    public androidx.appcompat.app.c_2 dialog;

    public OnApiarySelectedListener selectionListener;

    public List<ApiaryOption> apiaries;

    public Spinner apiarySpinner;

    public SelectApiaryDialogFragment(OnApiarySelectedListener listener1, List<ApiaryOption> apiaries) {
        this.selectionListener = listener1;
        this.apiaries = apiaries;
    }

    @Override
    public Dialog A0(Bundle savedInstanceState) {
        View view = k0().getLayoutInflater().inflate(R.layout.apiary_select_fragment, null);
        androidx.appcompat.app.c_2.a_2 builder = new androidx.appcompat.app.c_2.a_2(l0());

        String str = "Select apiary";
        builder.a.d = str;

        String str3 = "Ok";
        builder.a.g = str3;

        builder.a.h = null;

        // Fills the spinner before the dialog is built, because the OK handler reads
        // apiarySpinner.
        e0(view, null);

        builder.a.o = view;

        dialog = builder.a();
        dialog.setOnShowListener(new DialogShowListener(this));

        return dialog;
    }

    @Override
    public void e0(View view, Bundle savedInstanceState) {

        apiarySpinner = (Spinner) view.findViewById(R.id.dialog_selectCurrentApiary_spinner);

        // Each ApiaryOption is shown through its toString.
        ArrayAdapter adapter = new ArrayAdapter<ApiaryOption>(l0(), R.layout.spinner_dropdown_item, apiaries);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        apiarySpinner.setAdapter(adapter);
    }

}
