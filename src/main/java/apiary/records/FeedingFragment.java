/*
 * Abstract screen for recording a feeding or treatment given to one or more hives on a chosen
 * date. onCreate loads the database and preferences singletons, the active season, the current
 * date and the subclass's food list. onCreateView binds each required view by id, and
 * onViewCreated then fills the spinners and attaches click listeners, unless no season is open, in
 * which case only an error dialog is shown. The hive id list is shared: the hive dialog callbacks
 * and the all-hives box both rewrite it in place and then refresh the count label.
 */
package apiary.records;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import apiary.binding.FragmentFeedingBinding;
import apiary.storage.ActionClickListener;
import apiary.storage.ApiaryDatabase;
import apiary.storage.ApiaryOption;
import apiary.storage.AppPreferences;
import apiary.storage.DecimalInputFilter;
import apiary.storage.DuplicateWarningHelper;
import apiary.storage.ErrorSeasonDialogFragment;

import app.dialogs.HiveSelectListener;
import app.seasons.Season;
import util.DateFormatter;
import androidx.viewbinding.ViewBindings;

import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.SpinnerTextView;
import net.melsalix.apiarymanager.records.RecordType;

/**
 * Fragment for adding feeding to hive/hives
 */
public abstract class FeedingFragment extends Fragment implements HiveSelectListener,
        SpinnerTextView.SelectionListener {
    /**
     * Null after onDestroyView until the next onCreateView, so code that touches it must run only
     * while the view exists.
     */
    public FragmentFeedingBinding views;
    public List<ApiaryOption> foodItems;
    /**
     * Created once in onCreate and afterwards only cleared and refilled, so the click listener
     * that passes it to the hive dialog sees the current selection.
     */
    public List<Integer> selectedHiveIds;
    /**
     * Set to the moment of creation and used as the latest date the date picker allows.
     */
    public long maxDateMillis;
    /**
     * Null when no season matches the stored active id, which makes onViewCreated show the error
     * dialog instead of the form.
     */
    public Season season;
    public ApiaryDatabase repository;
    public AppPreferences preferences;
    public DuplicateWarningHelper duplicateWarning;
    /**
     * Holds the current date at creation; it is shown in the date field and is the date picker's
     * starting day.
     */
    public Calendar calendar;
    /**
     * recordType, foodItems, foodTitle and amountHint are read here but never assigned in this class,
     * so a subclass must set them before onViewCreated.
     */
    public RecordType recordType;
    public String foodTitle;
    public String amountHint;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = ApiaryDatabase.getInstance(requireContext());
        preferences = AppPreferences.getInstance(requireContext());
        duplicateWarning = new DuplicateWarningHelper(requireContext(), getString(R.string.already_in_the_list));
        season = repository.getSeason(preferences.prefs.getInt("activeSeasonId", -1));
        selectedHiveIds = new ArrayList<>();
        calendar = Calendar.getInstance(Locale.getDefault());
        // Read right after getInstance, so the upper bound is the time the fragment was created,
        // not the time the picker opens.
        maxDateMillis = calendar.getTimeInMillis();
        // Called last so the repository, preferences and other fields above are already set when
        // the subclass loads its items.
        loadFoodData();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_feeding, container, false);

        // Every view of the layout is required; the lookup stops at the first missing id
        int missingId;
        // Each failed lookup breaks out of this block with missingId naming the view just tried;
        // reaching the end of the block builds the binding and returns, so the throw below runs
        // only when a view is missing.
        lookup: {
            missingId = R.id.feedingTreat_inputLayout_units;
            TextInputLayout unitsLayout = ViewBindings.findChildViewById(viewRoot, R.id.feedingTreat_inputLayout_units);
            if (unitsLayout == null) {
                break lookup;
            }
            missingId = R.id.feedingTreat_input_units;
            SpinnerTextView unitsSpinner = ViewBindings.findChildViewById(viewRoot, R.id.feedingTreat_input_units);
            if (unitsSpinner == null) {
                break lookup;
            }
            missingId = R.id.fragment_feeding_button_add;
            MaterialButton addButton = ViewBindings.findChildViewById(viewRoot, R.id.fragment_feeding_button_add);
            if (addButton == null) {
                break lookup;
            }
            missingId = R.id.fragment_feeding_button_selectHives;
            MaterialButton selectHivesButton = ViewBindings.findChildViewById(viewRoot, R.id.fragment_feeding_button_selectHives);
            if (selectHivesButton == null) {
                break lookup;
            }
            missingId = R.id.fragment_feeding_check_allHives;
            MaterialCheckBox allHivesCheckBox = ViewBindings.findChildViewById(viewRoot, R.id.fragment_feeding_check_allHives);
            if (allHivesCheckBox == null) {
                break lookup;
            }
            missingId = R.id.fragment_feeding_input_amount;
            TextInputEditText amountInput = ViewBindings.findChildViewById(viewRoot, R.id.fragment_feeding_input_amount);
            if (amountInput == null) {
                break lookup;
            }
            missingId = R.id.fragment_feeding_input_comment;
            TextInputEditText commentInput = ViewBindings.findChildViewById(viewRoot, R.id.fragment_feeding_input_comment);
            if (commentInput == null) {
                break lookup;
            }
            missingId = R.id.fragment_feeding_input_date;
            TextInputEditText dateInput = ViewBindings.findChildViewById(viewRoot, R.id.fragment_feeding_input_date);
            if (dateInput == null) {
                break lookup;
            }
            missingId = R.id.fragment_feeding_input_dateLayout;
            TextInputLayout dateLayout = ViewBindings.findChildViewById(viewRoot, R.id.fragment_feeding_input_dateLayout);
            if (dateLayout == null) {
                break lookup;
            }
            missingId = R.id.fragment_feeding_input_food;
            SpinnerTextView foodSpinner = ViewBindings.findChildViewById(viewRoot, R.id.fragment_feeding_input_food);
            if (foodSpinner == null) {
                break lookup;
            }
            missingId = R.id.fragment_feeding_inputLayout_amount;
            TextInputLayout amountLayout = ViewBindings.findChildViewById(viewRoot, R.id.fragment_feeding_inputLayout_amount);
            if (amountLayout == null) {
                break lookup;
            }
            missingId = R.id.fragment_feeding_inputLayout_comment;
            TextInputLayout commentLayout = ViewBindings.findChildViewById(viewRoot, R.id.fragment_feeding_inputLayout_comment);
            if (commentLayout == null) {
                break lookup;
            }
            missingId = R.id.fragment_feeding_inputLayout_food;
            TextInputLayout foodLayout = ViewBindings.findChildViewById(viewRoot, R.id.fragment_feeding_inputLayout_food);
            if (foodLayout == null) {
                break lookup;
            }
            missingId = R.id.fragment_feeding_text_selectedHives;
            TextView selectedHivesText = ViewBindings.findChildViewById(viewRoot, R.id.fragment_feeding_text_selectedHives);
            if (selectedHivesText == null) {
                break lookup;
            }

            // The root is cast to ScrollView, so the layout's top view must be one or this throws
            // ClassCastException.
            views = new FragmentFeedingBinding(
                    (ScrollView) viewRoot,
                    unitsLayout,
                    unitsSpinner,
                    addButton,
                    selectHivesButton,
                    allHivesCheckBox,
                    amountInput,
                    commentInput,
                    dateInput,
                    dateLayout,
                    foodSpinner,
                    amountLayout,
                    commentLayout,
                    foodLayout,
                    selectedHivesText
            );
            return viewRoot;
        }
        // getResourceName turns the id into its package:type/name form, so the message names the
        // missing layout entry.
        throw new NullPointerException("Missing required view with ID: ".concat(viewRoot.getResources().getResourceName(missingId)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        views = null;
    }

    /**
     * Override by fragment to load data for food/treatment spinner
     */
    public abstract void loadFoodData();

    @Override
    public void onViewCreated(@NonNull View view, final Bundle savedInstanceState) {
        // With no active season none of the form is set up or wired, so its buttons have no click
        // handlers.
        if (season == null) {
            ErrorSeasonDialogFragment errorSeasonDialogFragment = new ErrorSeasonDialogFragment(false, false,
                    getString(R.string.dialog_title_error), getString(R.string.dialog_button_goToSeason),
                    null, getString(R.string.dialog_errorMessage_noOpenedSeason));
            errorSeasonDialogFragment.show(getParentFragmentManager(), null);
        } else {
            views.amountLayout.setHint(amountHint);
            // The spinner gets this fragment as listener, so names typed into it come back through
            // onNameEntered.
            views.foodSpinner.setSpinnerParams(foodItems, foodTitle, true);
            views.foodSpinner.setListener(this);
            views.unitsSpinner.setSpinnerParams(DateFormatter.toOptions(getResources().getStringArray(R.array.measureUnits)),
                    getString(R.string.fragment_feeding_text_units), false);
            // Same filter arguments as the amount field in each amount dialog.
            views.amountInput.setFilters(new InputFilter[]{new DecimalInputFilter(6, 2)});
            // 0: hive selection, 1: all hives, 2: date picker
            views.selectHivesButton.setOnClickListener(new FeedingClickListener(this, 0));
            views.allHivesCheckBox.setOnClickListener(new FeedingClickListener(this, 1));
            views.dateInput.setText(DateFormatter.formatDate(calendar.getTime()));
            views.dateInput.setOnClickListener(new FeedingClickListener(this, 2));
            views.addButton.setOnClickListener(new ActionClickListener(this, view));
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater menuInflater) {
        // findItem returns null when the menu has no such item, so the menu inflated elsewhere
        // must contain this id or setVisible throws.
        MenuItem addFood = menu.findItem(R.id.top_menu_add);
        addFood.setVisible(false);
    }

    /**
     * This method will be called by the food spinner each time, when user input new value for medicine/feeding.
     *
     * @param name - Value entered by user
     */
    @Override
    public void onNameEntered(String name) {
        // The name is lowercased with the default locale before saving, so "Sugar" and "sugar" are
        // stored alike; the result is a row id.
        long id = repository.insertFoodOrTreatment(name.toLowerCase(), recordType);
        // A positive id means a new row: the spinner list is reloaded and the new id, narrowed to
        // int, is passed as the selection. Any other result goes to the duplicate warning together
        // with the view root.
        if (id > 0) {
            views.foodSpinner.setSpinnerData(repository.listFoodOrTreatments(recordType));
            views.foodSpinner.setSelection((int) id);
        } else {
            duplicateWarning.show((int) id, requireView());
        }
    }

    @Override
    public void onSelectionChanged(int position) {
        // Nothing to do
    }

    @Override
    public void onHivesSelected(List<Integer> selectedHivesIds) {
        // Clearing and refilling keeps the same list instance that the click listener hands to the
        // hive dialog, instead of swapping in the incoming list.
        selectedHiveIds.clear();
        selectedHiveIds.addAll(selectedHivesIds);
    }

    @Override
    public void onSelectionDone() {
        // The count is redrawn only here, after the dialog reports it is done, not on each
        // selection change.
        showSelectedHiveCount(selectedHiveIds.size());
    }

    public final void showSelectedHiveCount(int selectedHivesCount) {
        views.selectedHivesText.setVisibility(View.VISIBLE);
        // MessageFormat groups digits by locale, so 3 shows as "( 3 )" and 1500 may show as "(
        // 1,500 )".
        views.selectedHivesText.setText(MessageFormat.format("( {0} )", selectedHivesCount));
        // Removes any error left on the label whenever the count is redrawn.
        views.selectedHivesText.setError(null);
    }
}
