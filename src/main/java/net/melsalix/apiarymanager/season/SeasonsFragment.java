/*
 * Lists the seasons stored for the current apiary and lets the user add one through a date picker.
 * onCreate gets the database, preferences and duplicate-season notice before any view exists.
 * onCreateView builds the view binding by hand, onViewCreated fills a SeasonsAdapter from
 * database.listSeasons, and updateEmptyView switches between the list and the no-records text. The
 * picker's positive button is handled by ActionClickListener, which receives this fragment, the
 * dialog and the calendar.
 */
package net.melsalix.apiarymanager.season;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;

import java.util.Calendar;
import java.util.Locale;

import apiary.storage.ApiaryDatabase;
import apiary.storage.DuplicateWarningHelper;
import common.FragmentWithRecyclerviewBinding;
import apiary.storage.AppPreferences;

import app.hive.ui.ActionClickListener;

import app.seasons.SeasonsListener;
import app.seasons.SeasonsAdapter;

import net.melsalix.apiarymanager.R;

public class SeasonsFragment extends Fragment
        implements SeasonsListener {

    public FragmentWithRecyclerviewBinding binding;
    public SeasonsAdapter adapter;
    public DuplicateWarningHelper seasonExistsNotice;

    public ApiaryDatabase database;
    public AppPreferences prefs;

    @NonNull
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false: the view is returned and the fragment system adds it to
        // container.
        View view =
                inflater.inflate(
                        R.layout.fragment_with_recyclerview, container, false);
        // id holds the first required child that was not found, so the exception below can name
        // it.
        int id;
        // Children are checked in a fixed order, categories, holderCategories, mainList, then
        // text_noRecords, and the first missing one ends the checks.
        ChipGroup chipGroup = ViewBindings.findChildViewById(view,
                R.id.categories);
        if (chipGroup != null) {
            HorizontalScrollView horizontalScrollView =
                    ViewBindings.findChildViewById(view,
                            R.id.holderCategories);
            if (horizontalScrollView != null) {
                RecyclerView recyclerView =
                        ViewBindings.findChildViewById(view,
                                R.id.mainList);
                if (recyclerView != null) {
                    MaterialTextView textView =
                            ViewBindings.findChildViewById(view,
                                    R.id.text_noRecords);
                    if (textView != null) {
                        // Only when all four children exist is the binding created and the root
                        // returned.
                        binding = new FragmentWithRecyclerviewBinding(
                                (ConstraintLayout) view,
                                chipGroup,
                                horizontalScrollView,
                                recyclerView,
                                textView
                        );
                        return (ConstraintLayout) view;
                    } else {
                        id = R.id.text_noRecords;
                    }
                } else {
                    id = R.id.mainList;
                }
            } else {
                id = R.id.holderCategories;
            }
        } else {
            id = R.id.categories;
        }
        // Reached only when a child is missing; for example, a layout without mainList throws with
        // the resource name of R.id.mainList in the message.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(
                        view.getResources().getResourceName(id))
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding points into the destroyed view hierarchy, so it is cleared here and is null
        // until the next onCreateView.
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              Bundle savedInstanceState) {
        // ADJUST_RESIZE makes the window resize when the soft keyboard opens.
        requireActivity()
                .getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ((RecyclerView) binding.mainList).setLayoutManager(
                new LinearLayoutManager(requireContext()));
        // Populate adapter with existing data
        adapter = new SeasonsAdapter(
                database.listSeasons((prefs.prefs.getInt("currentApiaryId", -1))), this);
        ((RecyclerView) binding.mainList).setAdapter(adapter);
        // The adapter must already be set here, since updateEmptyView reads its item count.
        updateEmptyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are set in onCreate, which runs before onCreateView and onViewCreated, because
        // onViewCreated reads database and prefs.
        database = ApiaryDatabase.getInstance(this.requireContext());
        prefs = AppPreferences.getInstance(this.requireContext());
        seasonExistsNotice = new DuplicateWarningHelper(
                this.requireContext(), getString(R.string.seasonsFragment_message_seasonAlreadyExists));
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu,
                                    MenuInflater inflater) {
        // Nothing is inflated here; an item with top_menu_add must already be in the menu, and
        // only its title changes.
        menu.findItem(R.id.top_menu_add).setTitle(R.string.add_newSeason);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The dialog gets no date-set listener; the chosen date is handled through the
        // positive-button listener attached below.
        DatePickerDialog.OnDateSetListener dateListener = null;
        int idAdd = R.id.top_menu_add;
        if (item.getItemId() == idAdd) {
            final Calendar calendar =
                    Calendar.getInstance(Locale.getDefault());
            DatePickerDialog dialog =
                    new DatePickerDialog(requireContext(),
                            dateListener,
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
            dialog.setTitle(getString(R.string.seasonsFragment_datePickerTitle));
            // The maximum date is the current moment, so only today or an earlier day can be
            // picked.
            dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            // Hide the first child view of the picker layout
            LinearLayout pickerLayout =
                    (LinearLayout) dialog.getDatePicker().getChildAt(0);
            pickerLayout.getChildAt(0).setVisibility(View.GONE);
            // show() comes before getButton, because the dialog's buttons are created when it is
            // first shown.
            dialog.show();
            // Overriding button behavior so the dialog is not dismissed by default
            dialog.getButton(DatePickerDialog.BUTTON_POSITIVE)
                    .setOnClickListener(new ActionClickListener(
                            this, dialog, calendar));
        }
        // Returning false lets the selection go on to other handlers, as in the record lists.
        return false;
    }

    public final void updateEmptyView() {
        // Zero items show only the no-records text; any positive count shows only the list.
        if (adapter.getItemCount() < 1) {
            ((MaterialTextView) binding.textNoRecords).setVisibility(View.VISIBLE);
            ((RecyclerView) binding.mainList).setVisibility(View.GONE);
        } else {
            ((MaterialTextView) binding.textNoRecords).setVisibility(View.GONE);
            ((RecyclerView) binding.mainList).setVisibility(View.VISIBLE);
        }
    }

}
