/*
 * List screen for the feeding records of one season, split into completed and scheduled entries.
 * initData takes the season from the navigation arguments. setupViews and refreshList hide the
 * list, show the progress bar and start a LoadTask for the current apiary and season, with this
 * fragment as its callback. The add items of the options menu open either the single-feeding form
 * or the scheduling form, and appear only for a season that is not a history season.
 */
package net.melsalix.apiarymanager.records;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;

import apiary.storage.LoadTask;

import net.melsalix.apiarymanager.R;

import app.records.ui.DismissDialogListener;
import app.records.ui.FeedingRecordsArgs;
import app.records.ui.RecordsListFragment;

public class FeedingRecordsFragment extends RecordsListFragment {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public void initData() {
        // Without arguments, setSeason is not called and the season fields keep their inherited
        // values.
        if (getArguments() != null) {
            // The same bundle is parsed twice, once for each value.
            setSeason(FeedingRecordsArgs.fromBundle(getArguments()).getSeasonId(),
                    FeedingRecordsArgs.fromBundle(getArguments()).isHistorySeason());
        }
    }

    @Override
    public void setupViews() {
        binding.recordsList.setVisibility(View.GONE);
        binding.loadingProgress.setVisibility(View.VISIBLE);
        // The apiary id falls back to -1 when none is stored, and it is passed to LoadTask as is.
        LoadTask loadTask = new LoadTask(database, preferences.prefs.getInt("currentApiaryId", -1),
                seasonId, this);
        // The first load always fetches completed feedings, whatever tab is set; refreshList is
        // where completedTab chooses the type.
        loadTask.execute(RecordType.FEEDING);
    }

    @Override
    public void refreshList() {
        binding.recordsList.setVisibility(View.GONE);
        binding.loadingProgress.setVisibility(View.VISIBLE);
        if (completedTab) {
            LoadTask loadTask = new LoadTask(database, preferences.prefs.getInt("currentApiaryId", -1),
                    seasonId, this);
            loadTask.execute(RecordType.FEEDING);
        } else {
            LoadTask loadTask = new LoadTask(database, preferences.prefs.getInt("currentApiaryId", -1),
                    seasonId, this);
            loadTask.execute(RecordType.SCHEDULED_FEEDING);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_single) {
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.nav_feedings_form, null, null);
        } else if(item.getItemId() == R.id.add_scheduled){
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.nav_scheduleFeedingForm, null, null);
        }
        // Returns false even after navigating, so the selection is not reported as consumed.
        return false;
    }

    @Override
    public void onShowComment(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setMessage(database.getRecordComment(id, RecordType.FEEDING));
        // The dialog shows the stored comment of this record id, and its close button uses the
        // shared FEEDING_DISMISS_LISTENER.
        builder.setPositiveButton(getString(R.string.button_close), DismissDialogListener.FEEDING_DISMISS_LISTENER);
        builder.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first, so a history season ends up with no add items at all.
        menu.clear();
        if (!isHistorySeason) {
            inflater.inflate(R.menu.records_add, menu);
            menu.findItem(R.id.add_single).setTitle(R.string.add_newFeed);
            menu.findItem(R.id.add_scheduled).setTitle(R.string.add_scheduleFeeding);
        }
    }

}
