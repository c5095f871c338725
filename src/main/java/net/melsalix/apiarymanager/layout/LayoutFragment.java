/*
 * Shows the hive layout of one season in one apiary and lets the user create it when none exists.
 * onCreate resolves the apiary and season ids, loads the layout and builds the operation list.
 * onViewCreated binds the views, wires the save button, chip group and two spinners, and only then
 * calls refreshLayoutView, which needs both steps done. With a null layout the rows-by-columns
 * form is shown; otherwise the grid is filled from layout_hive rows. The grid adapter is given
 * this fragment as its listener, so cell redraws come back through onCellToggled.
 */
package net.melsalix.apiarymanager.layout;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.melsalix.apiarymanager.R;

import apiary.storage.ApiaryDatabase;
import apiary.storage.ApiaryOption;
import apiary.storage.AppPreferences;
import apiary.storage.TextInputCheckUtil;
import apiary.storage.TextInputIntUtil;
import util.DateFormatter;

import app.season.LayoutSelectionListener;
import app.season.SeasonCell;
import app.season.SeasonFragmentArgs;
import app.season.SeasonGridAdapter;
import app.season.SeasonSlot;

public class LayoutFragment extends Fragment implements LayoutSelectionListener {
    public static final int NONE = 0;

    public TextInputEditText rowsInput;
    public TextInputEditText colsInput;
    public TextView xLabel;
    public HorizontalScrollView gridScroll;
    public RecyclerView gridView;
    public Button saveButton;
    public ConstraintLayout operationsContainer;
    public ChipGroup chipFilter;
    public Spinner firstSpinner;
    public Spinner secondSpinner;

    //Class Attributes
    public ApiaryDatabase dbHelper;
    public int seasonId;
    public int apiaryId;
    /**
     * Null while the season and apiary have no stored layout; refreshLayoutView uses this to
     * choose between the create form and the grid.
     */
    public SeasonSlot layoutInfo;
    public SeasonGridAdapter hiveAdapter;
    /**
     * Built-in operations from the string array come first, followed by the user's own from the
     * database.
     */
    public List<ApiaryOption> operations;

    /**
     * Switches the screen between two modes: the input form with its save button when there is no
     * layout, or the scrolling grid with the filter controls when there is one. Each call builds a
     * fresh adapter from the database.
     */
    public final void refreshLayoutView() {
        if (layoutInfo == null) {
            gridScroll.setVisibility(View.GONE);
            rowsInput.setVisibility(View.VISIBLE);
            xLabel.setVisibility(View.VISIBLE);
            colsInput.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            operationsContainer.setVisibility(View.GONE);
        } else {
            gridScroll.setVisibility(View.VISIBLE);
            rowsInput.setVisibility(View.GONE);
            xLabel.setVisibility(View.GONE);
            colsInput.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            operationsContainer.setVisibility(View.VISIBLE);

            // The span count is the same value as cols, so each grid row holds cols cells; a
            // numCols of 4 gives 5 columns.
            gridView.setLayoutManager(new GridLayoutManager(requireContext(), layoutInfo.numCols + 1));
            // Rows get the same plus one as columns, so numRows 2 and numCols 4 make a 3 by 5
            // grid.
            int rows = layoutInfo.numRows + 1;
            int cols = layoutInfo.numCols + 1;
            List<SeasonCell> seasonCells = new ArrayList<>();
            // Cells are matched on layout_id against layoutInfo.layoutId, and the cursor is closed
            // once every row is read.
            Cursor cursor = dbHelper.getReadableDatabase().query("layout_hive", new String[]{"_id", "hive_id", "position"}, "layout_id = ? ", new String[]{String.valueOf(layoutInfo.layoutId)}, null, null, null);
            // An empty result skips the loop and the adapter receives an empty cell list.
            if (cursor.moveToFirst()) {
                do {
                    int cellId = cursor.getInt(cursor.getColumnIndex("_id"));
                    int hiveId = cursor.getInt(cursor.getColumnIndex("hive_id"));
                    int position = cursor.getInt(cursor.getColumnIndex("position"));
                    seasonCells.add(new SeasonCell(cellId, hiveId, position));
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Passing this makes onCellToggled the adapter's click listener, used below to redraw
            // cells.
            hiveAdapter = new SeasonGridAdapter(rows, cols, seasonCells, this, new ArrayList<>());
            gridView.setAdapter(hiveAdapter);
        }
    }

    //Overrides
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers come from getInstance; the apiary id defaults to -1 when none has been
        // stored.
        dbHelper = ApiaryDatabase.getInstance(requireContext());
        AppPreferences preferences = AppPreferences.getInstance(requireContext());
        apiaryId = preferences.prefs.getInt("currentApiaryId", -1);
        Bundle arguments = getArguments();
        if (arguments != null) {
            HashMap<String, Integer> args = new HashMap<>();
            // The class loader is set before any value is read from the bundle.
            arguments.setClassLoader(SeasonFragmentArgs.class.getClassLoader());
            // A missing key gives 0, which the fallback below replaces with the active season;
            // with no arguments at all, seasonId keeps its default of 0.
            args.put("seasonId", arguments.containsKey("seasonId") ? arguments.getInt("seasonId") : 0);
            seasonId = args.get("seasonId");
        }
        // Without a season argument (drawer) the layout of the active season is shown.
        if (seasonId <= 0) seasonId = preferences.prefs.getInt("activeSeasonId", 0);
        layoutInfo = dbHelper.getLayout(seasonId, apiaryId);
        String[] ops = getResources().getStringArray(R.array.operations);
        List<ApiaryOption> operationList = new ArrayList<>();
        //Built-in operations get the ids 0, -1, -2, ...
        for (int i = 0, optionId = 0; i < ops.length; i++, optionId--) {
            operationList.add(new ApiaryOption(optionId, ops[i]));
        }
        // User operations are appended after the built-ins, so the spinner lists the built-ins
        // first.
        operationList.addAll(dbHelper.listUserOperations());
        operations = operationList;
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Hides the add action while this screen is shown.
        menu.findItem(R.id.top_menu_add).setVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.season_layout_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // Resize mode lets the window shrink when the keyboard opens, keeping the rows and columns
        // inputs reachable.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        chipFilter = view.findViewById(R.id.fragment_seasonLayout_chipGrpFilter);
        operationsContainer = view.findViewById(R.id.fragment_seasonLayout_operationsContainer);
        rowsInput = view.findViewById(R.id.fragment_seasonLayout_input_rows);
        colsInput = view.findViewById(R.id.fragment_seasonLayout_input_cols);
        xLabel = view.findViewById(R.id.fragment_seasonLayout_txt_x);
        gridScroll = view.findViewById(R.id.fragment_seasonLayout_container);
        gridView = view.findViewById(R.id.fragment_seasonLayout_layout);
        saveButton = view.findViewById(R.id.fragment_seasonLayout_btn_save);
        saveButton.setOnClickListener(v -> {
            // Rows are checked before columns, and the handler returns at the first empty field,
            // so only one error shows at a time.
            if (TextInputCheckUtil.isEmpty(rowsInput)) {
                rowsInput.setError("");
                return;
            } else if (TextInputCheckUtil.isEmpty(colsInput)) {
                colsInput.setError("");
                return;
            }
            int rows = TextInputIntUtil.getInt(rowsInput);
            int cols = TextInputIntUtil.getInt(colsInput);
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("season_id", seasonId);
            values.put("apiary_id", apiaryId);
            values.put("rows", rows);
            values.put("cols", cols);
            long insertResult;
            try {
                // insertOrThrow raises the database error instead of returning -1, which lets the
                // catch read its message.
                insertResult = writableDatabase.insertOrThrow("layouts", null, values);
            } catch (Exception e) {
                //A layout for this season and apiary already exists
                insertResult = e.getMessage() != null && e.getMessage().contains("UNIQUE") ? -2 : -1;
            }
            // A positive id reloads the layout and switches to the grid, -2 reports a duplicate,
            // and -1 reports a save error.
            if (insertResult > 0) {
                // The layout is reloaded through getLayout rather than built from the returned row
                // id.
                layoutInfo = dbHelper.getLayout(seasonId, apiaryId);
                refreshLayoutView();
            } else {
                if (insertResult == -1) {
                    DateFormatter.showMessage(view, getResources().getString(R.string.fragment_layout_snack_errorSaving));
                } else if (insertResult == -2) {
                    DateFormatter.showMessage(view, getResources().getString(R.string.fragment_layout_snack_layoutExists));
                }
            }
        });

        //Disable the edit layout button if season isn't the active one (0: the apiary has none).
        if (seasonId <= 0 || dbHelper.getActiveSeasonId(apiaryId) != seasonId) saveButton.setEnabled(false);

        //Update the filters and second spinner
        secondSpinner = view.findViewById(R.id.fragment_seasonLayout_spinnerSecond);
        firstSpinner = view.findViewById(R.id.fragment_seasonLayout_spinnerFirst);
        // Fills the first spinner for the chip checked at start, before the change listener is
        // attached.
        updateSpinnerForChip(chipFilter.getCheckedChipId());
        chipFilter.setOnCheckedChangeListener((group, checkedId) -> updateSpinnerForChip(checkedId));
        firstSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull AdapterView<?> parent, View view, int position, long id) {
                // With the operations chip checked, choosing a first-spinner item resets the
                // second spinner to an empty list.
                int checkedChip = chipFilter.getCheckedChipId();
                if (checkedChip != R.id.chipDates && checkedChip == R.id.chipOperations) {
                    setSpinnerAdapter(secondSpinner, new ArrayList<>());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Unused
            }
        });
        secondSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull AdapterView<?> parent, View view, int position, long id) {
                // Both chip branches end with selectedCells set to null, and any other chip leaves
                // the empty list, so the sync block runs only for a non-empty list.
                int checkedChip = chipFilter.getCheckedChipId();
                List<Integer> selectedCells = new ArrayList<>();
                if (checkedChip == R.id.chipDates) {
                    firstSpinner.getSelectedItem().toString();
                    selectedCells = null;
                } else if (checkedChip == R.id.chipOperations) {
                    parent.getSelectedItem().toString();
                    selectedCells = null;
                }
                if (selectedCells != null && selectedCells.size() > 0) {
                    //Search to deselect
                    for (Integer i : hiveAdapter.selectedPositions) {
                        if (!selectedCells.contains(i)) {
                            hiveAdapter.clickListener.onCellToggled(i, 1, "deSelect");
                        }
                    }
                    //Search to select
                    for (Integer i : selectedCells) {
                        if (!hiveAdapter.selectedPositions.contains(i)) {
                            hiveAdapter.clickListener.onCellToggled(i, 1, "select");
                        }
                    }

                    // The set is replaced only after both loops, so they compare against the old
                    // selection.
                    hiveAdapter.selectedPositions.clear();
                    hiveAdapter.selectedPositions.addAll(selectedCells);

                    for (Integer i : selectedCells) {

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Unused
            }
        });
        refreshLayoutView();
    }

    @Override
    public void onCellToggled(int position, int count, String payload) {
        // redraws the cells with the "select" or "deSelect" payload
        hiveAdapter.notifyItemRangeChanged(position, count, payload);
    }

    /**
     * The dates chip gives an empty list, and the operations chip gives the operations list. Any
     * other id, such as none checked, leaves the spinner as it was.
     */
    public final void updateSpinnerForChip(int checkedId) {
        if (checkedId == R.id.chipDates) {
            setSpinnerAdapter(firstSpinner, new ArrayList<>());
        } else if (checkedId == R.id.chipOperations) {
            setSpinnerAdapter(firstSpinner, operations);
        }
    }

    /**
     * The same item layout serves both the closed spinner and its dropdown, and ArrayAdapter shows
     * each ApiaryOption through toString.
     */
    public final void setSpinnerAdapter(Spinner spinner, List<ApiaryOption> items) {
        ArrayAdapter<ApiaryOption> adapter = new ArrayAdapter<>(requireContext(), R.layout.spinner_dropdown_item, items);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
