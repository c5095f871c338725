/*
 * Form screen for recording an operation on hives in the active season. onCreate loads the
 * database, the preferences and the season whose id is stored under "activeSeasonId", and sets the
 * date to now. onCreateView builds the view binding by hand. onViewCreated wires the listeners
 * only when a season was found, and otherwise shows an error dialog. Hive choices arrive through
 * onHivesSelected, which refills the shared selectedHives list, and onSelectionDone then shows how
 * many there are. New operation names typed into the spinner are stored through onNameEntered, and
 * the add button hands this fragment and the root view to ActionClickListener.
 */
package net.melsalix.apiarymanager.maintenance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import apiary.storage.ActionClickListener;
import apiary.storage.ApiaryDatabase;
import apiary.storage.AppPreferences;
import apiary.storage.DuplicateWarningHelper;
import apiary.storage.ErrorSeasonDialogFragment;

import app.dialogs.HiveSelectListener;

import app.seasons.Season;

import util.DateFormatter;

import net.melsalix.apiarymanager.databinding.FragmentOperationBinding;

import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.SpinnerTextView;

public class MaintenanceFragment extends Fragment implements HiveSelectListener, SpinnerTextView.SelectionListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the view does not
     * exist; callbacks that touch it rely on the view being alive.
     */
    public FragmentOperationBinding binding;
    public ApiaryDatabase database;
    public AppPreferences preferences;
    public Season season;
    public DuplicateWarningHelper snackbar;
    public List<Integer> selectedHives;
    public Calendar calendar;
    /**
     * Taken from calendar once in onCreate; nothing in this class updates it afterwards.
     */
    public long dateMillis;

    public static final int NO_VALUE = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = ApiaryDatabase.getInstance(requireContext());
        snackbar = new DuplicateWarningHelper(requireContext(), getString(R.string.fragment_operations_snack_operationExists));
        preferences = AppPreferences.getInstance(requireContext());
        // Falls back to -1 when no season id is stored; a null result from getSeason is handled in
        // onViewCreated, which then shows the error dialog instead of wiring the form.
        int seasonID = preferences.prefs.getInt("activeSeasonId", -1);
        season = database.getSeason(seasonID);
        // Starts empty rather than null, so onHivesSelected and onSelectionDone can use it at
        // once.
        selectedHives = new ArrayList<>();

        // set current date
        calendar = Calendar.getInstance(Locale.getDefault());
        dateMillis = calendar.getTimeInMillis();
        // Needed for onCreateOptionsMenu to be called, which hides the top add item while this
        // form is open.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment manager attaches the
        // returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_operation, container, false);

        // Holds the id of the view being looked up, so when the chain falls through, the exception
        // names the first missing view; for example, if input_date is absent, id is
        // fragment_operations_input_date.
        int id;
        id = R.id.fragment_operations_button_add;
        MaterialButton button_add = ViewBindings.findChildViewById(rootView, id);
        if (button_add != null) {
            id = R.id.fragment_operations_button_selectHives;
            MaterialButton button_selectHives = ViewBindings.findChildViewById(rootView, id);
            if (button_selectHives != null) {
                id = R.id.fragment_operations_check_allHives;
                MaterialCheckBox check_allHives = ViewBindings.findChildViewById(rootView, id);
                if (check_allHives != null) {
                    id = R.id.fragment_operations_input_comment;
                    TextInputEditText input_comment = ViewBindings.findChildViewById(rootView, id);
                    if (input_comment != null) {
                        id = R.id.fragment_operations_input_date;
                        TextInputEditText input_date = ViewBindings.findChildViewById(rootView, id);
                        if (input_date != null) {
                            id = R.id.fragment_operations_input_dateLayout;
                            TextInputLayout input_dateLayout = ViewBindings.findChildViewById(rootView, id);
                            if (input_dateLayout != null) {
                                id = R.id.fragment_operations_inputLayout_comment;
                                TextInputLayout inputLayout_comment = ViewBindings.findChildViewById(rootView, id);
                                if (inputLayout_comment != null) {
                                    id = R.id.fragment_operations_inputLayout_operation;
                                    TextInputLayout inputLayout_operation = ViewBindings.findChildViewById(rootView, id);
                                    if (inputLayout_operation != null) {
                                        id = R.id.fragment_operations_input_operation;
                                        SpinnerTextView input_operation = ViewBindings.findChildViewById(rootView, id);
                                        if (input_operation != null) {
                                            id = R.id.fragment_operations_text_selectedHives;
                                            TextView text_selectedHives = ViewBindings.findChildViewById(rootView, id);
                                            if (text_selectedHives != null) {
                                                // The layout root must be a ScrollView, or this cast
                                                // throws ClassCastException.
                                                binding = new FragmentOperationBinding((ScrollView) rootView, button_add, button_selectHives, check_allHives,
                                                        input_comment, input_date, input_dateLayout, inputLayout_comment, inputLayout_operation,
                                                        input_operation, text_selectedHives);
                                                return rootView;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the fragment does not keep destroyed views alive while it
        // remains on the back stack.
        binding = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Assumes the host menu already holds top_menu_add; findItem would return null otherwise,
        // and setVisible would then throw.
        MenuItem menuItem = menu.findItem(R.id.top_menu_add);
        menuItem.setVisible(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Lets the activity window shrink when the keyboard opens, so the scrolling form can still
        // reach its lower fields; the mode is set on the whole window and is not reset here.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (season == null) {
            // With no season, none of the listeners below are attached, so the form stays inactive
            // behind the dialog.
            new ErrorSeasonDialogFragment(false, false, getString(R.string.dialog_title_error),
                    getString(R.string.dialog_button_goToSeason), null, getString(R.string.dialog_errorMessage_noOpenedSeason))
                    .show(getParentFragmentManager(), null);
        } else {
            // The integer codes 0, 1 and 2 tell one MaintenanceClickListener class which control
            // it serves: the hive button, the all-hives box, or the date field.
            binding.buttonSelectHives.setOnClickListener(new MaintenanceClickListener(this, 0));
            binding.checkAllHives.setOnClickListener(new MaintenanceClickListener(this, 1));
            binding.inputOperation.setSpinnerParams(database.listUserOperations(), getString(R.string.operation), true);
            // Routes onNameEntered and onSelectionChanged from the spinner back to this fragment.
            binding.inputOperation.setListener(this);
            binding.buttonAdd.setOnClickListener(new ActionClickListener(this, view));

            // set date
            binding.inputDate.setText(DateFormatter.formatDate(calendar.getTime()));
            binding.inputDate.setOnClickListener(new MaintenanceClickListener(this, 2));

        }
    }

    @Override
    public void onNameEntered(String newOperation) {
        // The name is lowercased before insertion. A positive status is taken as the new row id,
        // which is selected after the list reloads; zero or a negative code goes to the snackbar
        // helper, which was built with the "operation exists" message.
        long status = database.insertUserOperation(newOperation.toLowerCase());
        if (status > 0) {
            binding.inputOperation.setSpinnerData(database.listUserOperations());
            binding.inputOperation.setSelection((int) status);
        } else {
            snackbar.show((int) status, binding.root);
        }
    }

    @Override
    public void onSelectionDone() {
        // Shows the size of the list that onHivesSelected last filled; three chosen hives display
        // "( 3 )".
        showHiveCount(selectedHives.size());
    }

    @Override
    public void onSelectionChanged(int id) { }

    @Override
    public void onHivesSelected(List<Integer> result) {
        // Clears and refills the list instead of replacing it, so the list object created in
        // onCreate stays the one in use.
        selectedHives.clear();
        selectedHives.addAll(result);
    }

    /**
     * Makes the count label visible, writes the count in parentheses and removes any earlier error
     * mark. MessageFormat groups large numbers by locale, so 1234 shows as "( 1,234 )" in an
     * English locale.
     */
    public final void showHiveCount(int selectedCount) {
        binding.textSelectedHives.setVisibility(View.VISIBLE);
        binding.textSelectedHives.setText(MessageFormat.format("( {0} )", selectedCount));
        binding.textSelectedHives.setError(null);
    }

}
