/*
 * Handles the buttons of the apiary-select dialog, with mode choosing the action: 0 closes the
 * dialog, 1 turns the select button into a confirmation with a warning, and any other value moves
 * the hive. The move runs in one SQLite transaction. That transaction deletes the hive's records
 * and points its apiary_id at the chosen apiary, retrying with a suffixed title when the title
 * already exists there. On success the hive's row leaves the fragment's adapter and the fragment's
 * titleSuffix grows; on failure a database error message is shown. After either result the dialog
 * closes and the total hint is refreshed.
 */
package app.dialogs;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import app.hive.ui.HiveListAdapter;
import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.hive.HivesFragment;
import util.DateFormatter;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Set once by the constructor. The dialog creates mode 0 for cancel and mode 1 for select, and
     * the select step creates mode 2, which falls into the move branch.
     */
    public final int mode;
    public final ApiarySelectDialog owner;

    public ActionClickListener(ApiarySelectDialog owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 :
                owner.dismiss();
                break;
            case 1 :
                // Until an apiary is chosen, selectedApiaryId keeps the 0 set by the dialog's
                // constructor, so the press does nothing.
                if (owner.selectedApiaryId > 0) {
                    ((MaterialTextView) owner.binding.warningText).setVisibility(View.VISIBLE);
                    owner.binding.warningText.setText(owner.getString(R.string.dialogRelocate_message, owner.hiveTitle, owner.currentApiaryName, owner.selectedApiaryName));
                    // The same button is reused for the confirmation: its text changes and its
                    // listener is replaced by a mode 2 one, so only a second press moves the hive.
                    owner.binding.buttonSelect.setText(owner.getString(R.string.button_yesRelocate));
                    ((MaterialButton) owner.binding.buttonSelect).setOnClickListener(new ActionClickListener(owner, 2));
                    // The list goes away, so the apiary named in the warning stays the one chosen.
                    owner.binding.recyclerView.setVisibility(View.GONE);
                }
                break;
            default:
                int result;
                HivesListener listener = owner.listener;
                int selectedApiaryId = owner.selectedApiaryId,
                        hiveId = owner.hiveId,
                        hivePos = owner.hivePosition;
                String  title = owner.hiveTitle;
                AppCompatDialog dialog = owner.dialog;
                SQLiteDatabase db;
                ContentValues cv;
                // The cast throws ClassCastException unless the dialog's listener is a
                // HivesFragment.
                HivesFragment fragment = (HivesFragment) listener;
                SQLiteOpenHelper database = fragment.database;
                // titleSuffix is read before the move and is the suffix used if the title clashes in
                // the target apiary.
                String clashSuffix = String.valueOf(fragment.titleSuffix);
                db = database.getWritableDatabase();
                cv = new ContentValues();
                try {
                    db.beginTransaction();

                    // These deletes and the update below share one transaction, so a failed move
                    // leaves the records in place and a successful one leaves the hive with no
                    // records at all.
                    db.delete("records_maintenance", "hive_id = ? ",
                            new String[]{String.valueOf(hiveId)});
                    db.delete("scheduled_inspections", "hive_id = ? ",
                            new String[]{String.valueOf(hiveId)});
                    db.delete("hive_inspections", "hive_id = ? ",
                            new String[]{String.valueOf(hiveId)});
                    db.delete("records_feed", "hive_id = ? ",
                            new String[]{String.valueOf(hiveId)});
                    db.delete("records_treatment", "hive_id = ? ",
                            new String[]{String.valueOf(hiveId)});

                    cv.put("apiary_id", selectedApiaryId);
                    db.update(
                            "hives",
                            cv,
                            BaseColumns._ID + " = ? ",
                            new String[]{
                                    String.valueOf(hiveId)
                            }
                    );

                    db.setTransactionSuccessful();
                    result = -4; // moved
                } catch (Exception e) {
                    // A clash on (title, apiary_id) renames and retries. cv still holds apiary_id,
                    // so the hive still moves. For example, "Hive 3" with titleSuffix 2 becomes "Hive
                    // 3_2".
                    if (e.getMessage() != null
                            && e.getMessage().contains("UNIQUE constraint failed: hives.title, hives.apiary_id")) {
                        // The first update failed inside the open transaction, which was not yet
                        // marked successful, so this retry runs in that same transaction and the
                        // deletes above are still pending.
                        cv.put("title", title + "_" + clashSuffix);
                        try {
                        db.update(
                                "hives",
                                cv,
                                BaseColumns._ID + " = ? ",
                                new String[]{
                                        String.valueOf(hiveId)
                                }
                        );

                        db.setTransactionSuccessful();
                        result = -4; // new title
                        } catch (Exception clash) {
                            // Without setTransactionSuccessful, endTransaction rolls back the
                            // deletes as well.
                            result = -3; // the new title is taken too: nothing is changed
                        }
                    } else result = -3; // db error
                } finally {
                    // Commits only if setTransactionSuccessful was reached; otherwise everything
                    // since beginTransaction is rolled back.
                    db.endTransaction();
                }

                // hivePos is owner.hivePosition, so that value must be the hive's index in
                // visibleItems, or the wrong row is removed.
                if (result == -4) {
                    HiveListAdapter adapter = fragment.adapter;
                    // Removing from visibleItems by index returns the removed item, which is then
                    // removed from allItems as an object.
                    adapter.allItems.remove(adapter.visibleItems.remove(hivePos));
                    adapter.notifyItemRangeRemoved(hivePos, 1);
                    fragment.updateEmptyState();

                    // the counter is the suffix for the next clashing title
                    ++fragment.titleSuffix;

                } else DateFormatter.showMessage(fragment.requireView(), fragment.getString(R.string.db_error_501));

                dialog.dismiss();
                // Runs for both results, after the dialog is closed.
                fragment.updateTotalHint();
        }
    }
}
