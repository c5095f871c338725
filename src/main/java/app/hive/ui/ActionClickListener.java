package app.hive.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupMenu;

import java.util.Calendar;
import java.util.List;

import app.seasons.Season;
import app.seasons.SeasonsAdapter;
import util.DateFormatter;
import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.season.SeasonsFragment;

/**
 * Общий слушатель нажатий: вид 0 показывает всплывающее меню улья,
 * вид 1 подтверждает дату начала нового сезона.
 */

public final class ActionClickListener
		implements View.OnClickListener {
	public final int kind;
	public final Object owner;
	public final Object target;
	public final Object extra;

	@Override
	public final void onClick(View v) {
		// Kind 0 comes from the adapter constructor and kind 1 from the seasons constructor. The
		// casts below depend on the fields matching their kind.
		switch (kind) {
			case 0: {
				HiveListAdapter hiveListAdapter = (HiveListAdapter) owner;
				HiveListAdapter.HiveViewHolder h = (HiveListAdapter.HiveViewHolder) target;
				HiveItem hiveItem = (HiveItem) extra;
				PopupMenu popupMenu = new PopupMenu(
						new ContextThemeWrapper(h.binding.hiveListItemMenu.getContext(),
												R.style.PopupMenu),
						h.binding.hiveListItemMenu);
				popupMenu.inflate(R.menu.popup_hive);
				popupMenu.setGravity(Gravity.END);
				popupMenu.setOnMenuItemClickListener(new ItemMenuClickListener(hiveListAdapter, hiveItem, h));
				popupMenu.show();
				break;
			}
			default: {
				SeasonsFragment owner = (SeasonsFragment) this.owner;
				DatePickerDialog datePickerDialog = (DatePickerDialog) this.target;
				Calendar calendar = (Calendar) this.extra;
				DatePicker seasonDatePicker = datePickerDialog.getDatePicker();
				// Only year, month and day are set. The calendar's time-of-day fields keep their
				// previous values.
				calendar.set(seasonDatePicker.getYear(),
						seasonDatePicker.getMonth(),
						seasonDatePicker.getDayOfMonth());
				String day = DateFormatter.formatDbDate(calendar.getTime());
				// A stored id above 0 means a season is active. The default -1, or 0, allows a new
				// one to be created.
				if (owner.prefs.prefs.getInt("activeSeasonId", -1) > 0) {
					DateFormatter.showMessage(datePickerDialog.getButton(AlertDialog.BUTTON_POSITIVE).getRootView(),
							owner.getString(R.string.seasonsFragment_message_activeSeasonPresent));
				} else {
					// The season is tied to currentApiaryId, and -1 is passed when none is stored.
					long seasonId = owner.database
							.insertSeason(day,
									owner.prefs.prefs.getInt("currentApiaryId", -1));
					// Only a positive id counts as success. Otherwise the id itself goes to
					// seasonExistsNotice.show as the error code, and the dialog stays open.
					if (seasonId > 0L) {
						datePickerDialog.dismiss();
						SeasonsAdapter adapter = owner.adapter;
						List<Season> seasons = owner
								.database
								.listSeasons(owner.prefs.prefs.getInt("currentApiaryId", -1));
						// The list is rebuilt from the database instead of appending the new
						// season, so it always matches what listSeasons returns.
						adapter.seasons.clear();
						adapter.seasons.addAll(seasons);
						adapter.notifyDataSetChanged();
						// Once stored, this id makes every later confirm show the active-season
						// message.
						owner.prefs.savePreference("activeSeasonId",
								(int) seasonId);
						owner.updateEmptyView();
					} else {
						owner.seasonExistsNotice
								.show((int) seasonId, datePickerDialog.getButton(AlertDialog.BUTTON_POSITIVE).getRootView());
					}
				}
				break;
			}
		}
	}

/**
 * Конструкторы сохраняют ссылки на объекты, с которыми работает выбранный вид слушателя.
 */

	public ActionClickListener(HiveListAdapter owner,
						HiveListAdapter.HiveViewHolder holder,
						HiveItem hive) {
		this.kind = 0;
		this.owner = owner;
		this.target = holder;
		this.extra = hive;
	}

	public ActionClickListener(SeasonsFragment owner,
						DatePickerDialog dialog,
						Calendar calendar) {
		this.kind = 1;
		this.owner = owner;
		this.target = dialog;
		this.extra = calendar;
	}
}
