/*
 * Handles the popup menu of one row in the seasons list; the adapter and row position are fixed at
 * construction. Four items navigate to a season screen, passing the row's season id and whether
 * the season is closed. The close item marks the season inactive in the database, then either
 * reloads the list or shows a notice with the error code. Every branch casts the adapter's
 * fragment to SeasonsFragment.
 */
package app.seasons;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import apiary.storage.ApiaryDatabase;

import util.DateFormatter;

import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.season.SeasonsFragment;

public final class SeasonMenuClickListener implements PopupMenu.OnMenuItemClickListener {
	public final SeasonsAdapter adapter;
	public final int position;

	/**
	 * Always returns true, so the click counts as consumed even when the item id matches no
	 * branch.
	 */
	public final boolean onMenuItemClick(MenuItem it) {
		SeasonsAdapter adapter = this.adapter;
		int position = this.position;
		Objects.requireNonNull(adapter);
		boolean defaultHistorySeason = false;
		if (it.getItemId() == R.id.season_inspection) {
			SeasonsListener m = adapter.fragment;
			int seasonId = adapter.seasons.get(position).id;
			// A season counts as history whenever its active flag is anything other than 1, for
			// example 0 after closing.
			boolean isHistorySeason = adapter.seasons.get(position).active != 1;
			SeasonsFragment f = (SeasonsFragment)m;
			Objects.requireNonNull(f);
			// No tab is put, so the destination receives tabToShow 0 from getArguments.
			ActionShowSeasonInspection action = new ActionShowSeasonInspection();
			action.arguments.put("seasonId", seasonId);
			action.arguments.put("isHistorySeason", isHistorySeason);
			Navigation.findNavController(f.requireActivity(), R.id.nav_host_fragment).navigate(action);
		} else if (it.getItemId() == R.id.season_tasks) {
			SeasonsListener m = adapter.fragment;
			int seasonId = adapter.seasons.get(position).id;
			boolean isHistorySeason = adapter.seasons.get(position).active != 1;
			SeasonsFragment f = (SeasonsFragment)m;
			Objects.requireNonNull(f);
			HashMap arguments = new HashMap();
			arguments.put("seasonId", seasonId);
			arguments.put("isHistorySeason", isHistorySeason);
			NavController controller = Navigation.findNavController(f.requireActivity(), R.id.nav_host_fragment);
			HashMap arguments2 = arguments;
			// The Bundle is built by hand with the same keys and defaults as the inspection
			// action. The id passed to navigate picks the destination.
			Bundle bundle = new Bundle();
			if (arguments2.containsKey("isHistorySeason")) {
				boolean historySeason = (Boolean)arguments2.get("isHistorySeason");
				bundle.putBoolean("isHistorySeason", historySeason);
			} else {
				bundle.putBoolean("isHistorySeason", defaultHistorySeason);
			}

			boolean hasSeasonId = arguments2.containsKey("seasonId");
			if (hasSeasonId) {
				int id = (Integer)arguments2.get("seasonId");
				bundle.putInt("seasonId", id);
			} else {
				bundle.putInt("seasonId", 0);
			}

			controller.navigate(R.id.actionShowSeasonOperations, bundle,null);
		} else if (it.getItemId() == R.id.season_treatments) {
			SeasonsListener m = adapter.fragment;
			int seasonId = adapter.seasons.get(position).id;
			boolean isHistorySeason = adapter.seasons.get(position).active != 1;
			SeasonsFragment f = (SeasonsFragment)m;
			Objects.requireNonNull(f);
			HashMap arguments = new HashMap();
			arguments.put("seasonId", seasonId);
			arguments.put("isHistorySeason", isHistorySeason);
			NavController controller = Navigation.findNavController(f.requireActivity(), R.id.nav_host_fragment);
			HashMap arguments2 = arguments;
			Bundle bundle = new Bundle();
			if (arguments2.containsKey("isHistorySeason")) {
				boolean historySeason = (Boolean)arguments2.get("isHistorySeason");
				bundle.putBoolean("isHistorySeason", historySeason);
			} else {
				bundle.putBoolean("isHistorySeason", defaultHistorySeason);
			}

			boolean hasSeasonId = arguments2.containsKey("seasonId");
			if (hasSeasonId) {
				int id = (Integer)arguments2.get("seasonId");
				bundle.putInt("seasonId", id);
			} else {
				bundle.putInt("seasonId", 0);
			}

			controller.navigate(R.id.actionShowSeasonTreatments, bundle, null);
		} else if (it.getItemId() == R.id.season_feedings) {
			SeasonsListener m = adapter.fragment;
			int seasonId = adapter.seasons.get(position).id;
			boolean isHistorySeason = adapter.seasons.get(position).active != 1;
			SeasonsFragment f = (SeasonsFragment)m;
			Objects.requireNonNull(f);
			HashMap arguments = new HashMap();
			arguments.put("seasonId", seasonId);
			arguments.put("isHistorySeason", isHistorySeason);
			NavController controller = Navigation.findNavController(f.requireActivity(), R.id.nav_host_fragment);
			HashMap arguments2 = arguments;
			Bundle bundle = new Bundle();
			if (arguments2.containsKey("isHistorySeason")) {
				boolean historySeason = (Boolean)arguments2.get("isHistorySeason");
				bundle.putBoolean("isHistorySeason", historySeason);
			} else {
				bundle.putBoolean("isHistorySeason", defaultHistorySeason);
			}

			boolean hasSeasonId = arguments2.containsKey("seasonId");
			if (hasSeasonId) {
				int id = (Integer)arguments2.get("seasonId");
				bundle.putInt("seasonId", id);
			} else {
				bundle.putInt("seasonId", 0);
			}

			controller.navigate(R.id.actionShowSeasonFeedings, bundle,null);
		} else if (it.getItemId() == R.id.season_close) {
			SeasonsListener listener = adapter.fragment;
			int seasonId = adapter.seasons.get(position).id;

			SeasonsFragment fragment = (SeasonsFragment)listener;
			ApiaryDatabase database = fragment.database;
			// The end date is the current local time, formatted for the database.
			Date now = Calendar.getInstance(Locale.getDefault()).getTime();
			String endDate = DateFormatter.formatDbDate(now);
			int result;
			// Negative codes keep the cause: -5 for an id that isValidId rejects, and -3 when
			// update throws. Otherwise update returns the number of rows changed.
			if (!database.isValidId(seasonId)) {
				result = -5;
			} else {
				SQLiteDatabase db = database.getWritableDatabase();
				ContentValues contentValues = new ContentValues();
				Integer inactive = 0;
				// Closing sets is_active to 0 and stamps end_date. The row is matched by _id,
				// bound as a string argument.
				contentValues.put("is_active", inactive);
				contentValues.put("end_date", endDate);
				String table = "seasons";
				ContentValues values = contentValues;
				String whereClause = "_id = ?";
				String idArg = String.valueOf(seasonId);
				String[] whereArgs = new String[]{idArg};

				result = -3;
				try {
					result = db.update(table, values, whereClause, whereArgs);
				} catch (SQLiteException e) {
					// the error result -3 is kept
				}
			}

			int updateResult = result;
			// Only a positive row count is success. A count of 0 (no row with that id), -3 and -5
			// all go to the notice, which receives the code.
			if (updateResult > 0) {
				// The stored active season id is reset to -1 after any successful close.
				fragment.prefs.savePreference("activeSeasonId", -1);
				SeasonsAdapter seasonsAdapter = fragment.adapter;
				// The list is reloaded for the current apiary id from preferences (-1 when unset).
				// It replaces the adapter's contents in place because the seasons field is final.
				List<Season> seasons = fragment.database.listSeasons(fragment.prefs.prefs.getInt("currentApiaryId", -1));
				seasonsAdapter.seasons.clear();
				seasonsAdapter.seasons.addAll(seasons);
				seasonsAdapter.notifyDataSetChanged();
			} else {
				fragment.seasonExistsNotice.show(updateResult, (ConstraintLayout)fragment.binding.root);
			}
		}

		return true;
	}

	public SeasonMenuClickListener(SeasonsAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
}
