/*
 * Drives a form for adding a new hive or editing a stored one. onCreate decides the mode from the
 * optional "hiveId" argument. A nonzero id whose row exists in the "hives" table loads that row
 * into a HiveItem and sets the editing flags; otherwise a blank HiveItem is used. onCreate also
 * collects the titles of the current apiary's hives and seeds the calendar. onCreateView resolves
 * every required view into a HiveInfoBinding and sets the action bar title. onViewCreated then
 * wires the listeners and spinners and, when editing, fills the form from the hive. The fields are
 * public and the listeners receive this fragment, so they share its state.
 */
package net.melsalix.apiarymanager.hive;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import apiary.storage.ActionBarHost;
import apiary.storage.ActionClickListener;
import apiary.storage.ApiaryDatabase;
import apiary.storage.AppPreferences;
import apiary.storage.DecimalInputFilter;
import apiary.storage.DuplicateWarningHelper;
import app.hive.ui.HiveActionListener;
import app.hive.ui.HiveInfoFragmentArgs;
import app.hive.ui.HiveItem;
import app.hive.ui.InputClearingListener;
import app.hive.ui.InputVisibilityListener;

import util.DateFormatter;

import databinding.HiveInfoBinding;

import net.melsalix.apiarymanager.MainActivity;
import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.SpinnerTextView;

public class HiveInfoFragment extends Fragment {

    /**
     * Starting value for both seek bar progress fields. A queenYear equal to this value is shown
     * as an empty field.
     */
    public static final int defaultValue = 0;

    /**
     * Holds the host activity after onCreate casts it to MainActivity; onCreateView casts it back
     * to reach the support action bar.
     */
    public ActionBarHost activity;
    /**
     * Supplies the stored "currentApiaryId" that picks which hive titles are loaded.
     */
    public AppPreferences preferences;
    /**
     * Shared database helper, used for the single-hive query and the apiary title query in
     * onCreate.
     */
    public ApiaryDatabase dbHelper;
    public DuplicateWarningHelper resultMessages;
    /**
     * Either the loaded row or a blank HiveItem for a new hive. It stays null when the fragment
     * has no arguments at all; isEditing is then false, so code guarded by isEditing never reads
     * it.
     */
    public HiveItem hive;
    /**
     * Valid only between onCreateView and onDestroyView, which sets it back to null.
     */
    public HiveInfoBinding binding;
    /**
     * Current strength value. It starts at defaultValue, is copied from the hive when editing, and
     * is overwritten by every change of the strength seek bar.
     */
    public int strengthProgress;
    /**
     * Current temperament value, kept the same way as strengthProgress but fed by the temper seek
     * bar.
     */
    public int temperProgress;
    /**
     * Titles of all hives in the current apiary, sorted ascending by SQL. The list is empty when
     * the stored apiary id does not pass apiaryExists.
     */
    public List<String> apiaryHiveTitles;
    public List<String> titleList;
    /**
     * True only when a nonzero hiveId matched a row. It decides the action bar title, the
     * prefilled fields, the save button text and whether the multi-save checkbox is hidden.
     */
    public boolean isEditing;
    /**
     * Set together with isEditing in onCreate and always holds the same value at that point.
     */
    public boolean hasSavedHive;
    /**
     * Either "none" (compared case-insensitively) or a string that Color.parseColor accepts. It is
     * set to "none" for a new hive and taken from the hive when editing.
     */
    public String markColor;
    /**
     * Starts at the current time in the default locale; when editing, it is moved to the stored
     * install date if that date converts to a positive millisecond value.
     */
    public Calendar calendar;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run first so the Fragment base class restores its own state before any field is set
        // up.
        super.onCreate(savedInstanceState);

        // Throws ClassCastException if the fragment is hosted by any activity other than
        // MainActivity.
        activity = (MainActivity) requireActivity();
        preferences = AppPreferences.getInstance(requireContext());
        dbHelper = ApiaryDatabase.getInstance(requireContext());
        // Built once with the localized "already in the list" text, ready for whatever object is
        // handed this fragment.
        resultMessages = new DuplicateWarningHelper(requireContext(), getString(R.string.already_in_the_list));
        // Both progress values start at zero, so a new hive saved without touching the seek bars
        // keeps zero.
        strengthProgress = defaultValue;
        temperProgress = defaultValue;
        titleList = new ArrayList<>();
        // Without arguments none of the mode fields below are assigned, leaving hive and markColor
        // null and both flags false.
        Bundle args = getArguments();
        if (args != null) {
            HashMap<String, Object> argsMap = new HashMap<>();
            // The class loader is set before any value is read from the bundle.
            args.setClassLoader(HiveInfoFragmentArgs.class.getClassLoader());
            // A missing key is treated as 0, the same as an explicit 0: both open the form for a
            // new hive.
            argsMap.put("hiveId", args.containsKey("hiveId") ? args.getInt("hiveId") : 0);
            if ((Integer) argsMap.get("hiveId") == 0) {
                hive = new HiveItem();
                isEditing = false;
                hasSavedHive = false;
                markColor = "none";
            } else {
                int hiveId = (Integer) argsMap.get("hiveId");
                // The id is passed as a bound selection argument rather than joined into the SQL
                // text. Only the first matching row is read below.
                Cursor cursor = dbHelper.getReadableDatabase()
                        .query("hives",
                               new String[]{"_id", "title", "apiary_id", "type_id", "supers", "frames", "purpose_id",
                                       "date_added", "strength", "temperament", "is_onweights", "weight", "hive_comment",
                                       "colony_comment", "queen_comment", "queen_title", "queen_year", "origin_id", "race_id",
                                       "hatched_date", "installed_date", "state_id", "is_clipped", "is_marked", "mark_color",
                                       "is_active"},
                               "_id = ? ",
                               new String[]{String.valueOf(hiveId)},
                               null, null, null);
                // The arguments follow HiveItem's constructor order, not the order of the
                // projection; for example temperament is passed before strength here. Any
                // reordering must match that constructor. Each column name used here appears in
                // the projection, so getColumnIndex finds every one.
                HiveItem item = cursor.moveToFirst()
                        ? new HiveItem(cursor.getInt(cursor.getColumnIndex("_id")),
                                       cursor.getInt(cursor.getColumnIndex("apiary_id")),
                                       cursor.getInt(cursor.getColumnIndex("type_id")),
                                       cursor.getInt(cursor.getColumnIndex("supers")),
                                       cursor.getInt(cursor.getColumnIndex("frames")),
                                       cursor.getInt(cursor.getColumnIndex("temperament")),
                                       cursor.getInt(cursor.getColumnIndex("strength")),
                                       cursor.getInt(cursor.getColumnIndex("is_active")),
                                       cursor.getInt(cursor.getColumnIndex("origin_id")),
                                       cursor.getInt(cursor.getColumnIndex("race_id")),
                                       cursor.getInt(cursor.getColumnIndex("state_id")),
                                       cursor.getInt(cursor.getColumnIndex("is_onweights")),
                                       cursor.getInt(cursor.getColumnIndex("is_marked")),
                                       cursor.getInt(cursor.getColumnIndex("is_clipped")),
                                       cursor.getString(cursor.getColumnIndex("hive_comment")),
                                       cursor.getString(cursor.getColumnIndex("colony_comment")),
                                       cursor.getString(cursor.getColumnIndex("queen_comment")),
                                       cursor.getString(cursor.getColumnIndex("title")),
                                       cursor.getString(cursor.getColumnIndex("weight")),
                                       cursor.getInt(cursor.getColumnIndex("queen_year")),
                                       cursor.getString(cursor.getColumnIndex("installed_date")),
                                       cursor.getString(cursor.getColumnIndex("mark_color")))
                        : null;
                // The cursor is closed before the null check so it is released on both outcomes.
                cursor.close();
                hive = item;
                isEditing = true;
                hasSavedHive = true;
                // An id whose row is gone (the hive was deleted) opens the form for a new hive.
                if (item == null) {
                    hive = new HiveItem();
                    isEditing = false;
                    hasSavedHive = false;
                    markColor = "none";
                }
            }
        }
        // Yields -1 when the preference was never written; apiaryExists decides whether that id
        // leads to a query.
        int apiaryId = preferences.prefs.getInt("currentApiaryId", -1);
        ArrayList<String> titles = new ArrayList<>();
        // The title query runs only when apiaryExists accepts the id; otherwise apiaryHiveTitles
        // ends up as an empty list, never null.
        if (dbHelper.apiaryExists(apiaryId)) {
            Cursor cursor = dbHelper.getReadableDatabase()
                    .query("hives", new String[]{"title"}, "apiary_id = ? ", new String[]{String.valueOf(apiaryId)},
                           null, null, "title ASC ");
            // moveToFirst returns false for an empty result, which skips the loop and keeps the
            // list empty. For titles "B" and "A" the list becomes [A, B] because of the ORDER BY.
            if (cursor.moveToFirst()) {
                do {
                    titles.add(cursor.getString(cursor.getColumnIndex("title")));
                } while (cursor.moveToNext());
            }
            // Closed whether or not any rows were read.
            cursor.close();
        }
        apiaryHiveTitles = titles;
        // Always created, even for a new hive, so later code can rely on a non-null calendar.
        calendar = Calendar.getInstance(Locale.getDefault());
        // An edited hive keeps its stored install date unless a new one is picked.
        if (isEditing && DateFormatter.toMillis(hive.installedDate) > 0) {
            // The date string is converted twice: once for the check above and once for this
            // setter.
            calendar.setTimeInMillis(DateFormatter.toMillis(hive.installedDate));
        }
        // Without this call the framework does not route onCreateOptionsMenu to this fragment, and
        // the add item below would stay visible.
        setHasOptionsMenu(true);
    }


    /**
     * Inflates the layout without attaching it, then looks up each required view in a fixed
     * sequence. Before each lookup, missingId is set to the id being searched. A null result
     * breaks out of the labelled block with missingId still naming that view, and the code after
     * the block throws for it. When every lookup succeeds, the views are packed into a
     * HiveInfoBinding, the action bar title is set and the root view is returned.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hive_info, container, false);
        // Declared outside the labelled block so the code after the block can still read the id
        // that failed.
        int missingId;
        // Every view of the layout is required; the first one not found is reported below
        missingViews:
        {
            missingId = R.id.fragment_hiveInfo_btn_save;
            // ViewBindings.findChildViewById searches the children of the inflated root and
            // returns null when the id is not found.
            MaterialButton saveButton = ViewBindings.findChildViewById(view, missingId);
            if (saveButton == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_button_color;
            MaterialButton colorButton = ViewBindings.findChildViewById(view, missingId);
            if (colorButton == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_checkBox_onScales;
            MaterialCheckBox onScalesCheckBox = ViewBindings.findChildViewById(view, missingId);
            if (onScalesCheckBox == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_checkBox_queenIsClipped;
            MaterialCheckBox queenIsClippedCheckBox = ViewBindings.findChildViewById(view, missingId);
            if (queenIsClippedCheckBox == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_checkBox_queenIsMarked;
            MaterialCheckBox queenIsMarkedCheckBox = ViewBindings.findChildViewById(view, missingId);
            if (queenIsMarkedCheckBox == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_checkBox_saveMulti;
            MaterialCheckBox saveMultiCheckBox = ViewBindings.findChildViewById(view, missingId);
            if (saveMultiCheckBox == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_input_colonyComment;
            TextInputEditText colonyCommentInput = ViewBindings.findChildViewById(view, missingId);
            if (colonyCommentInput == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_input_frames;
            TextInputEditText framesInput = ViewBindings.findChildViewById(view, missingId);
            if (framesInput == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_input_hiveDescription;
            TextInputEditText hiveDescriptionInput = ViewBindings.findChildViewById(view, missingId);
            if (hiveDescriptionInput == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_input_hiveTitles;
            TextInputEditText hiveTitlesInput = ViewBindings.findChildViewById(view, missingId);
            if (hiveTitlesInput == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_inputLayout_colonyComment;
            TextInputLayout colonyCommentLayout = ViewBindings.findChildViewById(view, missingId);
            if (colonyCommentLayout == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_inputLayout_frames;
            TextInputLayout framesLayout = ViewBindings.findChildViewById(view, missingId);
            if (framesLayout == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_inputLayout_hiveDescription;
            TextInputLayout hiveDescriptionLayout = ViewBindings.findChildViewById(view, missingId);
            if (hiveDescriptionLayout == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_inputLayout_hiveTitles;
            TextInputLayout hiveTitlesLayout = ViewBindings.findChildViewById(view, missingId);
            if (hiveTitlesLayout == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_inputLayout_queenBirthYear;
            TextInputLayout queenBirthYearLayout = ViewBindings.findChildViewById(view, missingId);
            if (queenBirthYearLayout == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_inputLayout_queenComment;
            TextInputLayout queenCommentLayout = ViewBindings.findChildViewById(view, missingId);
            if (queenCommentLayout == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_inputLayout_queenInstallDate;
            TextInputLayout queenInstallDateLayout = ViewBindings.findChildViewById(view, missingId);
            if (queenInstallDateLayout == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_inputLayout_supers;
            TextInputLayout supersLayout = ViewBindings.findChildViewById(view, missingId);
            if (supersLayout == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_inputLayout_title;
            TextInputLayout titleLayout = ViewBindings.findChildViewById(view, missingId);
            if (titleLayout == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_inputLayout_weight;
            TextInputLayout weightLayout = ViewBindings.findChildViewById(view, missingId);
            if (weightLayout == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_input_queenBirthYear;
            TextInputEditText queenBirthYearInput = ViewBindings.findChildViewById(view, missingId);
            if (queenBirthYearInput == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_input_queenComment;
            TextInputEditText queenCommentInput = ViewBindings.findChildViewById(view, missingId);
            if (queenCommentInput == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_input_queenInstallDate;
            TextInputEditText queenInstallDateInput = ViewBindings.findChildViewById(view, missingId);
            if (queenInstallDateInput == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_input_supers;
            TextInputEditText supersInput = ViewBindings.findChildViewById(view, missingId);
            if (supersInput == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_input_title;
            TextInputEditText titleInput = ViewBindings.findChildViewById(view, missingId);
            if (titleInput == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_input_weight;
            TextInputEditText weightInput = ViewBindings.findChildViewById(view, missingId);
            if (weightInput == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_markColor;
            View markColorView = ViewBindings.findChildViewById(view, missingId);
            if (markColorView == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_title_strength;
            MaterialTextView strengthTitle = ViewBindings.findChildViewById(view, missingId);
            if (strengthTitle == null) {
                break missingViews;
            }
            missingId = R.id.fragment_hiveInfo_txt_temperament;
            MaterialTextView temperamentText = ViewBindings.findChildViewById(view, missingId);
            if (temperamentText == null) {
                break missingViews;
            }
            missingId = R.id.hiveInfo_inputLayout_origin;
            TextInputLayout originLayout = ViewBindings.findChildViewById(view, missingId);
            if (originLayout == null) {
                break missingViews;
            }
            missingId = R.id.hiveInfo_inputLayout_race;
            TextInputLayout raceLayout = ViewBindings.findChildViewById(view, missingId);
            if (raceLayout == null) {
                break missingViews;
            }
            missingId = R.id.hiveInfo_inputLayout_state;
            TextInputLayout stateLayout = ViewBindings.findChildViewById(view, missingId);
            if (stateLayout == null) {
                break missingViews;
            }
            missingId = R.id.hiveInfo_inputLayout_type;
            TextInputLayout typeLayout = ViewBindings.findChildViewById(view, missingId);
            if (typeLayout == null) {
                break missingViews;
            }
            missingId = R.id.hiveInfo_input_origin;
            SpinnerTextView originInput = ViewBindings.findChildViewById(view, missingId);
            if (originInput == null) {
                break missingViews;
            }
            missingId = R.id.hiveInfo_input_race;
            SpinnerTextView raceInput = ViewBindings.findChildViewById(view, missingId);
            if (raceInput == null) {
                break missingViews;
            }
            missingId = R.id.hiveInfo_input_state;
            SpinnerTextView stateInput = ViewBindings.findChildViewById(view, missingId);
            if (stateInput == null) {
                break missingViews;
            }
            missingId = R.id.hiveInfo_input_type;
            SpinnerTextView typeInput = ViewBindings.findChildViewById(view, missingId);
            if (typeInput == null) {
                break missingViews;
            }
            missingId = R.id.hiveInfo_seekBar_strength;
            SeekBar strengthSeekBar = ViewBindings.findChildViewById(view, missingId);
            if (strengthSeekBar == null) {
                break missingViews;
            }
            missingId = R.id.hiveInfo_seekBar_temper;
            SeekBar temperSeekBar = ViewBindings.findChildViewById(view, missingId);
            if (temperSeekBar == null) {
                break missingViews;
            }
            missingId = R.id.seekBarStrength_titles;
            LinearLayout strengthTitles = ViewBindings.findChildViewById(view, missingId);
            if (strengthTitles == null) {
                break missingViews;
            }
            missingId = R.id.seekBarTemper_titles;
            LinearLayout temperTitles = ViewBindings.findChildViewById(view, missingId);
            if (temperTitles == null) {
                break missingViews;
            }
            missingId = R.id.subtitle_colony;
            TextView colonySubtitle = ViewBindings.findChildViewById(view, missingId);
            if (colonySubtitle == null) {
                break missingViews;
            }
            missingId = R.id.subtitle_colony_underLine;
            View colonyUnderline = ViewBindings.findChildViewById(view, missingId);
            if (colonyUnderline == null) {
                break missingViews;
            }
            missingId = R.id.subtitle_queen;
            TextView queenSubtitle = ViewBindings.findChildViewById(view, missingId);
            if (queenSubtitle == null) {
                break missingViews;
            }
            missingId = R.id.subtitle_queen_underLine;
            View queenUnderline = ViewBindings.findChildViewById(view, missingId);
            if (queenUnderline == null) {
                break missingViews;
            }
            // The root must be a ScrollView or this cast throws ClassCastException. The argument
            // order has to match the HiveInfoBinding constructor exactly.
            binding = new HiveInfoBinding((ScrollView) view, saveButton,
                                          colorButton, onScalesCheckBox, queenIsClippedCheckBox, queenIsMarkedCheckBox,
                                          saveMultiCheckBox, colonyCommentInput,
                                          framesInput, hiveDescriptionInput, hiveTitlesInput, colonyCommentLayout,
                                          framesLayout, hiveDescriptionLayout, hiveTitlesLayout, queenBirthYearLayout,
                                          queenCommentLayout, queenInstallDateLayout, supersLayout, titleLayout,
                                          weightLayout, queenBirthYearInput, queenCommentInput, queenInstallDateInput,
                                          supersInput, titleInput, weightInput, markColorView, strengthTitle,
                                          temperamentText, originLayout, raceLayout, stateLayout, typeLayout,
                                          originInput, raceInput, stateInput, typeInput, strengthSeekBar,
                                          temperSeekBar, strengthTitles, temperTitles, colonySubtitle,
                                          colonyUnderline, queenSubtitle, queenUnderline);
            // When editing, the title is the "hive" string followed by ": " and the hive title,
            // e.g. a title of "A1" gives "<hive>: A1". A new hive shows only the "hive" string.
            if (isEditing) {
                ((MainActivity) activity).getSupportActionBar().setTitle(getString(R.string.hive) +
                                                                         ": " +
                                                                         hive.title);
            } else {
                ((MainActivity) activity).getSupportActionBar().setTitle(getString(R.string.hive));
            }
            // Returning here skips the throw below; that throw is reached only through a break.
            return binding.rootView;
        }
        // Converts the numeric id into its resource name so the exception message identifies the
        // missing view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    /**
     * Runs after onCreateView, so binding is set here. It first wires every input: filters, click
     * and check listeners, seek bar listeners and the spinner items. When editing, it then copies
     * the hive into the form. The listeners are attached before the prefill, so the programmatic
     * setProgress calls also pass through them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // With ADJUST_RESIZE the window shrinks when the keyboard opens, so the scrolling root can
        // still bring the lower fields into view.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The hive-titles layout, not the single-title layout. The
        // saveMulti checkbox below shows or hides it.
        TextInputLayout hiveTitlesLayout = view.findViewById(R.id.fragment_hiveInfo_inputLayout_hiveTitles);
        // Handed to InputClearingListener so the on-scales checkbox can act on the weight field's
        // layout.
        TextInputLayout weightLayout = view.findViewById(R.id.fragment_hiveInfo_inputLayout_weight);
        // Each of the three callbacks of this watcher has an empty body.
        binding.fragmentHiveInfoInputTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}


            @Override
            public void afterTextChanged(Editable s) {}
        });
        // Restricts what can be typed into the weight field; DecimalInputFilter gets 5 and 2 as
        // its arguments.
        binding.fragmentHiveInfoInputWeight.setFilters(new InputFilter[]{new DecimalInputFilter(5, 2)});
        // The install-date field and the colour button (below) both use HiveActionListener with
        // this fragment; the second argument tells the two apart.
        binding.fragmentHiveInfoInputQueenInstallDate.setOnClickListener(new HiveActionListener(this, 0));
        binding.fragmentHiveInfoCheckBoxOnScales.setOnCheckedChangeListener(new InputClearingListener(this, weightLayout));
        // Only the titles layout is passed in, so this checkbox acts on that layout alone.
        binding.fragmentHiveInfoCheckBoxSaveMulti.setOnCheckedChangeListener(new InputVisibilityListener(hiveTitlesLayout));
        binding.fragmentHiveInfoButtonColor.setOnClickListener(new HiveActionListener(this, 1));

        // The fromUser flag is ignored, so a setProgress call from code updates strengthProgress
        // just as a drag does.
        binding.hiveInfoSeekBarStrength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                strengthProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // Mirrors the strength listener: every temper change, from the user or from code, is
        // stored in temperProgress.
        binding.hiveInfoSeekBarTemper.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                temperProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // DateFormatter.toOptions turns each string array into the item list for its spinner.
        binding.hiveInfoInputType.setSpinnerParams(DateFormatter.toOptions(getResources().getStringArray(R.array.hiveTypes)),
                                                   getString(R.string.fragment_hiveInfo_formTitle_type),
                                                   false);
        // Each spinner gets its item list, its dialog title and the same false flag.
        binding.hiveInfoInputOrigin.setSpinnerParams(DateFormatter.toOptions(getResources().getStringArray(R.array.queenOrigins)),
                                                     getString(R.string.fragment_hiveInfo_queenOrigin),
                                                     false);
        binding.hiveInfoInputRace.setSpinnerParams(DateFormatter.toOptions(getResources().getStringArray(R.array.queenRaces)),
                                                   getString(R.string.fragment_hiveInfo_queenRace),
                                                   false);
        binding.hiveInfoInputState.setSpinnerParams(DateFormatter.toOptions(getResources().getStringArray(R.array.queenStates)),
                                                    getString(R.string.fragment_hiveInfo_queenState),
                                                    false);
        // The save listener receives this fragment and the root view, so it can read the public
        // fields and the form views.
        binding.fragmentHiveInfoBtnSave.setOnClickListener(new ActionClickListener(this, view));
        // Prefilling runs only for a loaded hive; a new hive keeps the layout defaults and the
        // multi-save checkbox.
        if (isEditing) {
            binding.fragmentHiveInfoInputTitle.setText(hive.title);
            // The four spinners are restored from the ids stored in the row, one id per spinner.
            binding.hiveInfoInputType.setSelection(hive.typeId);
            binding.hiveInfoInputOrigin.setSelection(hive.originId);
            binding.hiveInfoInputRace.setSelection(hive.raceId);
            binding.hiveInfoInputState.setSelection(hive.stateId);
            markColor = hive.markColor;
            // An unmarked queen keeps "none" (the picker opens at white for it), and the colour
            // view's background is left as the layout sets it.
            if (markColor == null) {
                markColor = "none";
            } else if (!markColor.toLowerCase().equals("none")) {
                // Color.parseColor throws IllegalArgumentException for strings it does not
                // recognize, so a stored colour must be in a form it accepts, e.g. "#FF0000" makes
                // the view red.
                binding.fragmentHiveInfoMarkColor.setBackgroundColor(Color.parseColor(markColor));
            }
            // Integer counts are shown as plain text, e.g. 10 frames gives "10".
            binding.fragmentHiveInfoInputFrames.setText(String.valueOf(hive.frames));
            binding.fragmentHiveInfoInputSupers.setText(String.valueOf(hive.supers));
            // The weight field is made visible and filled only when isOnWeights is 1; any other
            // value leaves the checkbox and the field as the layout sets them.
            if (hive.isOnWeights == 1) {
                binding.fragmentHiveInfoCheckBoxOnScales.setChecked(true);
                binding.fragmentHiveInfoInputWeight.setVisibility(View.VISIBLE);
                binding.fragmentHiveInfoInputWeight.setText(hive.weight);
            }
            binding.fragmentHiveInfoInputHiveDescription.setText(hive.hiveComment);
            binding.fragmentHiveInfoInputQueenComment.setText(hive.queenComment);
            binding.fragmentHiveInfoInputColonyComment.setText(hive.colonyComment);
            // The fields are set directly as well as through setProgress, so they hold the stored
            // values even if setProgress fires no change callback.
            strengthProgress = hive.strength;
            temperProgress = hive.temperament;
            binding.hiveInfoSeekBarStrength.setProgress(strengthProgress);
            binding.hiveInfoSeekBarTemper.setProgress(temperProgress);
            // A queenYear equal to defaultValue (0) shows an empty field instead of "0".
            binding.fragmentHiveInfoInputQueenBirthYear.setText(hive.queenYear == defaultValue ? "" : String.valueOf(hive.queenYear));
            // The stored install date string is reformatted by DateFormatter.formatDate before it
            // is shown.
            binding.fragmentHiveInfoInputQueenInstallDate.setText(DateFormatter.formatDate(hive.installedDate));
            // Only a stored value of exactly 1 checks these boxes; the layout default stands
            // otherwise.
            if (hive.isMarked == 1) {
                binding.fragmentHiveInfoCheckBoxQueenIsMarked.setChecked(true);
            }
            if (hive.isClipped == 1) {
                binding.fragmentHiveInfoCheckBoxQueenIsClipped.setChecked(true);
            }
            // In edit mode the button reads "update", and hiding the multi-save checkbox means an
            // edit can only save this one hive.
            binding.fragmentHiveInfoBtnSave.setText(getResources().getString(R.string.button_update));
            binding.fragmentHiveInfoCheckBoxSaveMulti.setVisibility(View.GONE);
        }

    }


    /**
     * Inflates nothing itself; it only hides top_menu_add in the menu it is given. findItem must
     * find that item, or the call on its result throws.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu,
                                    @NonNull MenuInflater inflater) {
        menu.findItem(R.id.top_menu_add).setVisible(false);
    }


    /**
     * Clearing binding after the base call drops the references to the destroyed view tree.
     * Nothing may use binding until the next onCreateView sets it again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


}
