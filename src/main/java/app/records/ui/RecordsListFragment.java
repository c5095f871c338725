/*
 * Base fragment for a records screen that lists hives with their feeding or treatment tasks.
 * onCreate gets the database, preferences and message helper, picks the season and calls the
 * subclass's initData. onCreateView binds the layout, and onViewCreated wires the adapter, search
 * filter, tab toggle and search button. Loaded lists arrive through onListLoaded, which refills
 * both the adapter and its filter and shows a task summary. Deletions go through confirmDelete and
 * DeleteRecordListener, which edit rows in place.
 */
package app.records.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import app.hive.ui.HiveFilter;
import app.hive.ui.HiveItem;
import apiary.storage.ApiaryDatabase;
import apiary.storage.AppPreferences;
import apiary.storage.DialogActionListener;
import apiary.storage.DuplicateWarningHelper;
import apiary.storage.ListCallback;
import databinding.RecordsListBinding;
import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.records.RecordType;

public abstract class RecordsListFragment extends Fragment implements RecordActionListener, ListCallback {

	public RecordsAdapter adapter;

	public AppPreferences preferences;

	public ApiaryDatabase database;

	/**
	 * Turns result codes, such as -3 from DeleteRecordListener, into a message on the view.
	 */
	public DuplicateWarningHelper resultMessages;

	/**
	 * True while the completed tab is active; TabToggleListener sets it before asking the subclass
	 * to refresh.
	 */
	public boolean completedTab;

	public boolean isHistorySeason;

	/**
	 * Handed to the adapter as its starting list in onViewCreated.
	 */
	public List<HiveItem> records;
	public int seasonId;
	public RecordsListBinding binding;

	public abstract void initData();

	public void setSeason(int seasonId, boolean isHistory) {
		// Zero or a negative id means no season was given, so the active season from preferences
		// is used, or -1 when none is stored.
		if (seasonId <= 0) seasonId = preferences.prefs.getInt("activeSeasonId", -1);
		this.seasonId = seasonId;
		isHistorySeason = isHistory;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_records_list, container, false);
		// id always holds the view being looked up, so the exception names the first one missing;
		// for example, a layout without the search field reports hives_searchText.
		int id = R.id.button_CompletedList;
		MaterialButton completedButton = ViewBindings.findChildViewById(view, R.id.button_CompletedList);
		if (completedButton != null) {
			id = R.id.button_ScheduledList;
			MaterialButton scheduledButton = ViewBindings.findChildViewById(view, R.id.button_ScheduledList);
			if (scheduledButton != null) {
				id = R.id.hives_searchText;
				TextInputEditText searchText = ViewBindings.findChildViewById(view, R.id.hives_searchText);
				if (searchText != null) {
					id = R.id.imageButton_search;
					ImageView searchButton = ViewBindings.findChildViewById(view, R.id.imageButton_search);
					if (searchButton != null) {
						id = R.id.loading_progress;
						ContentLoadingProgressBar loadingProgress = ViewBindings.findChildViewById(view, R.id.loading_progress);
						if (loadingProgress != null) {
							id = R.id.recordsList;
							RecyclerView recordsList = ViewBindings.findChildViewById(view, R.id.recordsList);
							if (recordsList != null) {
								id = R.id.search_hives;
								TextInputLayout searchLayout = ViewBindings.findChildViewById(view, R.id.search_hives);
								if (searchLayout != null) {
									id = R.id.switchButtonsGroup;
									MaterialButtonToggleGroup buttonsGroup = ViewBindings.findChildViewById(view, R.id.switchButtonsGroup);
									if (buttonsGroup != null) {
										id = R.id.text_noRecords;
										MaterialTextView noRecordsText = ViewBindings.findChildViewById(view, R.id.text_noRecords);
										if (noRecordsText != null) {
											id = R.id.text_tasksForHives;
											MaterialTextView tasksForHivesText = ViewBindings.findChildViewById(view, R.id.text_tasksForHives);
											if (tasksForHivesText != null) {
												ConstraintLayout root = (ConstraintLayout) view;
												binding = new RecordsListBinding(root, completedButton, scheduledButton, searchText,
														searchButton, loadingProgress, recordsList, searchLayout, buttonsGroup,
														noRecordsText, tasksForHivesText);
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
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The binding is dropped with the view; onListLoaded checks for null before touching it.
		binding = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database = ApiaryDatabase.getInstance(requireContext());
		resultMessages = new DuplicateWarningHelper(requireContext(), null);
		preferences = AppPreferences.getInstance(requireContext());
		completedTab = true;
		records = new ArrayList<>();
		// Without navigation arguments (drawer) the list shows the active season.
		setSeason(0, false);
		// initData runs after the season is set, so a subclass can read seasonId and
		// isHistorySeason there.
		initData();
		setHasOptionsMenu(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		updateEmptyState();
	}

	@Override
	public void onListLoaded(List<HiveItem> list) {
		if (list != null) {
			RecordsAdapter adapter = this.adapter;
			// The adapter's rows are replaced rather than appended, so a reload after a tab switch
			// shows only the new list.
			adapter.records.clear();
			adapter.records.addAll(list);
			HiveFilter filter = adapter.recordsFilter;
			// The filter's items get the same contents as the adapter, so searches run
			// over the full load.
			filter.items.clear();
			filter.items.addAll(list);
			// The user may have left before the load ended; the next view loads the list again.
			if (binding == null) return;
			RecordActionListener listener = adapter.listener;
			int itemCount = adapter.records.size();
			((MaterialTextView) ((RecordsListFragment) listener).binding.noRecordsText)
					.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
			adapter.notifyDataSetChanged();
			((ContentLoadingProgressBar) binding.loadingProgress).setVisibility(View.GONE);
			((RecyclerView) binding.recordsList).setVisibility(View.VISIBLE);

			// Example: three hives with 2, 0 and 1 records give a summary of 3 tasks for 3 hives,
			// because hives with no records are still counted.
			int entriesTotal = 0, hivesWithTask = 0;
			if (list.size() > 0) {
				hivesWithTask = list.size();
				for (HiveItem i : list) {
					entriesTotal += i.records.size();
				}
			}
			showTaskSummary(entriesTotal, hivesWithTask);
		}
		// A null list leaves the rows untouched, and the empty text is set from the current row
		// count.
		updateEmptyState();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		((RecyclerView) binding.recordsList).setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
		adapter = new RecordsAdapter(records, this, isHistorySeason);
		((RecyclerView) binding.recordsList).setAdapter(adapter);

		setupViews();

		binding.searchText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Every keystroke filters the adapter's rows through its recordsFilter.
					adapter.recordsFilter.filter(s);
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			}
		);
		((MaterialButtonToggleGroup) binding.switchButtonsGroup).addOnButtonCheckedListener(new TabToggleListener(this));

		((ImageView) binding.searchButton).setOnClickListener(new DialogActionListener(this));
		updateEmptyState();
	}

	public abstract void refreshList();

	public void showTaskSummary(int tasksTotal, int hivesWithTasks) {
		// The summary line is hidden when either count is zero or below, so an empty list shows no
		// summary. Otherwise it joins the two plural strings with a space.
		if (hivesWithTasks <= 0 || tasksTotal <= 0) {
			((MaterialTextView) binding.tasksForHivesText).setVisibility(View.GONE);
			return;
		}
		((MaterialTextView) binding.tasksForHivesText).setVisibility(View.VISIBLE);

		StringJoiner joiner = new StringJoiner(" ")
			.add(getResources().getQuantityString(R.plurals.tasksTotal, tasksTotal, tasksTotal))
			.add(getResources().getQuantityString(R.plurals.hivesWithTask, hivesWithTasks, hivesWithTasks));
		((MaterialTextView) binding.tasksForHivesText).setText(joiner.toString());
	}

	public void confirmDelete(int recordId, int listPosition, RecordType t, int hiveId) {
		// isOther is true for every type except FEEDING and TREATMENT. It is passed as the
		// active argument, as 1 or 0.
		boolean isOther = t != RecordType.FEEDING && t != RecordType.TREATMENT;
		// Only the feeding types get the feeding message; TREATMENT and any other type get the
		// treatment one, matching the table DeleteRecordListener picks.
		int messageResId = t != RecordType.FEEDING && t != RecordType.SCHEDULED_FEEDING
				? R.string.confirmMessage_deleteTreatment
				: R.string.confirmMessage_deleteFeeding;
		String message = getString(messageResId);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext());
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton(getString(R.string.button_yes), new DeleteRecordListener(this, recordId, t, hiveId, isOther ? 1 : 0, listPosition));
		// The negative button has no listener, so No only closes the dialog.
		alertDialog.setNegativeButton(getString(R.string.button_no), null);
		alertDialog.show();
	}

	public void updateEmptyState() {
		((MaterialTextView) binding.noRecordsText).setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * These callbacks are empty here, so an action reaches only a subclass that overrides it.
	 */
	@Override
	public void onDeleteScheduledInspection(int recordId, int position, int hiveId) {
	}

	@Override
	public void onDeleteRecord(int recordId, int listPosition, int hiveId, RecordType t) {
	}

	@Override
	public void onMarkCompleted(int recordId, int listPosition, int hiveId, RecordType t) {
	}

	@Override
	public void onShowComment(int recordId) {
	}

	/**
	 * listPosition must be a valid adapter index, since List.remove throws otherwise. The removed
	 * item is then taken out of the filter by equality.
	 */
	public void removeRecordAt(int listPosition) {
		RecordsAdapter a = adapter;
		// The removed hive also leaves the filter's full list, so a later search cannot bring it back.
		a.recordsFilter.items.remove(a.records.remove(listPosition));
		// Notifying only the removed row lets the list animate it out instead of rebinding every
		// row.
		a.notifyItemRangeRemoved(listPosition, 1);
	}

	public abstract void setupViews();
}
