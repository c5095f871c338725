/*
 * Opens a single hive inspection, either as a new form or as a read-only view of a saved one.
 * onCreate reads the navigation arguments with defaults of 0 or an empty title. When the
 * inspection id is positive, it loads the saved row, joined to its hive, into an InspectionRecord
 * and switches to edit mode. onViewCreated stops with an error dialog if no season is open and
 * nothing is being edited. Otherwise it fills the form, adds one button per category and routes
 * the date, hive-select and save clicks to listener objects that call back into this fragment.
 * onHiveSelected copies the chosen hive's current values into the shared inspection record.
 */
package net.melsalix.apiarymanager.inspection;

import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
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
import com.google.android.material.textview.MaterialTextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import apiary.storage.ActionClickListener;
import apiary.storage.ApiaryDatabase;
import apiary.storage.AppPreferences;
import apiary.storage.DecimalInputFilter;
import apiary.storage.ErrorSeasonDialogFragment;

import app.dialogs.InspectionView;

import app.inspection.InspectionClickListener;
import app.inspection.InspectionFragmentArgs;
import app.inspection.InspectionRecord;

import app.seasons.Season;

import util.DateFormatter;

import net.melsalix.apiarymanager.R;

import databinding.InspectionFragmentBinding;

/**
 * The public fields are the state that the click listeners and category buttons read and change
 * while the form is open.
 */
public class InspectionFragment extends Fragment implements InspectionView {
    public ApiaryDatabase database;
    public AppPreferences preferences;
    public InspectionFragmentBinding binding;
    /**
     * Stored in scheduledInspectionId when no positive scheduled id was passed.
     */
    public static final int DEFAULT_ID = 0;
    public int hiveId;
    public String hiveTitle;
    public int scheduledInspectionId;
    public boolean hasHive;
    public List<String> inspectionBlocks;
    public Calendar calendar;
    public long timeMillis;
    /**
     * The record being built or shown. onCreate replaces it with the loaded row when editing, and
     * onHiveSelected overwrites some of its fields.
     */
    public InspectionRecord inspection;
    public Season season;
    /**
     * True only when a positive inspectionId argument was passed. It makes the form read-only and
     * lets the screen open without an active season.
     */
    public boolean isEditing;
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isEditing = false;
        this.hasHive = false;
        this.database = ApiaryDatabase.getInstance(requireContext());
        preferences = AppPreferences.getInstance(requireContext());
        // Looks up the season whose id is stored under activeSeasonId, or -1 when the key is
        // absent. onViewCreated treats a null season as no open season.
        season = database.getSeason(
                preferences.prefs.getInt("activeSeasonId", -1)
        );
        inspection = new InspectionRecord();
        // Category labels in resource order. onViewCreated turns each one into a button.
        inspectionBlocks = Arrays.asList(getResources().getStringArray(R.array.inspectionBlocks));
        Bundle arguments = getArguments();
        if (arguments != null) {
            HashMap<String, Object> inspectionData = new HashMap<>();
            // Sets the class loader from the generated args class before any value is read from
            // the bundle.
            arguments.setClassLoader(InspectionFragmentArgs.class.getClassLoader());
            // Each argument falls back to 0 when absent, so every later "> 0" test reads a missing
            // value the same as a non-positive one.
            if (arguments.containsKey("inspectionId")) {
                inspectionData.put("inspectionId", arguments.getInt("inspectionId"));
            } else {
                inspectionData.put("inspectionId", 0);
            }
            if (arguments.containsKey("hiveId")) {
                inspectionData.put("hiveId", arguments.getInt("hiveId"));
            } else {
                inspectionData.put("hiveId", 0);
            }
            String title;
            // A title key that is present must carry a non-null string. Only a missing key falls
            // back to "", so hiveTitle is never null when hasHive is set.
            if (arguments.containsKey("hiveTitle")) {
                title = arguments.getString("hiveTitle");
                if (title == null) {
                    throw new IllegalArgumentException("Argument \"hiveTitle\" is marked as non-null but was passed a null value.");
                }
            } else {
                title = "";
            }
            inspectionData.put("hiveTitle", title);
            if (arguments.containsKey("scheduledInspectionId")) {
                inspectionData.put("scheduledInspectionId", arguments.getInt("scheduledInspectionId"));
            } else {
                inspectionData.put("scheduledInspectionId", 0);
            }
            // Only a positive id loads a saved inspection. An id of 0 or less keeps the blank
            // record made above.
            int inspectionId = (Integer) inspectionData.get("inspectionId");
            if (inspectionId > 0) {
                isEditing = true;
                // Загружаем сохранённый осмотр вместе с названием семьи
                InspectionRecord record = new InspectionRecord();
                // LEFT JOIN keeps the inspection row even if its hive row no longer exists. In
                // that case the title column comes back null.
                Cursor cursor = database.getReadableDatabase()
                        .query("hive_inspections LEFT JOIN hives ON hive_inspections.hive_id = hives._id",
                        new String[]{"hive_inspections.apiary_id", "hive_inspections.season_id",
                        "hive_inspections.inspection_date", "hive_inspections.hive_id",
                        "hive_inspections.is_new_season", "hive_inspections.inspection_weight",
                        "hive_inspections.comment", "hive_inspections.supers", "hive_inspections.frames",
                        "hive_inspections.strength", "hive_inspections.queen_seen", "hive_inspections.temperament",
                        "hive_inspections.brood_uncapped", "hive_inspections.brood_capped",
                        "hive_inspections.queen_swarmed", "hive_inspections.excess_drones",
                        "hive_inspections.brood_eggs", "hive_inspections.population", "hive_inspections.laying_pattern",
                        "hive_inspections.brace_comb", "hive_inspections.propolis", "hive_inspections.dead_bees",
                        "hive_inspections.moisture", "hive_inspections.mold", "hive_inspections.equipment",
                        "hive_inspections.odor", "hive_inspections.frames_bees", "hive_inspections.frames_brood",
                        "hive_inspections.frames_pollen", "hive_inspections.frames_honey",
                        "hive_inspections.activity_bee", "hive_inspections.activity_flights",
                        "hive_inspections.activity_pollen", "hive_inspections.activity_foraging", "hives.title"},
                        "hive_inspections._id = ? ", new String[]{String.valueOf(inspectionId)}, null, null, null);
                // If no row matches the id, the blank record still replaces inspection below and
                // isEditing stays true.
                if (cursor.moveToFirst()) {
                    // Values are read by bare column name without the table prefix, so the names
                    // must not collide across the two joined tables.
                    record.hiveTitle = cursor.getString(cursor.getColumnIndex("title"));
                    record.remarks = cursor.getString(cursor.getColumnIndex("comment"));
                    record.inspectionDate = cursor.getString(cursor.getColumnIndex("inspection_date"));
                    record.weight = cursor.getString(cursor.getColumnIndex("inspection_weight"));
                    // Flags such as isNewSeason are read as integers. onViewCreated treats 1 as
                    // checked.
                    record.isNewSeason = cursor.getInt(cursor.getColumnIndex("is_new_season"));
                    record.strength = cursor.getInt(cursor.getColumnIndex("strength"));
                    record.temper = cursor.getInt(cursor.getColumnIndex("temperament"));
                    record.frames = cursor.getInt(cursor.getColumnIndex("frames"));
                    record.supers = cursor.getInt(cursor.getColumnIndex("supers"));
                    record.cappedBrood = cursor.getInt(cursor.getColumnIndex("brood_capped"));
                    record.unCappedBrood = cursor.getInt(cursor.getColumnIndex("brood_uncapped"));
                    record.excessDrones = cursor.getInt(cursor.getColumnIndex("excess_drones"));
                    record.eggs = cursor.getInt(cursor.getColumnIndex("brood_eggs"));
                    record.populationChoice = cursor.getInt(cursor.getColumnIndex("population"));
                    record.patternChoice = cursor.getInt(cursor.getColumnIndex("laying_pattern"));
                    record.queenSeen = cursor.getInt(cursor.getColumnIndex("queen_seen"));
                    record.queenSwarmed = cursor.getInt(cursor.getColumnIndex("queen_swarmed"));
                    record.braceComb = cursor.getInt(cursor.getColumnIndex("brace_comb"));
                    record.excessPropolis = cursor.getInt(cursor.getColumnIndex("propolis"));
                    record.deadBees = cursor.getInt(cursor.getColumnIndex("dead_bees"));
                    record.moisture = cursor.getInt(cursor.getColumnIndex("moisture"));
                    record.mold = cursor.getInt(cursor.getColumnIndex("mold"));
                    record.equipmentChoice = cursor.getInt(cursor.getColumnIndex("equipment"));
                    record.odorChoice = cursor.getInt(cursor.getColumnIndex("odor"));
                    record.beesCount = cursor.getInt(cursor.getColumnIndex("frames_bees"));
                    record.broodCount = cursor.getInt(cursor.getColumnIndex("frames_brood"));
                    record.pollenCount = cursor.getInt(cursor.getColumnIndex("frames_pollen"));
                    record.honeyCount = cursor.getInt(cursor.getColumnIndex("frames_honey"));
                    record.beeActivity = cursor.getInt(cursor.getColumnIndex("activity_bee"));
                    record.flightsActivity = cursor.getInt(cursor.getColumnIndex("activity_flights"));
                    record.pollenActivity = cursor.getInt(cursor.getColumnIndex("activity_pollen"));
                    record.forageActivity = cursor.getInt(cursor.getColumnIndex("activity_foraging"));
                }
                // Closed whether or not a row was found, so the cursor is not leaked on the miss
                // path.
                cursor.close();
                inspection = record;
            }
            // A hive is preselected only for a positive id. The title is taken as passed and is
            // uppercased later for display.
            if ((Integer) inspectionData.get("hiveId") > 0) {
                hasHive = true;
                hiveId = (Integer) inspectionData.get("hiveId");
                hiveTitle = (String) inspectionData.get("hiveTitle");
            }
            // For example, an argument of 5 is kept, while 0 or a negative value becomes
            // DEFAULT_ID, that is 0.
            scheduledInspectionId = ((Integer) inspectionData.get("scheduledInspectionId") > 0)
                    ? (Integer) inspectionData.get("scheduledInspectionId")
                    : DEFAULT_ID;
        }
        // Current date and time in the default locale. A new inspection starts with this date in
        // its date field.
        calendar = Calendar.getInstance(Locale.getDefault());
        timeMillis = calendar.getTimeInMillis();
        setHasOptionsMenu(true);
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inspection, container, false);
        // Идентификатор последнего искомого элемента для сообщения об ошибке
        int id = R.id.fragment_inspection_button_save;
        MaterialButton saveButton = ViewBindings.findChildViewById(view,
                R.id.fragment_inspection_button_save);
        if (saveButton != null) {
            id = R.id.fragment_inspection_button_selectHive;
            MaterialButton selectHiveButton = ViewBindings.findChildViewById(view,
                    R.id.fragment_inspection_button_selectHive);
            if (selectHiveButton != null) {
                id = R.id.fragment_inspection_container_container;
                LinearLayout categoriesContainer = ViewBindings.findChildViewById(view,
                        R.id.fragment_inspection_container_container);
                if (categoriesContainer != null) {
                    id = R.id.fragment_inspection_input_comment;
                    TextInputEditText commentInput = ViewBindings.findChildViewById(view,
                            R.id.fragment_inspection_input_comment);
                    if (commentInput != null) {
                        id = R.id.fragment_inspection_input_date;
                        TextInputEditText dateInput = ViewBindings.findChildViewById(view,
                                R.id.fragment_inspection_input_date);
                        if (dateInput != null) {
                            id = R.id.fragment_inspection_inputLayout_comment;
                            TextInputLayout commentLayout = ViewBindings.findChildViewById(view,
                                    R.id.fragment_inspection_inputLayout_comment);
                            if (commentLayout != null) {
                                id = R.id.fragment_inspection_inputLayout_date;
                                TextInputLayout dateLayout = ViewBindings.findChildViewById(view,
                                        R.id.fragment_inspection_inputLayout_date);
                                if (dateLayout != null) {
                                    id = R.id.fragment_inspection_inputLayout_weight;
                                    TextInputLayout weightLayout = ViewBindings.findChildViewById(view,
                                            R.id.fragment_inspection_inputLayout_weight);
                                    if (weightLayout != null) {
                                        id = R.id.fragment_inspection_input_weight;
                                        TextInputEditText weightInput = ViewBindings.findChildViewById(view,
                                                R.id.fragment_inspection_input_weight);
                                        if (weightInput != null) {
                                            id = R.id.fragment_inspection_switch_seasonStart;
                                            MaterialCheckBox seasonStartBox = ViewBindings.findChildViewById(view,
                                                    R.id.fragment_inspection_switch_seasonStart);
                                            if (seasonStartBox != null) {
                                                id = R.id.fragment_inspection_text_hiveTitle;
                                                MaterialTextView hiveTitleText = ViewBindings.findChildViewById(view,
                                                        R.id.fragment_inspection_text_hiveTitle);
                                                if (hiveTitleText != null) {
                                                    id = R.id.fragment_inspection_textSave;
                                                    TextView saveText = ViewBindings.findChildViewById(view,
                                                            R.id.fragment_inspection_textSave);
                                                    if (saveText != null) {
                                                        id = R.id.fragment_inspection_text_selectedHive;
                                                        MaterialTextView selectedHiveText = ViewBindings.findChildViewById(view,
                                                                R.id.fragment_inspection_text_selectedHive);
                                                        if (selectedHiveText != null) {
                                                            id = R.id.subtitle_categories;
                                                            TextView categoriesSubtitle = ViewBindings.findChildViewById(view,
                                                                    R.id.subtitle_categories);
                                                            if (categoriesSubtitle != null) {
                                                                id = R.id.subtitle_categories_underLine;
                                                                View categoriesUnderline = ViewBindings.findChildViewById(view,
                                                                        R.id.subtitle_categories_underLine);
                                                                if (categoriesUnderline != null) {
                                                                    ScrollView root = (ScrollView) view;
                                                                    binding = new InspectionFragmentBinding(root, saveButton,
                                                                            selectHiveButton, categoriesContainer,
                                                                            commentInput, dateInput, commentLayout,
                                                                            dateLayout, weightLayout, weightInput,
                                                                            seasonStartBox, hiveTitleText, saveText,
                                                                            selectedHiveText, categoriesSubtitle,
                                                                            categoriesUnderline);
                                                                    return root;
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
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared once the view is torn down. onHiveSelected uses binding, so it must only run
        // while a view exists.
        binding = null;
    }
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A new inspection needs an open season, so the form is left unwired and only the dialog
        // is shown. Viewing a saved inspection skips this check.
        if (this.season == null && !isEditing) {
            ErrorSeasonDialogFragment dialogFragment = new ErrorSeasonDialogFragment(
                    false, false,
                    getString(R.string.dialog_title_error),
                    getString(R.string.dialog_button_goToSeason),
                    null,
                    getString(R.string.dialog_errorMessage_noOpenedSeason)
            );
            dialogFragment.show(getParentFragmentManager(), null);
            return;
        }
        // Default date for a new inspection. Edit mode overwrites it further down with the stored
        // date.
        binding.fragmentInspectionInputDate.setText(DateFormatter.formatDate(calendar.getTime()));
        // The date field, the hive button and the save button each get their own
        // InspectionClickListener, with a different code per view, and each listener holds this
        // fragment.
        binding.fragmentInspectionInputDate.setOnClickListener(new InspectionClickListener(this, 0));
        binding.fragmentInspectionButtonSelectHive.setOnClickListener(new InspectionClickListener(this, 1));
        binding.fragmentInspectionInputWeight.setFilters(new InputFilter[]{new DecimalInputFilter(6, 2) });
        // One full-width button per category, in resource order. Each click handler carries the
        // category text so it can tell which block was chosen.
        LinearLayout container = (LinearLayout) view.findViewById(R.id.fragment_inspection_container_container);
        for (String category : inspectionBlocks) {
            MaterialButton button = new MaterialButton(new ContextThemeWrapper(requireContext(), R.style.Fre));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(layoutParams);
            button.setText(category);
            button.setBackgroundTintList(requireContext().getColorStateList(R.color.inspection_category_button));
            button.setOnClickListener(new ActionClickListener(this, category));
            container.addView(button);
        }
        binding.fragmentInspectionButtonSave.setOnClickListener(new InspectionClickListener(this, 2));
        // Preselects the hive passed in the arguments, which pre-fills the record from that hive's
        // row. Opening from a scheduled inspection also locks the choice by disabling the select
        // button.
        if (hasHive) {
            onHiveSelected(hiveId, hiveTitle.toUpperCase());
            if (scheduledInspectionId > 0) {
                binding.fragmentInspectionButtonSelectHive.setEnabled(false);
            }
        }
        // Runs after any hive preselection, so the stored weight, date and comment shown here
        // replace the defaults set above. The save and hive-select controls are hidden and the
        // inputs disabled, leaving the form read-only.
        if (isEditing) {
            binding.fragmentInspectionInputDate.setEnabled(false);
            // The title is null when the inspection's hive row is gone (see the LEFT JOIN above).
            binding.fragmentInspectionTextHiveTitle.setText(inspection.hiveTitle == null ? "" : inspection.hiveTitle.toUpperCase());
            binding.fragmentInspectionTextHiveTitle.setVisibility(View.VISIBLE);
            binding.fragmentInspectionButtonSave.setVisibility(View.GONE);
            binding.fragmentInspectionButtonSelectHive.setVisibility(View.GONE);
            binding.fragmentInspectionTextSave.setVisibility(View.GONE);
            binding.fragmentInspectionInputWeight.setText(inspection.weight);
            binding.fragmentInspectionInputWeight.setEnabled(false);
            if (inspection.isNewSeason == 1) {
                binding.fragmentInspectionSwitchSeasonStart.setChecked(true);
            }
            binding.fragmentInspectionSwitchSeasonStart.setEnabled(false);
            // The stored date is a string from the database, unlike the Date from the calendar
            // used for a new inspection.
            binding.fragmentInspectionInputDate.setText(DateFormatter.formatDate(inspection.inspectionDate));
            binding.fragmentInspectionInputComment.setText(inspection.remarks);
            binding.fragmentInspectionInputComment.setEnabled(false);

        }
    }
    @Override
    public void onHiveSelected(int hiveId, String hiveTag) {
        // Переносим текущие показатели выбранной семьи в осмотр
        Cursor cursor = database.getReadableDatabase()
                .query("hives", new String[]{"strength", "temperament", "frames", "supers", "weight", "is_onweights"},
                "_id = ? ", new String[]{String.valueOf(hiveId)}, null, null, null);
        if (cursor.moveToFirst()) {
            inspection.hiveId = hiveId;
            inspection.temper = cursor.getInt(cursor.getColumnIndex("temperament"));
            inspection.strength = cursor.getInt(cursor.getColumnIndex("strength"));
            inspection.frames = cursor.getInt(cursor.getColumnIndex("frames"));
            inspection.supers = cursor.getInt(cursor.getColumnIndex("supers"));
            inspection.weight = cursor.getString(cursor.getColumnIndex("weight"));
        }
        cursor.close();
        binding.fragmentInspectionTextSelectedHive.setText(hiveTag);
        binding.fragmentInspectionTextSelectedHive.setVisibility(View.VISIBLE);
        binding.fragmentInspectionButtonSelectHive.setError(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This screen has no add action, so the shared add item is hidden instead of retitled.
        MenuItem menuItem = menu.findItem(R.id.top_menu_add);
        menuItem.setVisible(false);
    }

}
