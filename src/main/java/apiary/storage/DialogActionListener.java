/*
 * Handles clicks for several dialogs and fragments through one listener class. Each constructor
 * stores its argument in target with a fixed action code, and onClick switches on that code and
 * casts target back to the matching type. The codes cover confirming an apiary choice, starting a
 * backup export, picking an import file on first run, saving an integer, decimal or ranged amount
 * for a record, and showing or hiding the records search bar. The three save paths share one flow:
 * validate the input, write to the database, reload the hive's records, then replace or remove
 * that row in the list adapter and refresh the summary.
 */
package apiary.storage;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.hive.ui.HiveItem;
import app.records.ui.RecordActionListener;
import app.records.ui.RecordEntry;
import app.records.ui.RecordsAdapter;
import app.records.ui.RecordsListFragment;
import apiary.records.DecimalInputDialog;
import apiary.records.IntegerInputDialog;
import apiary.records.RangedInputDialog;
import net.melsalix.apiarymanager.ExportImportFragment;
import net.melsalix.apiarymanager.FirstRunFragment;
import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.records.RecordType;
import util.DateFormatter;

public final class DialogActionListener implements View.OnClickListener {
    /**
     * Holds the constructor's argument. It and action are final and set together, so the cast in
     * each case always matches the constructor that chose that code.
     */
    public final Object target;

    /**
     * Each constructor pairs one target type with one action code; code 6 falls to the default
     * branch of onClick.
     */
    public DialogActionListener(SelectApiaryDialogFragment selectApiaryDialog) {
        action = 0;
        target = selectApiaryDialog;
    }

    public DialogActionListener(IntegerInputDialog inputDialog) {
        action = 3;
        target = inputDialog;
    }

    public DialogActionListener(DecimalInputDialog inputDialog) {
        action = 4;
        target = inputDialog;
    }

    public DialogActionListener(RangedInputDialog inputDialog) {
        action = 5;
        target = inputDialog;
    }

    public DialogActionListener(FirstRunFragment firstRunFragment) {
        action = 2;
        target = firstRunFragment;
    }

    public DialogActionListener(ExportImportFragment exportImportFragment) {
        action = 1;
        target = exportImportFragment;
    }

    public DialogActionListener(RecordsListFragment recordsListFragment) {
        action = 6;
        target = recordsListFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                SelectApiaryDialogFragment fragment = (SelectApiaryDialogFragment) target;
                // An id of 0 or below counts as no apiary chosen. A positive id goes to the
                // listener together with the dialog, and this method does not dismiss it; the else
                // branch leaves the dialog open.
                int apiaryId = ((ApiaryOption) fragment.apiarySpinner.getSelectedItem()).id;

                if (apiaryId > 0) {
                    fragment.selectionListener.onApiarySelected(apiaryId, fragment.dialog);
                } else {
                    // getSelectedView is the view showing the current item, so the error and red
                    // text appear on the spinner itself.
                    TextView view = ((TextView) fragment.apiarySpinner.getSelectedView());
                    view.setError("nothing selected");
                    view.setTextColor(Color.RED);
                    view.setText("Nothing selected");
                }
                break;

            case 1:
                ExportImportFragment exportImportFragment = (ExportImportFragment) target;

                // Asks the system document creator for a new text file whose suggested name is the
                // current time in the pattern yyyy-MM-dd_HHmm, with a db_backup_ prefix and a .csv
                // suffix.
                Intent exportIntent = new Intent("android.intent.action.CREATE_DOCUMENT");
                exportIntent.addCategory("android.intent.category.OPENABLE");
                exportIntent.setType("text/*");
                exportIntent.putExtra("android.intent.extra.TITLE",
                        "db_backup_" + new SimpleDateFormat("yyyy-MM-dd_HHmm",
                                Locale.getDefault()).format(new Date()) + ".csv");

                // Request code 3 comes back to this fragment's result callback with the chosen
                // document.
                exportImportFragment.startActivityForResult(exportIntent, 3);
                break;

            case 2:
                FirstRunFragment firstRunFragment = (FirstRunFragment) target;
                // Both storage permissions must be granted. If either is missing, the picker is
                // not opened and both are requested.
                boolean hasPermission = (ContextCompat.checkSelfPermission(firstRunFragment.requireContext(), WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(firstRunFragment.requireContext(), READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED);

                if (hasPermission) {
                    Intent pickerIntent = new Intent("android.intent.action.GET_CONTENT");
                    pickerIntent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                    pickerIntent.putExtra("android.content.extra.FANCY", true);
                    pickerIntent.putExtra("android.content.extra.SHOW_FILESIZE", true);
                    pickerIntent.setType("*/*");
                    pickerIntent.addCategory("android.intent.category.OPENABLE");

                    // The chooser wraps an openable request for any content type, and its title
                    // comes from a string resource.
                    Intent intent = Intent.createChooser(pickerIntent, firstRunFragment.getString(R.string.title_select_file));

                    firstRunFragment.startActivityForResult(intent, 1);
                } else {
                    // Requested through the activity, so the grant result with request code 1 goes
                    // to the activity's callback, not the fragment's. The user must click again
                    // after granting to reach the picker.
                    ActivityCompat.requestPermissions(firstRunFragment.requireActivity(),
                            new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE},
                            1);
                }
                break;

            case 3:
                IntegerInputDialog dialog = (IntegerInputDialog) target;
                Editable text = dialog.binding.amountInput.getText();

                // Empty input sets an error on the field and returns before any write, so the
                // dialog stays open.
                if (text == null || TextUtils.isEmpty(dialog.binding.amountInput.getText())) {
                    dialog.binding.amountInput.setError(dialog.getString(R.string.required_empty));
                    return;
                }

                RecordActionListener integerCallback = dialog.callback;
                int recordId = dialog.entryId;

                String amount = dialog.binding.amountInput.getText().toString();
                int position = dialog.hivePosition;
                RecordType type = dialog.recordType;
                // The callback must be a RecordsListFragment, because its database, adapter,
                // season id and messages are used directly below.
                RecordsListFragment integerRecords = ((RecordsListFragment) integerCallback);

                // The update returns a count of changed rows. A count of 0 or less shows the
                // failure message, and the dialog is dismissed in both cases.
                if (integerRecords.database.updateRecordAmount(recordId, amount, type, 0) > 0) {
                    // Reloads the hive for this record in the fragment's season so the row can
                    // show the saved amount.
                    HiveItem updatedHive = integerRecords.database.getSeasonHiveRecords(recordId, type, 0, integerRecords.seasonId);

                    if (updatedHive != null && updatedHive.records != null) {
                        List<RecordEntry> updatedEntries = updatedHive.records;

                        // If the reloaded hive still has records, the row at position is replaced
                        // and redrawn. Otherwise the row is removed and the empty state is
                        // rechecked.
                        if (updatedEntries.size() > 0) {
                            RecordsAdapter adapter = integerRecords.adapter;

                            adapter.setRecord(position, updatedHive);
                            adapter.notifyItemChanged(position);
                        } else {
                            integerRecords.removeRecordAt(position);
                            integerRecords.updateEmptyState();
                        }
                    }

                    // Entries and rows are recounted from the adapter after the change, so the
                    // summary includes the replaced or removed row.
                    integerRecords.showTaskSummary(integerRecords.adapter.countEntries(), integerRecords.adapter.getItemCount());
                } else {
                    integerRecords.resultMessages.show(0, integerRecords.requireView());
                }
                // Runs after both success and failure. Only the empty-input check above keeps the
                // dialog open.
                dialog.dismiss();
                break;

            case 4:
                DecimalInputDialog decimalDialog = (DecimalInputDialog) target;
                Editable decimalText = decimalDialog.binding.amountInput.getText();

                // The same empty-input rule as the integer path applies.
                if (decimalText == null || TextUtils.isEmpty(decimalDialog.binding.amountInput.getText())) {
                    decimalDialog.binding.amountInput.setError(decimalDialog.getString(R.string.required_empty));
                    return;
                }

                // Parsed as BigDecimal so the comparison below is exact and ignores scale: 2.50
                // and 2.5 compare equal.
                BigDecimal enteredAmount = new BigDecimal(decimalDialog.binding.amountInput.getText().toString());
                // Stays 1 unless a defaultAmount is set and the entry equals it.
                int isActive = 1;

                if (decimalDialog.defaultAmount != null) {
                    // With defaultAmount 2.5, an entry of 2.0 gives diff -1, shows an error and
                    // keeps the dialog open. An entry of 2.5 gives 0 and saves with isActive 0,
                    // and 3.0 gives 1 and saves with isActive 1.
                    int diff = enteredAmount.compareTo(decimalDialog.defaultAmount);

                    if (diff < 0) {
                        DateFormatter.showMessage(decimalDialog.binding.getRoot(), decimalDialog.getString(R.string.error_enteredQuantity));
                        return;
                    } else if (diff == 0) {
                        isActive = 0;
                    }
                }

                RecordActionListener decimalCallback = decimalDialog.callback;
                int decimalRecordId = decimalDialog.entryId;

                String decimalAmount = decimalDialog.binding.amountInput.getText().toString();
                int decimalPosition = decimalDialog.hivePosition;
                RecordType decimalType = decimalDialog.recordType;
                RecordsListFragment decimalRecords = ((RecordsListFragment) decimalCallback);

                // Unlike the integer path, the computed isActive flag is passed to the update, and
                // the reload below passes 1 where that path passes 0.
                if (decimalRecords.database.updateRecordAmount(decimalRecordId, decimalAmount, decimalType, isActive) > 0) {
                    HiveItem decimalHive = decimalRecords.database.getSeasonHiveRecords(decimalRecordId, decimalType, 1, decimalRecords.seasonId);

                    if (decimalHive != null && decimalHive.records != null) {
                        List<RecordEntry> decimalEntries = decimalHive.records;

                        if (decimalEntries.size() > 0) {
                            RecordsAdapter adapter = decimalRecords.adapter;

                            adapter.setRecord(decimalPosition, decimalHive);
                            adapter.notifyItemChanged(decimalPosition);
                        } else {
                            decimalRecords.removeRecordAt(decimalPosition);
                            decimalRecords.updateEmptyState();
                        }
                    }
                    decimalRecords.showTaskSummary(decimalRecords.adapter.countEntries(), decimalRecords.adapter.getItemCount());
                } else {
                    decimalRecords.resultMessages.show(0, decimalRecords.requireView());
                }
                decimalDialog.dismiss();
                break;

            case 5:
                RangedInputDialog entryDialog = (RangedInputDialog) target;
                Editable editable = entryDialog.binding.amountInput.getText();

                // The same empty-input rule as the other save paths applies.
                if (editable == null || TextUtils.isEmpty(entryDialog.binding.amountInput.getText())) {
                    entryDialog.binding.amountInput.setError(entryDialog.getString(R.string.required_empty));
                    return;
                }

                BigDecimal rangedAmount = new BigDecimal(entryDialog.binding.amountInput.getText().toString());
                // res compares the running total after this entry with totalAmount. With
                // usedAmount 4 and totalAmount 10, entering 7 gives 11 and res 1, which shows an
                // error naming remainingAmount. Entering 6 gives 10 and res 0, and entering 3
                // gives 7 and res -1.
                int res = entryDialog.usedAmount.add(rangedAmount).compareTo(entryDialog.totalAmount);

                if (res > 0) {
                    DateFormatter.showMessage(entryDialog.binding.getRoot(), entryDialog.getString(R.string.error_numberTooBig, entryDialog.remainingAmount.toString()));
                    return;
                }

                RecordActionListener rangedCallback = entryDialog.callback;
                int entryId = entryDialog.entryId;
                int hivePosition = entryDialog.hivePosition;

                String amountGiven = entryDialog.binding.amountInput.getText().toString();
                // amount_given stores the new running total and last_amount_given only this entry.
                // With usedAmount 4 and an entry of 6, these are "10" and "6".
                String amountUsed = entryDialog.usedAmount.add(rangedAmount).toString();

                // One timestamp is used for both the record's operation_date and the new details
                // row, so the two match.
                String treatmentDate = DateFormatter.formatDbDate(Calendar.getInstance(Locale.getDefault()).getTime());

                int isFinished = (res == 0) ? 1 : 0; // if entered number equals the total number, record is finished.

                RecordType rangedType = entryDialog.recordType;

                int updated;

                RecordsListFragment rangedRecords = (RecordsListFragment) rangedCallback;
                SQLiteDatabase db = rangedRecords.database.getWritableDatabase();
                String table, detailsTable;

                ContentValues values = new ContentValues();
                values.put("last_amount_given", amountGiven);
                values.put("amount_given", amountUsed);
                values.put("operation_date", treatmentDate);

                // Only a finished record, whose running total reaches totalAmount exactly, is
                // switched to inactive.
                if (isFinished != 0)
                    values.put("is_active", 0);

                // The update, the details insert and any delete run in one transaction.
                // setTransactionSuccessful is reached only if none of them throws; otherwise
                // endTransaction rolls all of them back.
                try {
                    db.beginTransaction();

                    // Both feeding types use the feed tables, and every other record type uses the
                    // treatment tables.
                    if (rangedType == RecordType.FEEDING || rangedType == RecordType.SCHEDULED_FEEDING) {
                        table = "records_feed";
                    } else {
                        table = "records_treatment";
                    }

                    // Counts the changed rows. 0 means no record has _id entryId.
                    updated = db.update(table, values, "_id = ? ", new String[]{String.valueOf(entryId)});

                    // Each saved entry adds a details row, linked to the record by operation_id,
                    // that holds this entry's amount and date.
                    ContentValues cv = new ContentValues();
                    cv.put("operation_id", entryId);
                    cv.put("operation_date", treatmentDate);
                    cv.put("amount", amountGiven);

                    if (rangedType == RecordType.FEEDING || rangedType == RecordType.SCHEDULED_FEEDING) {
                        detailsTable = "details_feeding";
                    } else {
                        detailsTable = "details_treatment";
                    }

                    db.insert(detailsTable, null, cv);

                    // For scheduled types that are now finished, all details rows for this record
                    // are deleted, including the one inserted just above.
                    if ((rangedType == RecordType.SCHEDULED_FEEDING || rangedType == RecordType.SCHEDULED_TREATMENT) && isFinished != 0) {

                        if (rangedType == RecordType.SCHEDULED_FEEDING) {
                            table = "details_feeding";
                        } else {
                            table = "details_treatment";
                        }

                        db.delete(table, "operation_id = ? ", new String[]{String.valueOf(entryId)});
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // -3 marks a failed transaction so the check below shows the failure message.
                    // It cannot be confused with a row count, which is never negative.
                    updated = -3;
                } finally {
                    db.endTransaction();
                }

                // Reached only when the update changed a row, so the lookup below finds the
                // record's hive_id.
                if (updated > 0) {

                    SQLiteDatabase readableDb = rangedRecords.database.getReadableDatabase();

                    // Reads the owning hive from the record's row, in the same table the update
                    // used.
                    int hiveId = (int) DatabaseUtils.longForQuery(readableDb, "SELECT hive_id FROM " + (((rangedType == RecordType.FEEDING) || (rangedType == RecordType.SCHEDULED_FEEDING))
                            ? "records_feed" : "records_treatment") + " WHERE _id = ? ", new String[]{String.valueOf(entryId)});

                    // Unlike the integer and decimal paths, this reload goes by hive id through
                    // getHiveRecords instead of by record id.
                    HiveItem hive = rangedRecords.database.getHiveRecords(hiveId, rangedType, 1, rangedRecords.seasonId);

                    List<RecordEntry> remains = hive.records;
                    if (remains != null) {
                        if (remains.size() > 0) {

                            RecordsAdapter adapter = rangedRecords.adapter;

                            adapter.setRecord(hivePosition, hive);
                            adapter.notifyItemChanged(hivePosition);
                        } else {
                            rangedRecords.removeRecordAt(hivePosition);
                            rangedRecords.updateEmptyState();
                        }

                    }
                    rangedRecords.showTaskSummary(rangedRecords.adapter.countEntries(), rangedRecords.adapter.getItemCount());

                } else {
                    rangedRecords.resultMessages.show(0, rangedRecords.requireView());
                }
                // As in the other save paths, the dialog closes after both success and failure;
                // only a validation error returns before this.
                entryDialog.dismiss();
                break;

            default:
                RecordsListFragment recordsListFragment = (RecordsListFragment) target;
                // Toggles the search bar: VISIBLE becomes GONE, and GONE or INVISIBLE become 0,
                // which is View.VISIBLE.
                int visibility = recordsListFragment.binding.searchLayout.getVisibility();

                int result = 0;

                if (visibility == View.VISIBLE) {
                    result = View.GONE;
                }

                recordsListFragment.binding.searchLayout.setVisibility(result);
                break;

        }
    }

    /**
     * The codes are 0 for select apiary, 1 export, 2 first-run import, 3 integer, 4 decimal, 5
     * ranged and 6 search toggle. Only the constructors set it.
     */
    public final int action;
}
