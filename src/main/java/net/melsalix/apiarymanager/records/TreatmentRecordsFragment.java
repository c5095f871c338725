/*
 * Shows the treatment records of the current apiary for one season, the same way as the
 * maintenance list: season id and history flag come from the navigation arguments, a LoadTask
 * fills the list with completed or scheduled treatments, and the menu offers the add and schedule
 * forms only outside history seasons. A record's comment is read through the database's
 * getRecordComment and shown in a dialog.
 */
package net.melsalix.apiarymanager.records;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import apiary.storage.LoadTask;

import net.melsalix.apiarymanager.R;

import app.records.ui.DismissDialogListener;
import app.records.ui.RecordsListFragment;
import app.records.ui.TreatmentRecordsFragmentArgs;

public class TreatmentRecordsFragment extends RecordsListFragment {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public void initData() {
        if (getArguments() != null) {
            this.setSeason(
                    TreatmentRecordsFragmentArgs
                            .fromBundle(getArguments()).getSeasonId(),
                    TreatmentRecordsFragmentArgs
                            .fromBundle(getArguments()).getHistorySeason()
            );
        }
    }

    @Override
    public void setupViews() {
        // Hide list and show progress bar until data is loaded
        binding.recordsList.setVisibility(View.GONE);
        binding.loadingProgress.setVisibility(View.VISIBLE);
        // Fetch data for current/selected list in background
        LoadTask loadRecords = new LoadTask(
                database, preferences.prefs.getInt("currentApiaryId", -1), seasonId, this);
        // The first load always fetches completed treatments; scheduled ones load only through
        // refreshList while completedTab is false.
        loadRecords.execute(RecordType.TREATMENT);
    }

    @Override
    public void refreshList() {
        binding.recordsList.setVisibility(View.GONE);
        binding.loadingProgress.setVisibility(View.VISIBLE);
        // Each refresh starts a new LoadTask and reads currentApiaryId again, so the current
        // apiary preference and seasonId are picked up.
        if (completedTab) {
            // Completed operations
            LoadTask loadRecords = new LoadTask(
                    database, preferences.prefs.getInt("currentApiaryId", -1), seasonId, this);
            loadRecords.execute(RecordType.TREATMENT);
        } else {
            // Scheduled operations
            LoadTask loadScheduledRecords = new LoadTask(
                    database, preferences.prefs.getInt("currentApiaryId", -1), seasonId, this);
            loadScheduledRecords.execute(RecordType.SCHEDULED_TREATMENT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // New record or schedule new one
        if (item.getItemId() == R.id.add_single) {
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.nav_treatment_form, null, null);
        } else if (item.getItemId() == R.id.add_scheduled) {
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.nav_scheduleTreatmentForm, null, null);
        }
        // Returning false leaves the selection open to further handling after navigation has
        // started.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        menu.clear();
        // For a history season the cleared menu stays empty, so no add or schedule action is
        // offered.
        if(!isHistorySeason) {
            inflater.inflate(R.menu.records_add, menu);
            menu.findItem(R.id.add_single).setTitle(R.string.add_newTreatment);
            menu.findItem(R.id.add_scheduled).setTitle(R.string.add_scheduleTreatment);
        }
    }

    @Override
    public void onShowComment(int recordId) {
        // Create and show alert
        AlertDialog.Builder commentAlert
                = new AlertDialog.Builder(requireContext());
        // RecordType.TREATMENT tells getRecordComment which kind of record recordId belongs to.
        String comment = database.getRecordComment(recordId, RecordType.TREATMENT);
        commentAlert.setMessage(comment);
        commentAlert.setPositiveButton(
                getString(R.string.button_close),
                DismissDialogListener.TREATMENT_DISMISS_LISTENER);
        commentAlert.show();
    }

}
