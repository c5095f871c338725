/*
 * Guides the first launch in two steps: the user names an apiary, which the host activity stores
 * through RecordStore, and then picks the start date of its first season, which goes straight into
 * the database before the app moves to the info screen. The import button offers another route: a
 * CSV file whose result comes back through onActivityResult and also leads to the info screen on
 * success. newApiaryId carries the row id from the first step into the season dialog. The host
 * activity must implement both RecordStore and ActionCallback. While this screen is shown, the
 * back key finishes the activity.
 */
package net.melsalix.apiarymanager;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Locale;

import apiary.storage.ActionCallback;
import apiary.storage.ApiaryDatabase;
import apiary.storage.AppPreferences;
import apiary.storage.DialogActionListener;
import apiary.storage.RecordStore;
import apiary.storage.TextInputCheckUtil;

import net.melsalix.apiarymanager.databinding.FirstRunFragmentBinding;

import util.DateFormatter;

public class FirstRunFragment extends Fragment {

    /**
     * The importCsv result that onActivityResult treats as success, answered by navigating to the
     * info screen.
     */
    public static final int NO_VALUE = 0;
    /**
     * Assigned in onCreateView and set back to null in onDestroyView, so it may only be used
     * between those two callbacks.
     */
    public FirstRunFragmentBinding binding;
    public RecordStore recordStore;
    public ActionCallback actionCallback;
    public TextInputEditText titleInput;
    /**
     * Row id returned by insertApiary; it stays 0 until an add succeeds, and the season dialog
     * passes it on as the owning apiary.
     */
    public long newApiaryId;
    public ApiaryDatabase database;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        database = ApiaryDatabase.getInstance(requireContext());
        setHasOptionsMenu(true); //gives the fragment a menu
        // The callback is registered with this fragment as its lifecycle owner, so it is active
        // only while the fragment is started. A back press then closes the whole activity instead
        // of popping the first-run screen off the stack.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                requireActivity().finish();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        // Both casts throw ClassCastException unless the hosting activity implements these
        // interfaces.
        actionCallback = (ActionCallback) requireActivity();
        recordStore = (RecordStore) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_run_fragment, container, false);
        // id always names the view that was looked up last. Each nested check moves it forward
        // before the next lookup, so when a lookup returns null the exception thrown below names
        // exactly that view.
        int id = R.id.firstRun_button_add;
        MaterialButton addButton = ViewBindings.findChildViewById(view, R.id.firstRun_button_add);
        if (addButton != null) {
            id = R.id.firstRun_button_import;
            MaterialButton importButton = ViewBindings.findChildViewById(view, R.id.firstRun_button_import);
            if (importButton != null) {
                id = R.id.firstRun_button_openSeason;
                MaterialButton openButton = ViewBindings.findChildViewById(view, R.id.firstRun_button_openSeason);
                if (openButton != null) {
                    id = R.id.firstRun_input_apiaryTitle;
                    TextInputEditText editText = ViewBindings.findChildViewById(view, R.id.firstRun_input_apiaryTitle);
                    if (editText != null) {
                        id = R.id.firstRun_inputLayout_apiaryTitle;
                        TextInputLayout editLayout = ViewBindings.findChildViewById(view, R.id.firstRun_inputLayout_apiaryTitle);
                        if (editLayout != null) {
                            id = R.id.firstRun_text_continue;
                            MaterialTextView continueConfText = ViewBindings.findChildViewById(view, R.id.firstRun_text_continue);
                            if (continueConfText != null) {
                                id = R.id.firstRun_text_seasonExplained;
                                MaterialTextView seasonExplainedText = ViewBindings.findChildViewById(view, R.id.firstRun_text_seasonExplained);
                                if (seasonExplainedText != null) {
                                    // The binding is built by hand from the seven views found
                                    // above, with the inflated ConstraintLayout as its root.
                                    binding = new FirstRunFragmentBinding((ConstraintLayout) view,
                                            addButton,
                                            importButton,
                                            openButton,
                                            editText,
                                            editLayout,
                                            continueConfText,
                                            seasonExplainedText);
                                    return (ConstraintLayout) view;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null. For example, a layout without
        // firstRun_text_continue leaves id on that resource, and the message ends with its
        // resource name.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is gone, while the fragment itself may live on.
        binding = null;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater){
        // The add action belongs to the activity's menu and has no use on this screen, so it is
        // hidden while this fragment's menu applies.
        MenuItem menuItemAdd = menu.findItem(R.id.top_menu_add);
        menuItemAdd.setVisible(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Keeps the keyboard closed when the screen opens, even though the title field can take
        // focus.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        titleInput = (TextInputEditText) binding.titleInput;

        binding.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty title stops here with a field error, so nothing is written.
                if (TextInputCheckUtil.isEmpty(titleInput)) {
                    titleInput.setError(getString(R.string.required_notFilled));
                    return;
                }
                // The title is trimmed and lowercased and the address is left empty. No dialog is
                // passed, so insertApiary shows no dialog message and the errors are reported
                // below instead. stayOnNewScreen is true, so the activity's spinner reselection
                // keeps this screen instead of opening the info screen.
                newApiaryId = recordStore.insertApiary(titleInput.getText().toString().trim().toLowerCase(),
                        "",
                        null, true);
                // -2 means the title already exists and any other value of 0 or less means nothing
                // was written. On success the title step is hidden and the season step is shown.
                if (newApiaryId == -2) {
                    titleInput.setError(getString(R.string.already_in_the_list));
                } else if (newApiaryId <= 0) {
                    DateFormatter.showMessage(v, getString(R.string.db_error_noAffected));
                } else {
                    // Switches to the second step: the title controls go away, and the season
                    // button and its explanation appear in their place.
                    binding.addButton.setVisibility(View.GONE);
                    binding.titleLayout.setVisibility(View.GONE);
                    binding.continueText.setText(getString(R.string.seasonNeeded));
                    binding.openSeasonButton.setVisibility(View.VISIBLE);
                    binding.seasonExplained.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.openSeasonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View addSeasonView) {
                // Today in the default locale. It seeds the picker and, through setMaxDate, rules
                // out future dates; the same Calendar is later overwritten with the chosen date.
                final Calendar calendar = Calendar.getInstance(Locale.getDefault());

                // No date-set listener is passed. After show(), the positive button gets its own
                // click listener, which replaces the default dismiss-on-click, so the dialog stays
                // open when the insert fails.
                final DatePickerDialog picker = new DatePickerDialog(
                        requireContext(), null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH));

                picker.setTitle(getString(R.string.seasonsFragment_datePickerTitle));
                picker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                // hide the date picker's header
                LinearLayout linearLayout = (LinearLayout) picker.getDatePicker().getChildAt(0);
                linearLayout.getChildAt(0).setVisibility(View.GONE);
                // show() has to come before getButton, because the dialog's buttons exist only
                // once it has been shown.
                picker.show();
                picker.getButton(DatePickerDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View semiFinalView) {
                        DatePicker datePicker = picker.getDatePicker();
                        // Only year, month and day are replaced; formatDbDate then turns the
                        // Calendar into the text stored for the season.
                        calendar.set(datePicker.getYear(),
                                datePicker.getMonth(),
                                datePicker.getDayOfMonth());
                        // -2 reports a season that already exists for this date and 0 means
                        // nothing was written; both show a message and leave the dialog open. Only
                        // a positive row id closes the dialog, becomes activeSeasonId in
                        // preferences and opens the info screen.
                        long insertResult = database.insertSeason(DateFormatter.formatDbDate(calendar.getTime()), (int) newApiaryId);
                        if (insertResult == -2) {
                            DateFormatter.showMessage(getView(), getString(R.string.already_in_the_list));
                        } else if (insertResult == 0) {
                            DateFormatter.showMessage(getView(), getString(R.string.db_error_noAffected));
                        } else if (insertResult > 0) {
                            picker.dismiss();
                            AppPreferences preferences = AppPreferences.getInstance(requireContext());
                            preferences.savePreference("activeSeasonId", (int) insertResult);
                            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.nav_info, null, null);
                        }
                    }
                });

            }
        });
        // Clicks go to DialogActionListener, which is given this fragment; a result with request
        // code 1 is handled in onActivityResult below.
        binding.importButton.setOnClickListener(new DialogActionListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled. A cancelled pick, another request code,
        // or an import result other than 0 or -1 leaves the screen as it is.
        if (requestCode == 1) {
            if(resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                // A file that cannot be opened counts as a failed import (-1).
                int result = 0;
                try {
                    // Any exception while opening or reading ends in the catch below. This
                    // includes a null stream, because the InputStreamReader constructor rejects
                    // null.
                    InputStream inputStream = requireContext().getContentResolver().openInputStream(uri);
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    result = database.importCsv(inputStreamReader);
                } catch (Exception e) {
                    result = -1;
                }
                // A result of 0 leaves the first-run screen for the info screen; -1, from the
                // catch or from importCsv, only shows the database error message.
                if (result == NO_VALUE) {
                    Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.nav_info, null, null);
                } else if (result == -1) {
                    DateFormatter.showMessage(getView(),
                            getString(R.string.db_error_noAffected));
                }
            }
        }
    }
}
