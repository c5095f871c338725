/*
 * Abstract base for a form that schedules work for chosen hives over a date range inside the
 * active season. onCreate gathers the database, preferences, active season and two calendars.
 * onCreateView inflates the layout and binds its nineteen child views by hand into one binding
 * object, failing at once if any view is absent. onViewCreated either reports that no season is
 * open or attaches ScheduleClickListener instances that act on this fragment's public fields, then
 * runs the onSetupViews and onInitViews hooks. Subclasses supply saveRecords, and hive choices
 * arrive through the HiveSelectListener callbacks into selectedHives.
 */
package apiary.storage;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.dialogs.HiveSelectListener;
import app.seasons.Season;
import databinding.FragmentScheduleTaskBinding;
import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.SpinnerTextView;
import androidx.viewbinding.ViewBindings;

public abstract class BaseScheduleFragment extends Fragment implements HiveSelectListener {
  public static final int DEFAULT_ID = 0x0;

  /**
   * Assigned only when onCreateView finds every view; onViewCreated and ScheduleClickListener
   * dereference it, so it must not be used before onCreateView has returned.
   */
  public FragmentScheduleTaskBinding binding;
  public ApiaryDatabase database;
  public Season season;
  /**
   * One list instance of chosen hive ids, shared with ScheduleClickListener and handed to
   * HiveSelectDialog; the shown code only changes it in place, so every holder sees the same
   * contents.
   */
  public List<Integer> selectedHives;
  public AppPreferences preferences;
  public DuplicateWarningHelper resultMessages;
  /**
   * Both calendars start at the current time; the end-date picker copies startCalendar into
   * endCalendar and adds one day before opening.
   */
  public Calendar startCalendar;
  public Calendar endCalendar;

  @Override
  public void onCreate(
      @Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The database comes first because the season lookup below needs it, and preferences must
    // exist before the stored season id can be read.
    database = ApiaryDatabase.getInstance(requireContext());
    resultMessages = new DuplicateWarningHelper(requireContext(), "");
    preferences = AppPreferences.getInstance(requireContext());
    // season can come back null; onViewCreated checks for that and shows an error dialog instead
    // of wiring the form.
    season = database.getSeason(
        preferences.prefs.getInt("activeSeasonId", -2));
    selectedHives = new ArrayList<>();
    startCalendar = Calendar.getInstance(Locale.getDefault());
    endCalendar = Calendar.getInstance(Locale.getDefault());
    startCalendar.getTimeInMillis();
    // Without this, onCreateOptionsMenu would not be called and the add item would stay visible on
    // this screen.
    setHasOptionsMenu(true);
  }

  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework attaches the returned view itself.
    View view = inflater.inflate(
        R.layout.fragment_schedule_task,
        container,
        false);
    // id is reassigned before each lookup, so when a lookup fails it still holds the id of that
    // first absent view and the exception below names it.
    int id = R.id.schedule_button_save;
    MaterialButton saveButton =
        ViewBindings.findChildViewById(
            view,
            id
    );
    // Each later lookup runs only if every earlier view was found, in the order the binding
    // constructor takes its arguments.
    if (saveButton != null) {
      id = R.id.schedule_button_selectHive;
      MaterialButton selectHiveButton =
          ViewBindings.findChildViewById(
              view,
              id
      );
      if (selectHiveButton != null) {
        id = R.id.schedule_checkBox_allHives;
        MaterialCheckBox allHivesBox =
            ViewBindings.findChildViewById(
                view,
                id
        );
        if (allHivesBox != null) {
          id = R.id.schedule_checkBox_allSeason;
          MaterialCheckBox allSeasonBox =
              ViewBindings.findChildViewById(
                  view,
                  id
          );
          if (allSeasonBox != null) {
            id = R.id.schedule_input_amount;
            TextInputEditText amountInput =
                ViewBindings.findChildViewById(
                    view,
                    id
            );
            if (amountInput != null) {
              id = R.id.schedule_input_comment;
              TextInputEditText commentInput =
                  ViewBindings.findChildViewById(
                      view,
                      id
              );
              if (commentInput != null) {
                id = R.id.schedule_input_endDate;
                TextInputEditText endDateInput =
                    ViewBindings.findChildViewById(
                        view,
                        id
                );
                if (endDateInput != null) {
                  id = R.id.schedule_input_startDate;
                  TextInputEditText startDateInput =
                      ViewBindings.findChildViewById(
                          view,
                          id
                  );
                  if (startDateInput != null) {
                    id = R.id.schedule_input_subTask;
                    SpinnerTextView subTaskView =
                        ViewBindings.findChildViewById(
                            view,
                            id
                    );
                    if (subTaskView != null) {
                      id = R.id.schedule_input_task;
                      SpinnerTextView taskView =
                          ViewBindings.findChildViewById(
                              view,
                              id
                      );
                      if (taskView != null) {
                        id = R.id.schedule_input_units;
                        SpinnerTextView unitsView =
                            ViewBindings.findChildViewById(
                                view,
                                id
                        );
                        if (unitsView != null) {
                          id = R.id.schedule_layout_amount;
                          TextInputLayout amountLayout =
                              ViewBindings.findChildViewById(
                                  view,
                                  id
                          );
                          if (amountLayout != null) {
                            id = R.id.schedule_layout_comment;
                            TextInputLayout commentLayout =
                                ViewBindings.findChildViewById(
                                    view,
                                    id
                            );
                            if (commentLayout != null) {
                              id = R.id.schedule_layout_endDate;
                              TextInputLayout endDateLayout =
                                  ViewBindings.findChildViewById(
                                      view,
                                      id
                              );
                              if (endDateLayout != null) {
                                id = R.id.schedule_layout_startDate;
                                TextInputLayout startDateLayout =
                                    ViewBindings.findChildViewById(
                                        view,
                                        id
                                );
                                if (startDateLayout != null) {
                                  id = R.id.schedule_layout_subTask;
                                  TextInputLayout subTaskLayout =
                                      ViewBindings.findChildViewById(
                                          view,
                                          id
                                  );
                                  if (subTaskLayout != null) {
                                    id = R.id.schedule_layout_task;
                                    TextInputLayout taskLayout =
                                        ViewBindings.findChildViewById(
                                            view,
                                            id
                                    );
                                    if (taskLayout != null) {
                                      id = R.id.schedule_layout_units;
                                      TextInputLayout unitsLayout =
                                          ViewBindings.findChildViewById(
                                              view,
                                              id
                                      );
                                      if (unitsLayout != null) {
                                        id = R.id.schedule_text_selectedHive;
                                        MaterialTextView selectedHiveView =
                                            ViewBindings.findChildViewById(
                                                view,
                                                id
                                        );
                                        if (selectedHiveView != null) {
                                          // The layout root must be a ScrollView; any other root
                                          // type makes this cast throw ClassCastException.
                                          ScrollView rootView =
                                              (ScrollView) view;
                                          // binding is set only on this path, so a normal return
                                          // always leaves it non-null.
                                          binding = new FragmentScheduleTaskBinding(
                                              rootView,
                                              saveButton,
                                              selectHiveButton,
                                              allHivesBox,
                                              allSeasonBox,
                                              amountInput,
                                              commentInput,
                                              endDateInput,
                                              startDateInput,
                                              subTaskView,
                                              taskView,
                                              unitsView,
                                              amountLayout,
                                              commentLayout,
                                              endDateLayout,
                                              startDateLayout,
                                              subTaskLayout,
                                              taskLayout,
                                              unitsLayout,
                                              selectedHiveView
                                          );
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
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // Reached only when a lookup returned null; for example, an absent schedule_input_comment
    // leaves id at that resource, and getResourceName turns it into its package:type/name form for
    // the message.
    String missingId =
        "Missing required view with ID: ".concat(
            view.getResources().getResourceName(id)
    );
    throw new NullPointerException(missingId);
  }

  /**
   * Empty hook, called by onViewCreated right after onSetupViews and only when a season exists;
   * subclasses may override it.
   */
  public void onInitViews() {

  }

  /**
   * Runs when the save button is tapped, through the listener's default branch.
   */
  public abstract void saveRecords();

  /**
   * Shows the size of selectedHives as "( n )" and clears any error on that label, so 3 hives read
   * "( 3 )". MessageFormat applies the default locale's grouping, so 1234 would read "( 1,234 )"
   * under an English locale. Final, so subclasses cannot change it.
   */
  public final void updateHiveCount() {
    binding.scheduleTextSelectedHive.setVisibility(View.VISIBLE);
    binding.scheduleTextSelectedHive.setText(
        MessageFormat.format("( {0} )", selectedHives.size()));
    binding.scheduleTextSelectedHive.setError(null);
  }

  @Override
  public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
    // findItem returns null when the menu has no such item, so this relies on the host having
    // already inflated a menu that contains top_menu_add.
    menu.findItem(R.id.top_menu_add).setVisible(false);
  }

  @Override
  public void onViewCreated(
      @NonNull View view,
      @Nullable Bundle savedInstanceState) {
    // Keeps the soft keyboard hidden when the screen opens, even though the form holds text
    // fields.
    requireActivity()
        .getWindow()
        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    // With no season, the listeners, the amount filter and both hooks are all skipped, leaving the
    // form inert behind the error dialog.
    if (season == null) {
      new ErrorSeasonDialogFragment(
          false,
          false,
          getString(R.string.dialog_title_error),
          getString(R.string.dialog_button_goToSeason),
          null,
          getString(R.string.dialog_errorMessage_noOpenedSeason)
      ).show(getParentFragmentManager(), null);
    } else {
      // Each control gets its own listener with an action code: 0 end-date picker, 1 all-season
      // box, 2 hive dialog, 3 all-hives box, 4 save, which falls to the listener's default branch.
      binding.scheduleInputEndDate.setOnClickListener(
          new ScheduleClickListener(
              this,
              0));
      binding.scheduleCheckBoxAllSeason.setOnClickListener(
          new ScheduleClickListener(
              this,
              1));
      binding.scheduleButtonSelectHive.setOnClickListener(
          new ScheduleClickListener(
              this,
              2));
      binding.scheduleCheckBoxAllHives.setOnClickListener(
          new ScheduleClickListener(
              this,
              3));
      // setFilters replaces any filters the amount field already had with this single one.
      binding.scheduleInputAmount.setFilters(
          new InputFilter[]{
                  new DecimalInputFilter(6, 2)});
      binding.scheduleButtonSave.setOnClickListener(
          new ScheduleClickListener(
              this,
              4));
      // onSetupViews runs before onInitViews, so anything the second hook relies on has to be
      // prepared by the first.
      onSetupViews();
      onInitViews();
    }
  }

  /**
   * Empty hook for subclasses, called once per onViewCreated and only when a season exists.
   */
  public void onSetupViews() {

  }

  @Override
  public void onSelectionDone() {
    // Refreshes the count label when the dialog reports the selection is done, using whatever
    // selectedHives holds at that moment.
    updateHiveCount();
  }

  @Override
  public void onHivesSelected(
      @NonNull List<Integer> hiveIds) {
    // Clears and refills instead of reassigning, so the instance shared with HiveSelectDialog and
    // the listener stays the same; any duplicate ids in hiveIds are kept.
    selectedHives.clear();
    selectedHives.addAll(hiveIds);
  }
}
