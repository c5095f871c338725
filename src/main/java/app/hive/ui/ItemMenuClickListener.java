/*
 * Handles clicks in the popup menus of hive cards and of five kinds of record rows. Each
 * constructor stores a type code from 0 to 5 along with its owner, the hive and, for record rows,
 * the RecordEntry. onMenuItemClick switches on that code and casts owner and holder back to the
 * types that constructor took. It then maps the chosen menu id to a dialog, a navigation, a
 * database read or a call on the owner's callbacks. Every branch returns true, so the click counts
 * as handled even when the id matches no action.
 */
package app.hive.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.HashMap;

import app.dialogs.ApiarySelectDialog;
import util.DateFormatter;
import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.hive.HivesFragment;
import net.melsalix.apiarymanager.records.RecordType;
import apiary.records.DecimalInputDialog;
import apiary.records.IntegerInputDialog;
import apiary.records.RangedInputDialog;
import apiary.records.RecordsDialogFragment;
import app.records.ui.CapitalRecordTableHolder;
import app.records.ui.CompletionButtonsHolder;
import app.records.ui.FeedingRecordViewHolder;
import app.records.ui.RecordEntry;
import app.records.ui.RecordTableHolder;
import app.records.ui.RecordsListFragment;
import app.records.ui.ScheduledFeedingHolder;
import app.records.ui.ShowInspectionInfoAction;
import app.records.ui.StringPair;
import apiary.storage.ApiaryOption;

public final class ItemMenuClickListener implements PopupMenu.OnMenuItemClickListener
{
	// Selects which kind of owner (adapter or record holder) this listener serves
	public final int type;
	/**
	 * Adapter or record holder from the constructor; onMenuItemClick casts it back according to
	 * type.
	 */
	public final Object owner;
	public final HiveItem hive;
	/**
	 * Holds the HiveViewHolder only for type 0; every other constructor stores a RecordEntry here.
	 */
	public final Object holder;
	
	/**
	 * Type 0: the menu on a hive card in HiveListAdapter.
	 */
	public ItemMenuClickListener(HiveListAdapter owner, HiveItem hive, HiveListAdapter.HiveViewHolder holder)
		{
		this.type = 0;
		this.owner = owner;
		this.hive = hive;
		this.holder = holder;
		}
	
	/**
	 * Types 1 to 5 each take a row holder, its RecordEntry and the hive.
	 */
	public ItemMenuClickListener(FeedingRecordViewHolder owner, RecordEntry entry, HiveItem hive)
		{
		this.type = 1;
		this.owner = owner;
		this.holder = entry;
		this.hive = hive;
		}
	
	public ItemMenuClickListener(ScheduledFeedingHolder owner, RecordEntry entry, HiveItem hive)
		{
		this.type = 2;
		this.owner = owner;
		this.holder = entry;
		this.hive = hive;
		}
	
	/**
	 * Unlike the other record constructors, this one takes the hive before the entry.
	 */
	public ItemMenuClickListener(CompletionButtonsHolder owner, HiveItem hive, RecordEntry entry)
		{
		this.type = 3;
		this.owner = owner;
		this.hive = hive;
		this.holder = entry;
		}
	
	public ItemMenuClickListener(RecordTableHolder owner, RecordEntry entry, HiveItem hive)
		{
		this.type = 4;
		this.owner = owner;
		this.holder = entry;
		this.hive = hive;
		}
	
	public ItemMenuClickListener(CapitalRecordTableHolder owner, RecordEntry entry, HiveItem hive)
		{
		this.type = 5;
		this.owner = owner;
		this.holder = entry;
		this.hive = hive;
		}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item)
		{
		// type is final and only ever set to 0 through 5, so the default branch serves type 5,
		// CapitalRecordTableHolder.
		switch (type)
			{
			case 0:
				{
				HiveListAdapter outer = (HiveListAdapter)owner;
				HiveItem hive = this.hive;
				HiveListAdapter.HiveViewHolder holder = (HiveListAdapter.HiveViewHolder)this.holder;
				
				if (item.getItemId() == R.id.hives_move)
					{
					// The adapter's host must be a HivesFragment, or this cast throws
					// ClassCastException.
					HivesFragment fragment = (HivesFragment)outer.host;
					// The position is read at click time, so it matches the row's current place in
					// the adapter.
					int position = holder.getBindingAdapterPosition();
					SQLiteOpenHelper dbHelper = fragment.database;
					ArrayList<ApiaryOption> apiaries = new ArrayList<>();
					// Lists every apiary sorted by title, and each title passes through
					// DateFormatter.formatTitle. With no rows, the dialog gets an empty list.
					Cursor cursor = dbHelper.getReadableDatabase()
						.query("apiaries", new String[]{"_id", "title"}, null, null, null, null, "title ASC ");
					if (cursor.moveToFirst())
						{
						do
							{
							int apiaryId = cursor.getInt(cursor.getColumnIndex("_id"));
							String title = DateFormatter.formatTitle(cursor.getString(cursor.getColumnIndex("title")));
							apiaries.add(new ApiaryOption(apiaryId, title));
							}
						while (cursor.moveToNext());
						}
					cursor.close();
					// -1 is returned when no current apiary id is stored.
					int currentApiaryId = fragment.preferences.prefs.getInt("currentApiaryId", -1);
					new ApiarySelectDialog(fragment, apiaries, currentApiaryId, hive.title, hive.id, position)
						.show(fragment.requireActivity().getSupportFragmentManager(), "");
					}
				else if (item.getItemId() == R.id.hives_delete)
					{
					HivesFragment fragment = (HivesFragment)outer.host;
					int position = holder.getBindingAdapterPosition();
					// Asks before deleting. Only the Yes button runs HiveDeleteListener with the
					// hive id and row position; No has no listener, so it only closes the dialog.
					AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
					// confirmation message of the dialog
					builder.setMessage(fragment.getString(R.string.confirmMessage_deleteHive, hive.title.toUpperCase()));
					builder.setPositiveButton(fragment.getString(R.string.button_yes), new HiveDeleteListener(fragment, hive.id, position));
					builder.setNegativeButton(fragment.getString(R.string.button_no), null);
					builder.show();
					}
				else if (item.getItemId() == R.id.hives_edit)
					{
					int hiveId = hive.id;
					NavController controller = Navigation.findNavController(((HivesFragment)outer.host).requireActivity(), R.id.nav_host_fragment);
					// The map always holds hiveId at this point, so the bundle gets hive.id. For a
					// hive with id 7, the form opens with hiveId 7.
					HashMap<String, Object> arguments = new HashMap<>();
					arguments.put("hiveId", hiveId);
					Bundle bundle = new Bundle();
					bundle.putInt("hiveId",
						arguments.containsKey("hiveId") ? ((Integer)arguments.get("hiveId")).intValue() : 0);
					controller.navigate(R.id.actionShowHiveInfoForm, bundle, null);
					}
				
				return true;
				}
				
			case 1:
				{
				FeedingRecordViewHolder outer = (FeedingRecordViewHolder)owner;
				RecordEntry entry = (RecordEntry)holder;
				HiveItem hive = this.hive;
				
				if (item.getItemId() == R.id.popup_editRecord)
					{
					int position = outer.getBindingAdapterPosition();
					// callbacks must be a RecordsListFragment here, since both the dialog and
					// confirmDelete need that type.
					RecordsListFragment fragment = (RecordsListFragment)outer.callbacks;
					// Feeding records are edited through an integer dialog keyed by entry id and
					// row position.
					new IntegerInputDialog(entry.id, position, hive.recordType, fragment).show(fragment.getParentFragmentManager(), null);
					}
				else if (item.getItemId() == R.id.popup_deleteRecord)
					((RecordsListFragment)outer.callbacks).confirmDelete(entry.id, outer.getBindingAdapterPosition(), hive.recordType, hive.id);
				else if (item.getItemId() == R.id.popup_showComment)
					outer.callbacks.onShowComment(entry.id);
				
				return true;
				}
				
			case 2:
				{
				ScheduledFeedingHolder outer = (ScheduledFeedingHolder)owner;
				RecordEntry entry = (RecordEntry)holder;
				HiveItem hive = this.hive;
				
				if (item.getItemId() == R.id.popup_editRecord)
					{
					int position = outer.getBindingAdapterPosition();
					RecordsListFragment fragment = (RecordsListFragment)outer.callbacks;
					// Scheduled feedings are edited through a decimal dialog, which also receives
					// entry.extraInfo.
					new DecimalInputDialog(fragment, hive.recordType, entry.id, position, entry.extraInfo)
						.show(fragment.getParentFragmentManager(), null);
					}
				else if (item.getItemId() == R.id.popup_deleteRecord)
					((RecordsListFragment)outer.callbacks).confirmDelete(entry.id, outer.getBindingAdapterPosition(), hive.recordType, hive.id);
				else if (item.getItemId() == R.id.popup_showComment)
					outer.callbacks.onShowComment(entry.id);
				else if (item.getItemId() == R.id.popup_addRecord)
					{
					int position = outer.getBindingAdapterPosition();
					RecordsListFragment fragment = (RecordsListFragment)outer.callbacks;
					// Adding opens a ranged dialog with the entry's unit and extraInfo.
					new RangedInputDialog(fragment, hive.recordType, entry.id, position, entry.unit, entry.extraInfo)
						.show(fragment.getParentFragmentManager(), null);
					}
				else if (item.getItemId() == R.id.popup_details)
					{
					RecordType recordType = hive.recordType;
					// measureUnitIndex must be a valid index into the measureUnits array, or this
					// throws ArrayIndexOutOfBoundsException.
					String unitName = outer.itemView.getResources()
						.getStringArray(R.array.measureUnits)[entry.measureUnitIndex];
					RecordsListFragment fragment = (RecordsListFragment)outer.callbacks;
					SQLiteDatabase db = fragment.database.getReadableDatabase();
					ArrayList<StringPair> details = new ArrayList<>();
					// Feeding and scheduled-feeding records read details_feeding, and any other
					// record type reads details_treatment. Only rows whose operation_id equals
					// entry.id are read, oldest date first.
					Cursor cursor = db.query(recordType != RecordType.SCHEDULED_FEEDING
							&& recordType != RecordType.FEEDING ? "details_treatment" : "details_feeding",
						new String[]{"operation_date", "amount"}, "operation_id = ? ",
						new String[]{String.valueOf(entry.id)}, null, null, "operation_date ASC ");
					if (cursor.moveToFirst())
						{
						do
							{
							String date = cursor.getString(cursor.getColumnIndex("operation_date"));
							String amount = cursor.getString(cursor.getColumnIndex("amount"));
							details.add(new StringPair(date, amount));
							}
						while (cursor.moveToNext());
						}
					cursor.close();
					// The dialog gets the dated amounts, the unit name and entry.value.
					new RecordsDialogFragment(details, unitName, entry.value).show(fragment.getParentFragmentManager(), null);
					}
					
				return true;
				}
				
			case 3:
				{
				CompletionButtonsHolder outer = (CompletionButtonsHolder)owner;
				HiveItem hive = this.hive;
				RecordEntry entry = (RecordEntry)holder;
				
				if (item.getItemId() == R.id.popup_doInspection)
					{
					String hiveTitle = hive.title;
					NavController controller = Navigation.findNavController(((RecordsListFragment)outer.callbacks).requireActivity(), R.id.nav_host_fragment);
					ShowInspectionInfoAction action = new ShowInspectionInfoAction();
					action.values.put("scheduledInspectionId", entry.id);
					action.values.put("hiveId", hive.id);
					// A null title throws before navigating, so the inspection screen never opens
					// without a title.
					if (hiveTitle == null)
						throw new IllegalArgumentException("Argument \"hiveTitle\" is marked as non-null but was passed a null value.");
					action.values.put("hiveTitle", hiveTitle);
					// Navigation carries the scheduled inspection id, the hive id and the title.
					controller.navigate(action);
					}
				else if (item.getItemId() == R.id.popup_deleteRecord)
					outer.callbacks.onDeleteScheduledInspection(entry.id, outer.getBindingAdapterPosition(), hive.id);
				
				return true;
				}
				
			case 4:
				{
				RecordTableHolder outer = (RecordTableHolder)owner;
				RecordEntry entry = (RecordEntry)holder;
				HiveItem hive = this.hive;
				
				// Plain record rows offer only delete and show comment; any other id does nothing.
				if (item.getItemId() == R.id.popup_deleteRecord)
					outer.callbacks.onDeleteRecord(entry.id, outer.getBindingAdapterPosition(), hive.id, hive.recordType);
				else if (item.getItemId() == R.id.popup_showComment)
					outer.callbacks.onShowComment(entry.id);
					
				return true;
				}
				
			default:
				{
				CapitalRecordTableHolder outer = (CapitalRecordTableHolder)owner;
				RecordEntry entry = (RecordEntry)holder;
				HiveItem hive = this.hive;
				
				// Capital record rows add mark completed to delete and show comment. All three go
				// to the owner's callbacks with the row's current position.
				if (item.getItemId() == R.id.popup_markCompleted)
					outer.callbacks.onMarkCompleted(entry.id, outer.getBindingAdapterPosition(), hive.id, hive.recordType);
				else if (item.getItemId() == R.id.popup_deleteRecord)
					outer.callbacks.onDeleteRecord(entry.id, outer.getBindingAdapterPosition(), hive.id, hive.recordType);
				else if (item.getItemId() == R.id.popup_showComment)
					outer.callbacks.onShowComment(entry.id);
					
				return true;
				}
			}
		}
	}
