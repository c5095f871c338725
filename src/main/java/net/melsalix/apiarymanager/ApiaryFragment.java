/*
 * Shows and edits the current apiary's title, address and description, and first settles which
 * apiary is current. onCreate gathers the database and preferences singletons, a duplicate-warning
 * helper and the host activity as an ActionCallback. onViewCreated checks the stored
 * currentApiaryId and, when it is unset, either sends the user to first run, asks them to pick an
 * apiary, or copies the database's current id into preferences. It then reads the matching row
 * into the inputs. Saving is handed to ActionClickListener, which receives this fragment and the
 * root view.
 */
package net.melsalix.apiarymanager;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import apiary.storage.ActionCallback;
import apiary.storage.ActionClickListener;
import apiary.storage.ApiaryDatabase;
import apiary.storage.AppPreferences;
import apiary.storage.DuplicateWarningHelper;
import apiary.storage.ItemInfo;
import apiary.storage.OnApiarySelectedListener;
import apiary.storage.Prefs;
import apiary.storage.SelectApiaryDialogFragment;
import androidx.viewbinding.ViewBindings;
import net.melsalix.apiarymanager.databinding.FragmentApiaryBinding;
import util.DateFormatter;

public class ApiaryFragment extends Fragment {

    // database helper
    public ApiaryDatabase dbHelper;

    // duplicate warning helper
    public DuplicateWarningHelper messageHelper;

    // apiary preferences
    public AppPreferences prefs;

    public ActionCallback host;

    // data binding
    public FragmentApiaryBinding binding;

    /**
     * constructor
     */
    public ApiaryFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireContext throws unless the fragment is attached, so these lookups must stay in
        // onCreate or later and not move into the constructor.
        dbHelper = ApiaryDatabase.getInstance(requireContext());
        messageHelper = new DuplicateWarningHelper(requireContext(), getString(R.string.fragment_apiary_snack_apiaryExists));
        prefs = AppPreferences.getInstance(requireContext());
        setHasOptionsMenu(true);
        // handler for back/swipe press
        OnBackPressedCallback callback  = new OnBackPressedCallback(true /* enabled by default */) {

            @Override
            public void handleOnBackPressed() {
                // Handle the back/swipe button,close app
                requireActivity().finish();
            }
        };
        // Because this fragment is registered as the lifecycle owner, the callback applies only
        // while the fragment is started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

        // The host activity must implement ActionCallback, or this cast throws ClassCastException.
        // perform() is called later, once an apiary id has been copied into preferences.
        host = (ActionCallback) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // inflate layout and bind views
        View view = inflater.inflate(R.layout.fragment_apiary, container, false);
        // id follows each lookup so the exception can name the first missing view, for example
        // fragment_apiary_input_description if only that input is absent.
        int id = R.id.fragment_apiary_button_save;
        MaterialButton saveButton = ViewBindings.findChildViewById(view, R.id.fragment_apiary_button_save);
        if (saveButton != null) {
            id = R.id.fragment_apiary_input_address;
            TextInputEditText addressInput = ViewBindings.findChildViewById(view,
                    R.id.fragment_apiary_input_address);
            if (addressInput != null) {
                id = R.id.fragment_apiary_input_description;
                TextInputEditText descriptionInput = ViewBindings.findChildViewById(view,
                        R.id.fragment_apiary_input_description);
                if (descriptionInput != null) {
                    id = R.id.fragment_apiary_inputLayout_address;
                    TextInputLayout addressLayout = ViewBindings.findChildViewById(view,
                            R.id.fragment_apiary_inputLayout_address);
                    if (addressLayout != null) {
                        id = R.id.fragment_apiary_inputLayout_description;
                        TextInputLayout descriptionLayout = ViewBindings.findChildViewById(view,
                                R.id.fragment_apiary_inputLayout_description);
                        if (descriptionLayout != null) {
                            id = R.id.fragment_apiary_inputLayout_title;
                            TextInputLayout titleLayout = ViewBindings.findChildViewById(view,
                                    R.id.fragment_apiary_inputLayout_title);
                            if (titleLayout != null) {
                                id = R.id.fragment_apiary_input_title;
                                TextInputEditText titleInput = ViewBindings.findChildViewById(view,
                                        R.id.fragment_apiary_input_title);
                                if (titleInput != null) {
                                    // The layout root must be a ScrollView for this cast to
                                    // succeed.
                                    ScrollView root = (ScrollView) view;
                                    binding = new FragmentApiaryBinding(root, saveButton,
                                            addressInput, descriptionInput, addressLayout, descriptionLayout,
                                            titleLayout, titleInput);
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // remove binding
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // set soft input mode
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            ItemInfo info = null;

            String message;
            // A stored id of 0 or below, including the default -1 when the key is absent, counts
            // as no apiary chosen.
            if (Prefs.getInt(prefs.prefs, "currentApiaryId", -1) <= 0) {
                // ID not set
                if (DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "apiaries", null, null) == 0L) {
                // With an empty apiaries table there is nothing to show, so the fragment leaves
                // for first run and skips both the loading and the save listener.
                Navigation.findNavController(view).navigate(R.id.nav_firstRun, null, null);
                return;
                }
                // A value of 0 from the database means it has no current apiary either, so the
                // user must pick one in a dialog that cannot be cancelled. Any other value is
                // copied into preferences. Example: stored -1, three rows, database reports 2, so
                // currentApiaryId becomes 2, activeSeasonId is read for apiary 2, and the row with
                // _id 2 is loaded below.
                if (dbHelper.getCurrentApiaryId(null) == 0) {
                    // the activity implements OnApiarySelectedListener
                    DialogFragment dialog = new SelectApiaryDialogFragment((OnApiarySelectedListener) requireActivity(), dbHelper.listApiaries());
                    dialog.setCancelable(false);
                    dialog.show(getParentFragmentManager(), "Select apiary");
                } else {

                    prefs.savePreference("currentApiaryId", dbHelper.getCurrentApiaryId(null));

                    //get active season for apiary
                    prefs.savePreference("activeSeasonId",
                            dbHelper.getActiveSeasonId(prefs.prefs.getInt("currentApiaryId", -1)));
                    host.perform();
                }

                message = "APIARY ID SET ";
            } else
                message = "NONE. APIARY ID ALREADY SET " + prefs.prefs.getInt("currentApiaryId", -1);
            Log.d("SET PREFERENCE", message);


        // get apiary info from database by ID set by preference
        int apiaryId = Prefs.getInt(prefs.prefs, "currentApiaryId", -1);
        Cursor cursor = dbHelper.getReadableDatabase()
                .query("apiaries", new String[]{"title", "address", "description"}, "_id = ? ",
                        new String[]{String.valueOf(apiaryId)}, null, null, null);
        // moveToFirst is false when no row matches, which leaves info null; the cursor is closed
        // either way before any view is touched.
        if (cursor.moveToFirst()) {
            // Only the title goes through formatTitle. Address and description are shown as stored.
            info = new ItemInfo(apiaryId, DateFormatter.formatTitle(cursor.getString(cursor.getColumnIndex("title"))),
                    cursor.getString(cursor.getColumnIndex("address")),
                    cursor.getString(cursor.getColumnIndex("description")));
        }
        cursor.close();

        // display data
        if (info != null) {
            // subtitle carries the address column, matching the order in which values were passed
            // to ItemInfo above.
            binding.titleInput.setText(info.title);
            binding.addressInput.setText(info.subtitle);
            binding.descriptionInput.setText(info.description);
        }

        // setup button onClick event to handle database
        binding.saveButton.setOnClickListener(new ActionClickListener(this, view));
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Hides the add action; the menu must already contain top_menu_add, or findItem returns
        // null and this line throws.
        menu.findItem(R.id.top_menu_add).setVisible(false);
    }
}
