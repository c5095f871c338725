/*
 * One click listener class serves many screens: each constructor stores an owner (a fragment,
 * adapter, holder or dialog), an argument (a view, dialog, binding, holder, record or string) and
 * a fixed actionId, and onClick dispatches on that id to one private handler. Every handler casts
 * owner and argument back to the exact types its constructor took, so a constructor and its
 * handler must stay paired. The handlers fall into a few kinds: validate form fields and write
 * rows through an ApiaryDatabase inside a transaction, copy a DatePicker date into the owner's
 * calendar and date field, toggle a selection in a dialog list, or open a dialog, popup menu or
 * navigation target. Database outcomes are carried as an int: positive row counts mean success,
 * while -2 (a "UNIQUE" failure), -3 (any other failure) and -5 (invalid apiary or season id) go to
 * the owner's message helper.
 */
package apiary.storage;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.PopupMenu;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;


import java.util.List;

import app.dialogs.ApiarySelectDialog;
import app.dialogs.HiveSelectDialog;
import app.hive.ui.HiveItem;
import app.inspection.InspectionCategoryDialog;
import app.records.ui.CompletionTimeHolder;
import app.records.ui.RecordActionListener;
import app.records.ui.RecordEntry;
import app.records.ui.RecordHolder;
import app.records.ui.RecordsListFragment;
import app.records.ui.ShowInspectionInfoAction;
import app.seasons.SeasonMenuClickListener;
import app.seasons.SeasonsAdapter;
import apiary.records.FeedingFragment;
import databinding.DialogSpinnerCustomBinding;
import util.DateFormatter;
import net.melsalix.apiarymanager.ApiaryFragment;
import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.SpinnerTextView;
import net.melsalix.apiarymanager.hive.HiveInfoFragment;
import net.melsalix.apiarymanager.inspection.InspectionFragment;
import net.melsalix.apiarymanager.maintenance.MaintenanceFragment;
import net.melsalix.apiarymanager.records.RecordType;

public final class ActionClickListener implements View.OnClickListener
{
    // Selects which of the click actions below onClick runs
    public final int actionId;
    /**
     * The object whose fields and views the handler reads and changes. It is typed Object so that
     * one class can serve every screen, and it is cast back inside each handler.
     */
    public final Object owner;
    /**
     * The second constructor value: the button, dialog, binding, view holder, record or title that
     * the handler needs besides the owner.
     */
    public final Object argument;

    /**
     * Action 0 saves the current apiary's edited details. The button is kept so its window token
     * can be used to hide the keyboard.
     */
    public ActionClickListener(ApiaryFragment owner, View buttonView){
        this.owner=owner;
        this.argument=buttonView;
        this.actionId=0;
    }
    /**
     * Updates the title, address and description of the apiary whose id is stored under
     * "currentApiaryId". It refreshes the host only when at least one row changed.
     */
    private void submitData(View view)
    {
        ApiaryFragment fragment=(ApiaryFragment)owner;
        View buttonView=(View)argument;
        // Trimming first makes a title of only spaces count as empty, so it is marked as required
        // and nothing is saved.
        if (TextUtils.isEmpty((fragment.binding.titleInput).getText().toString().trim()))
        {
            (fragment.binding.titleInput).setError(fragment.getString(R.string.required_notFilled));
        }
        else
        {
            InputMethodManager inputManager = (InputMethodManager) fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The token comes from the button given at construction, not from the clicked view
            // passed in.
            inputManager.hideSoftInputFromWindow(buttonView.getWindowToken(), 0);
            ApiaryDatabase database = fragment.dbHelper;
            // A missing preference gives -1. isValidId decides whether that id, or any stored one,
            // can be used, and a rejected id yields -5.
            int apiaryId = fragment.prefs.prefs.getInt("currentApiaryId", -1);
            // Titles are stored trimmed and lower-cased, so " Home " is saved as "home". This
            // makes case-only differences collide with existing titles.
            String title = (fragment.binding.titleInput).getText().toString().toLowerCase().trim();
            String address = (fragment.binding.addressInput).getText().toString().trim();
            String desc = (fragment.binding.descriptionInput).getText().toString().trim();
            // Negative results are error codes handed to the result handler
            int result;
            if(!database.isValidId(apiaryId)) result=-5;
            else
            {
                SQLiteDatabase db = database.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("title", title);
                cv.put("address", address);
                cv.put("description", desc);
                try
                {
                    // updateWithOnConflict returns the number of rows changed. That is 0 when no
                    // row has this _id, and 0 falls through to messageHelper. With CONFLICT_FAIL a
                    // constraint violation is thrown as an SQLiteException instead of being
                    // returned.
                    result = db.updateWithOnConflict("apiaries",
                            cv,
                            "_id = ? ",
                            new String[]{String.valueOf(apiaryId)},
                            SQLiteDatabase.CONFLICT_FAIL);
                }catch (SQLiteException ex)
                {
                    // Only the message text separates a uniqueness clash (-2) from every other
                    // database error (-3).
                    if(ex.getMessage()!=null && ex.getMessage().contains("UNIQUE")) result=-2;
                    else result=-3;
                }
            }
            // Success needs at least one updated row. The snack message is shown before
            // host.perform() runs.
            if(result>0)
            {
                DateFormatter.showMessage(view,fragment.getString(R.string.fragment_apiary_snack_infoChanged));
                fragment.host.perform();
            }
            else fragment.messageHelper.show(result,view);
        }

    }

    /**
     * Action 2 adds a name typed into the custom spinner dialog's new-record field.
     */
    public ActionClickListener(SpinnerTextView owner, DialogSpinnerCustomBinding binding)
    {

        this.owner=owner;
        this.argument=binding;
        this.actionId=2;
    }
    /**
     * Hands the typed name to the spinner's listener, then closes the spinner dialog.
     */
    private void addNewItem(View view)
    {
        final SpinnerTextView spinner=(SpinnerTextView)owner;
        final DialogSpinnerCustomBinding binding= (DialogSpinnerCustomBinding) argument;
        if (!TextUtils.isEmpty(binding.newRecordInput.getText()))
        {
            // The name is lower-cased but not trimmed. The emptiness check above does not trim
            // either, so text of only spaces is accepted as it stands.
            spinner.listener.onNameEntered(binding.newRecordInput.getText().toString().toLowerCase());
            // The dialog is dismissed only after the listener has taken the name. An empty field
            // keeps the dialog open with an error.
            spinner.dialog.dismiss();
        }else binding.newRecordInput.setError("Can't be empty");
    }

    @Override
    public void onClick(View v)
    {
        // Each number matches exactly one constructor. An actionId outside 0 to 15 matches no
        // case, so the click does nothing.
        switch (actionId)
        {
            case 0: submitData(v); break;
            case 1: saveScheduleDate(v); break;
            case 2: addNewItem(v); break;
            case 3: onHiveSelectDialogSubmit(v); break;
            case 4: onApiarySelectDialogSubmit(v); break;
            case 5: feedFragmentSubmitData(v); break;
            case 6: saveFeedingDate(v); break;
            case 7: hiveInfoSaveData(v); break;
            case 8: saveHiveInstalledDate(v); break;
            case 9: saveDialogValues(v); break;
            case 10: onCategorySelected(v); break;
            case 11: saveInspectionRecordDate(v); break;
            case 12: saveMaintenanceRecords(v); break;
            case 13: saveMaintenanceDate(v); break;
            case 14: viewMarkAction(v); break;
            case 15: showPopupMenu(v); break;
        }
    }

    /**
     * Action 1 takes the date chosen in a schedule's end-date picker.
     */
    public ActionClickListener(BaseScheduleFragment owner, DatePickerDialog dialog)
    {
        this.owner=owner;
        this.argument=dialog;
        this.actionId=1;
    }
    /**
     * Copies the picker's date into the schedule fragment's endCalendar and shows it formatted in
     * the end-date field.
     */
    private void saveScheduleDate(View v)
    {
        BaseScheduleFragment fragment=(BaseScheduleFragment)owner;
        DatePickerDialog dialog= (DatePickerDialog) argument;
        DatePicker datePicker= dialog.getDatePicker();
        // DatePicker months are zero-based like Calendar months, so they pass straight through:
        // March is 2 in both. set(y, m, d) leaves the calendar's time-of-day fields unchanged.
        fragment.endCalendar.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth());
        fragment.binding.scheduleInputEndDate.setText(DateFormatter.formatDate(fragment.endCalendar.getTime()));
        dialog.dismiss();
    }

    /**
     * Action 3 handles a tap on one row of the hive selection dialog.
     */
    public ActionClickListener(HiveSelectDialog.HiveAdapter owner, HiveSelectDialog.HiveAdapter.HiveViewHolder holder){
        this.owner=owner;
        this.argument=holder;
        this.actionId=3;
    }
    /**
     * Behaviour depends on the dialog's readOnly flag. When it is false, a tap toggles the hive's
     * id in selectedIds. When it is true, a tap picks that single hive for the inspection screen
     * and closes the dialog.
     */
    private void onHiveSelectDialogSubmit(View view)
    {
        HiveSelectDialog.HiveAdapter hiveAdapter = (HiveSelectDialog.HiveAdapter) owner;
        HiveSelectDialog.HiveAdapter.HiveViewHolder holder= (HiveSelectDialog.HiveAdapter.HiveViewHolder) argument;
        // The row position is read at click time through getBindingAdapterPosition, so it refers
        // to the hive now shown in that row.
        if(!hiveAdapter.outer.readOnly) {
            // Toggle the hive's selection and recolor its check image
            if (hiveAdapter.outer.selectedIds.contains(hiveAdapter.outer.hives.get(holder.getBindingAdapterPosition()).id)) {
                // Boxing the id selects remove(Object), so the id value itself is removed. An
                // unboxed int would select remove(int) on a List, which removes by position
                // instead.
                hiveAdapter.outer.selectedIds.remove(Integer.valueOf(hiveAdapter.outer.hives.get(holder.getBindingAdapterPosition()).id));
                holder.binding.checkBox.setColorFilter(hiveAdapter.outer.requireContext().getColor(R.color.checkBox_lightGray));
            } else {
                hiveAdapter.outer.selectedIds.add(Integer.valueOf(hiveAdapter.outer.hives.get(holder.getBindingAdapterPosition()).id));
                holder.binding.checkBox.setColorFilter(hiveAdapter.outer.requireContext().getColor(R.color.checkBox_green));
            }
        }
        else
        {
            // inspectionView must be an InspectionFragment whenever readOnly is set, or this cast
            // throws.
            InspectionFragment fragment=(InspectionFragment)hiveAdapter.outer.inspectionView;
            // Passes both the id and the title of the tapped hive, then closes the dialog so only
            // one hive is picked.
            fragment.onHiveSelected(hiveAdapter.outer.hives.get(holder.getBindingAdapterPosition()).id,hiveAdapter.outer.hives.get(holder.getBindingAdapterPosition()).title);
            hiveAdapter.outer.dialog.dismiss();
        }
    }

    /**
     * Action 4 handles a tap on one row of the apiary selection dialog.
     */
    public ActionClickListener(ApiarySelectDialog.ApiaryAdapter owner, ApiarySelectDialog.ApiaryAdapter.ApiaryViewHolder holder){
        this.owner=owner;
        this.argument=holder;
        this.actionId=4;
    }
    private void onApiarySelectDialogSubmit(View view)
    {
        ApiarySelectDialog.ApiaryAdapter adapter= (ApiarySelectDialog.ApiaryAdapter) owner;
        ApiarySelectDialog.ApiaryAdapter.ApiaryViewHolder holder=(ApiarySelectDialog.ApiaryAdapter.ApiaryViewHolder) argument;
        // Tapping the apiary that is already selected clears the choice: id 0 and name "" stand
        // for "none", and the row turns white again.
        if(adapter.outer.selectedApiaryId==adapter.outer.apiaries.get(holder.getBindingAdapterPosition()).id)
        {
            adapter.outer.selectedApiaryId=0;
            adapter.outer.selectedApiaryName="";
            holder.binding.root.setBackgroundColor(Color.WHITE);
        }
        else
        {
            // Selecting stores both the id and the name of the tapped apiary and tints this row.
            // Only the clicked row's background is set here.
            adapter.outer.selectedApiaryId=adapter.outer.apiaries.get(holder.getBindingAdapterPosition()).id;
            adapter.outer.selectedApiaryName=adapter.outer.apiaries.get(holder.getBindingAdapterPosition()).name;
            holder.binding.root.setBackgroundColor(adapter.outer.requireContext().getColor(R.color.green_light));
        }
    }

    /**
     * Action 5 submits the feeding form. The same form also saves treatment records, depending on
     * its recordType.
     */
    public ActionClickListener(FeedingFragment owner, View buttonView)
    {
        this.owner=owner;
        this.argument=buttonView;
        this.actionId=5;
    }
    /**
     * Validates the form, writes one record per selected hive in a single transaction, and on
     * success resets the form for the next entry.
     */
    private void feedFragmentSubmitData(View view)
    {
        FeedingFragment fragment=(FeedingFragment)owner;
        View buttonView=(View)argument;
        // A season id of 0 or below stops the save with a message, before any field is checked.
        if(fragment.season.id<=0) DateFormatter.showMessage(buttonView,fragment.getString(R.string.no_active_season));
        else
        {
            // All four checks run before the decision, so every missing field is marked in a
            // single pass rather than stopping at the first one.
            boolean notFilled=false;
            if(fragment.selectedHiveIds.size()<=0)
            {
                fragment.views.selectedHivesText.setError(fragment.getString(R.string.hives_not_selected));
                fragment.views.selectedHivesText.setVisibility(View.VISIBLE);
                fragment.views.selectedHivesText.setText(fragment.getString(R.string.hives_not_selected));
                notFilled=true;
            }
            // Item id 0 is treated as "nothing chosen". setError("") marks the spinner without any
            // message text.
            if(fragment.views.foodSpinner.getSelectedItemId()==0)
            {
                fragment.views.foodSpinner.setError("");
                notFilled=true;
            }
            if(TextUtils.isEmpty(fragment.views.amountInput.getText().toString().trim()))
            {
                fragment.views.amountInput.setError(fragment.getString(R.string.required_empty));
                notFilled=true;
            }
            // The units spinner is also turned red, in addition to getting the empty error mark.
            if(fragment.views.unitsSpinner.getSelectedItemId()==0)
            {
                fragment.views.unitsSpinner.setError("");
                fragment.views.unitsSpinner.setTextColor(Color.RED);
                notFilled=true;
            }
            if(!notFilled)
            {
                ApiaryDatabase database=fragment.repository;
                // A missing preference gives -1, and isValidId then decides whether the apiary and
                // season ids can be used. A rejected id yields -5.
                int apiaryId = fragment.preferences.prefs.getInt("currentApiaryId", -1);
                int seasonId=fragment.season.id;
                // The date comes from fragment.calendar, which saveFeedingDate sets, not from the
                // text in the date field.
                String date=DateFormatter.formatDbDate(fragment.calendar.getTime());
                RecordType recordType=fragment.recordType;
                String amount=fragment.views.amountInput.getText().toString().trim();
                String comment=fragment.views.commentInput.getText().toString().trim();
                List<Integer> hiveIds=fragment.selectedHiveIds;
                int result;
                if(!database.isValidId(apiaryId)||!database.isValidId(seasonId)) result=-5;
                else
                {
                    SQLiteDatabase db=database.getWritableDatabase();
                    ContentValues cv=new ContentValues();
                    cv.put("apiary_id",apiaryId);
                    cv.put("season_id",seasonId);
                    cv.put("operation_date",date);
                    cv.put("comment",comment);
                    cv.put("amount",amount);
                    // The unit is stored as the spinner's selected item id, not as its text.
                    cv.put("measure_unit",fragment.views.unitsSpinner.getSelectedItemId());
                    String table;
                    cv.put("is_active",0);
                    // FEEDING writes food_id into records_feed. Any other record type writes
                    // treat_id into records_treatment. The foodSpinner supplies the id in both
                    // cases.
                    if(recordType==RecordType.FEEDING)
                    {
                        cv.put("food_id",fragment.views.foodSpinner.getSelectedItemId());
                        table="records_feed";
                    }
                    else
                    {
                        cv.put("treat_id",fragment.views.foodSpinner.getSelectedItemId());
                        table="records_treatment";
                    }
                    // A null or empty list leaves result 0, which goes to duplicateWarning like
                    // the other non-success codes.
                    if(hiveIds!=null&&hiveIds.size()>0)
                    {
                        try
                        {
                            // One transaction for all hives: either every row is saved or none is.
                            // With three hives and a failure on the second, nothing is kept and
                            // result is -3.
                            db.beginTransaction();

                            for(Integer hiveId: hiveIds)
                            {
                                // The same ContentValues is reused for every row. Only hive_id
                                // changes from one hive to the next.
                                cv.put("hive_id",hiveId);
                                // insertOrThrow throws on failure instead of returning -1, which
                                // sends any failure to the catch. There, unlike the other
                                // handlers, it always becomes -3.
                                db.insertOrThrow(table,null,cv);
                            }
                            db.setTransactionSuccessful();
                            // -4 means every record was saved
                            result=-4;
                        }catch (Exception ex)
                        {
                            result=-3;
                        }
                        finally
                        {
                            // endTransaction commits only if setTransactionSuccessful was reached.
                            // After an exception it rolls the whole batch back.
                            db.endTransaction();
                        }
                    }
                    else result=0;
                }
                // On success the form is cleared for the next entry. fragment.calendar is kept, so
                // the date field still shows the last date used.
                if(result==-4)
                {
                    DateFormatter.showMessage(view,fragment.getString(R.string.database_recordSaved));
                    fragment.views.dateInput.setEnabled(true);
                    fragment.views.dateInput.setText(DateFormatter.formatDate(fragment.calendar.getTime()));
                    fragment.selectedHiveIds.clear();
                    fragment.views.allHivesCheckBox.setChecked(false);
                    // The count is read from the list just cleared, so it shows 0.
                    fragment.showSelectedHiveCount(fragment.selectedHiveIds.size());
                    fragment.views.selectHivesButton.setEnabled(true);
                    fragment.views.foodSpinner.setSelection(0);
                    fragment.views.foodSpinner.setEnabled(true);
                    fragment.views.commentInput.setText("");
                    fragment.views.addButton.setText(fragment.getString(R.string.button_add));
                    fragment.views.amountInput.setText("");
                    fragment.views.unitsSpinner.setSelection(0);
                }
                else fragment.duplicateWarning.show(result,view);
            }
            else DateFormatter.showMessage(view,fragment.getString(R.string.markedFieldsNotFilled));
        }
    }

    /**
     * Action 6 takes the date chosen in the feeding form's date picker.
     */
    public ActionClickListener(FeedingFragment owner,DatePickerDialog dialog){
        this.owner=owner;
        this.argument=dialog;
        this.actionId=6;
    }
    /**
     * Stores the picked date in fragment.calendar, which feedFragmentSubmitData later formats for
     * the database, and shows it in the date field.
     */
    private void saveFeedingDate(View view)
    {
        FeedingFragment fragment=(FeedingFragment)owner;
        DatePickerDialog dialog= (DatePickerDialog) argument;
        DatePicker datePicker= dialog.getDatePicker();
        fragment.calendar.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth());
        fragment.views.dateInput.setText(DateFormatter.formatDate(fragment.calendar.getTime()));
        dialog.dismiss();
    }

    /**
     * Action 7 saves the hive details form.
     */
    public ActionClickListener(HiveInfoFragment owner, View button)
    {
        this.owner=owner;
        this.argument=button;
        this.actionId=7;
    }
    /**
     * Works in two modes. When hasSavedHive is true, one existing hive row is updated. Otherwise a
     * row is inserted for the main title and for each extra title, all sharing the same field
     * values.
     */
    private void hiveInfoSaveData(View view)
    {
        HiveInfoFragment fragment=(HiveInfoFragment)owner;
        View button=(View)argument;
        // When adding, titleList is rebuilt on every click. Titles collected by an earlier attempt
        // that stopped on an error therefore do not count as duplicates now.
        if(!fragment.hasSavedHive)fragment.titleList.clear();
        // A blank title is rejected first, in both modes.
        if(TextUtils.isEmpty(fragment.binding.fragmentHiveInfoInputTitle.getText().toString().trim())){
            fragment.binding.fragmentHiveInfoInputTitle.setError(fragment.getString(R.string.required_empty));
            fragment.binding.fragmentHiveInfoInputTitle.requestFocus();
        }
        else if (fragment.hasSavedHive||
                (!fragment.titleList.contains(fragment.binding.fragmentHiveInfoInputTitle.getText().toString().toLowerCase().trim()) &&
                        !fragment.apiaryHiveTitles.contains(fragment.binding.fragmentHiveInfoInputTitle.getText().toString().toLowerCase().trim())))
        {

            // An update keeps the title on hive. An insert adds it to titleList, which becomes the
            // list of rows to insert, with this title first.
            if(fragment.hasSavedHive)
            {
                fragment.hive.title=fragment.binding.fragmentHiveInfoInputTitle.getText().toString().toLowerCase().trim();
            }
            else
                {
                    fragment.titleList.add(fragment.binding.fragmentHiveInfoInputTitle.getText().toString().toLowerCase().trim());
                }
            // The type, origin, race and state are stored as the selected spinner item ids.
            fragment.hive.typeId=fragment.binding.hiveInfoInputType.getSelectedItemId();
            fragment.hive.originId=fragment.binding.hiveInfoInputOrigin.getSelectedItemId();
            fragment.hive.raceId=fragment.binding.hiveInfoInputRace.getSelectedItemId();
            fragment.hive.stateId=fragment.binding.hiveInfoInputState.getSelectedItemId();
            fragment.hive.markColor= fragment.markColor;
            // An empty frames field gives 0, while "12" gives 12. Supers and queen year below
            // follow the same rule.
            fragment.hive.frames=TextUtils.isEmpty(fragment.binding.fragmentHiveInfoInputFrames.getText().toString().trim())?0:Integer.parseInt(fragment.binding.fragmentHiveInfoInputFrames.getText().toString().trim());
            fragment.hive.supers=TextUtils.isEmpty(fragment.binding.fragmentHiveInfoInputSupers.getText().toString().trim())?0:Integer.parseInt(fragment.binding.fragmentHiveInfoInputSupers.getText().toString().trim());
            // When the hive is on scales, a weight is required. The early return leaves hive with
            // the fields set so far, and titleList with the title just added.
            if(fragment.binding.fragmentHiveInfoCheckBoxOnScales.isChecked())
            {
                if(TextUtils.isEmpty(fragment.binding.fragmentHiveInfoInputWeight.getText().toString().trim()))
                {
                    fragment.binding.fragmentHiveInfoInputWeight.setError(fragment.getString(R.string.required_empty));
                    fragment.binding.fragmentHiveInfoInputWeight.requestFocus();
                    return;
                }
                else
                {
                    // The weight is kept as trimmed text, not parsed to a number.
                    fragment.hive.isOnWeights=1;
                    fragment.hive.weight=fragment.binding.fragmentHiveInfoInputWeight.getText().toString().trim();
                }
            }
            else
            {
                fragment.hive.isOnWeights=0;
                fragment.hive.weight="";
            }
            fragment.hive.hiveComment=fragment.binding.fragmentHiveInfoInputHiveDescription.getText().toString().trim();
            fragment.hive.strength=fragment.strengthProgress;
            fragment.hive.temperament=fragment.temperProgress;
            fragment.hive.colonyComment=fragment.binding.fragmentHiveInfoInputColonyComment.getText().toString().trim();
            fragment.hive.queenYear=TextUtils.isEmpty(fragment.binding.fragmentHiveInfoInputQueenBirthYear.getText().toString().trim())?0:Integer.parseInt(fragment.binding.fragmentHiveInfoInputQueenBirthYear.getText().toString().trim());
            // An empty install-date field gives "". Otherwise the date comes from
            // fragment.calendar, which saveHiveInstalledDate sets, not from the field's text.
            fragment.hive.installedDate=TextUtils.isEmpty(fragment.binding.fragmentHiveInfoInputQueenInstallDate.getText().toString().trim())?"":DateFormatter.formatDbDate(fragment.calendar.getTime());
            // Checkbox states are stored as 1 or 0.
            fragment.hive.isMarked=fragment.binding.fragmentHiveInfoCheckBoxQueenIsMarked.isChecked()?1:0;
            fragment.hive.isClipped=fragment.binding.fragmentHiveInfoCheckBoxQueenIsClipped.isChecked()?1:0;
            fragment.hive.queenComment=fragment.binding.fragmentHiveInfoInputQueenComment.getText().toString().trim();
            // Extra hive titles are entered as a ";"-separated list
            if(fragment.binding.fragmentHiveInfoCheckBoxSaveMulti.isChecked())
                if(!TextUtils.isEmpty(fragment.binding.fragmentHiveInfoInputHiveTitles.getText().toString().trim()))
                {
                    // Java's split drops trailing empty pieces, so "a;b;" gives two titles. Pieces
                    // are trimmed, as the title is. Each piece is checked and added in lower case, as titles are stored.
                    String[] inputs=fragment.binding.fragmentHiveInfoInputHiveTitles.getText().toString().trim().split(";");
                    for(String s:inputs)
                    {
                        s=s.trim();
                        // An empty piece, as between two ';', names no hive.
                        if(s.isEmpty()) continue;
                        // The check also covers titles added earlier in this loop and the main
                        // title. "a;a" therefore stops at the second "a", as does an extra title
                        // equal to the main one.
                        if(fragment.titleList.contains(s.toLowerCase())||fragment.apiaryHiveTitles.contains(s.toLowerCase()))
                        {
                            fragment.binding.fragmentHiveInfoInputHiveTitles.setError(s+" "+fragment.getString(R.string.already_in_the_list));
                            fragment.binding.fragmentHiveInfoInputHiveTitles.requestFocus();
                            return;
                        }
                        else fragment.titleList.add(s.toLowerCase());
                    }
                }
            // Holds the number of rows updated or inserted, or a negative error code.
            int result;
            if(fragment.hasSavedHive)
            {
                // An update uses the loaded hive's own id and apiaryId, not the current apiary
                // preference.
                HiveItem item=fragment.hive;
                SQLiteDatabase db=fragment.dbHelper.getWritableDatabase();
                ContentValues cv=new ContentValues();
                cv.put("title",item.title);
                cv.put("apiary_id",item.apiaryId);
                cv.put("type_id",item.typeId);
                cv.put("frames",item.frames);
                cv.put("supers",item.supers);
                cv.put("is_onweights",item.isOnWeights);
                cv.put("weight",item.weight);
                cv.put("hive_comment",item.hiveComment);
                cv.put("strength",item.strength);
                cv.put("temperament",item.temperament);
                cv.put("colony_comment",item.colonyComment);
                cv.put("queen_year",item.queenYear);
                cv.put("installed_date",item.installedDate);
                cv.put("origin_id",item.originId);
                cv.put("race_id",item.raceId);
                cv.put("state_id",item.stateId);
                cv.put("is_marked",item.isMarked);
                cv.put("is_clipped",item.isClipped);
                cv.put("queen_comment",item.queenComment);
                cv.put("mark_color",item.markColor);
                try
                {
                    // With CONFLICT_ABORT a constraint violation is thrown, and the catch below
                    // maps it to -2 or -3.
                    result=db.updateWithOnConflict("hives",cv,
                            "_id = ? ",
                            new String[]{String.valueOf(item.id)},
                            SQLiteDatabase.CONFLICT_ABORT);
                }catch (Exception ex)
                {
                    if(ex.getMessage()!=null && ex.getMessage().contains("UNIQUE")) result=-2;
                    else result=-3;
                }
            }
            else
            {
                HiveItem item=fragment.hive;
                // Holds the main title followed by any extra titles, in the order they were
                // entered. Each one becomes a row.
                List<String> titles=fragment.titleList;
                ApiaryDatabase database=fragment.dbHelper;
                int apiaryId = fragment.preferences.prefs.getInt("currentApiaryId", -1);
                // An unusable current apiary id stops the insert with -5.
                if(!database.isValidId(apiaryId)) result=-5;
                else
                {
                    SQLiteDatabase db=database.getWritableDatabase();
                    // All hives are inserted in one transaction. A failure on any title rolls back
                    // the ones before it, and the catch overwrites the partial count.
                    db.beginTransaction();
                    try
                    {
                        // result counts the inserts, so titles "h1", "h2" and "h3" give 3.
                        result=0;
                        for (String s:titles)
                        {
                            ContentValues cv=new ContentValues();
                            cv.put("title",s);
                            cv.put("apiary_id",apiaryId);
                            cv.put("type_id",item.typeId);
                            cv.put("frames",item.frames);
                            cv.put("supers",item.supers);
                            cv.put("is_onweights",item.isOnWeights);
                            cv.put("weight",item.weight);
                            cv.put("hive_comment",item.hiveComment);
                            cv.put("strength",item.strength);
                            cv.put("temperament",item.temperament);
                            cv.put("colony_comment",item.colonyComment);
                            cv.put("queen_year",item.queenYear);
                            cv.put("installed_date",item.installedDate);
                            cv.put("origin_id",item.originId);
                            cv.put("race_id",item.raceId);
                            cv.put("state_id",item.stateId);
                            cv.put("is_marked",item.isMarked);
                            cv.put("is_clipped",item.isClipped);
                            cv.put("queen_comment",item.queenComment);
                            cv.put("mark_color",item.markColor);
                            // insertWithOnConflict throws on a constraint violation rather than
                            // returning -1, so a duplicate title leaves the loop.
                            db.insertWithOnConflict("hives",null,cv,SQLiteDatabase.CONFLICT_ABORT);
                            result++;
                        }
                        db.setTransactionSuccessful();
                    }catch (Exception ex)
                    {
                        if(ex.getMessage()!=null&&ex.getMessage().contains("UNIQUE")) result=-2;
                        else result=-3;
                    }
                    finally
                    {
                        // The transaction commits only when setTransactionSuccessful ran, which is
                        // after every title was inserted.
                        db.endTransaction();
                    }
                }
            }

            // A UNIQUE conflict while updating a saved hive is shown on the title field. Positive
            // results navigate back to the hive list. An update shows a fixed message, and an
            // insert shows the count first, as in "3 ...". Zero and other negatives go to
            // resultMessages.
            if(result!=-2||!fragment.hasSavedHive)
                if(result>0&&fragment.hasSavedHive)
                {
                    DateFormatter.showMessage(button, fragment.getString(R.string.fragment_hiveInfo_hiveUpdated));
                    // Both kinds of success return to the hive list screen.
                    Navigation.findNavController(fragment.requireActivity(), R.id.nav_host_fragment).navigate(R.id.nav_hives,
                            null,
                            null);

                }
                else if(result>0)
                {
                    DateFormatter.showMessage(button, result + " " + fragment.getString(R.string.fragment_hiveInfo_hivesWereAdded));
                    Navigation.findNavController(fragment.requireActivity(), R.id.nav_host_fragment).navigate(R.id.nav_hives,
                            null,
                            null);
                }
                else fragment.resultMessages.show(result,button);
            else
            {
                // A UNIQUE failure while updating is shown as a duplicate title on the title
                // field, not as a general message.
                fragment.binding.fragmentHiveInfoInputTitle.setError(fragment.getString(R.string.already_in_the_list));
                fragment.binding.fragmentHiveInfoInputTitle.requestFocus();
            }
        }
        else {
            // The title is already in titleList or apiaryHiveTitles while adding, so nothing is
            // written.
            fragment.binding.fragmentHiveInfoInputTitle.setError(fragment.getString(R.string.already_in_the_list));
            fragment.binding.fragmentHiveInfoInputTitle.requestFocus();
        }

    }

    /**
     * Action 8 takes the date chosen for the queen's install date.
     */
    public ActionClickListener(HiveInfoFragment owner, DatePickerDialog dialog){
        this.owner=owner;
        this.argument=dialog;
        this.actionId=8;
    }
    /**
     * Stores the picked date in fragment.calendar, which hiveInfoSaveData reads for installedDate,
     * and shows it in the install-date field.
     */
    private  void saveHiveInstalledDate(View view)
    {
        HiveInfoFragment fragment=(HiveInfoFragment)owner;
        DatePickerDialog dialog= (DatePickerDialog) argument;
        DatePicker datePicker= dialog.getDatePicker();
        fragment.calendar.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth());
        fragment.binding.fragmentHiveInfoInputQueenInstallDate.setText(DateFormatter.formatDate(fragment.calendar.getTime()));
        dialog.dismiss();
    }

    /**
     * Action 9 confirms the inspection category dialog.
     */
    public ActionClickListener(InspectionCategoryDialog owner, DialogInterface dialog)
    {
        this.owner=owner;
        this.argument=dialog;
        this.actionId=9;
    }
    /**
     * Copies the numeric inputs of the dialog into fragment.record, then closes the dialog.
     */
    private void saveDialogValues(View view){
        InspectionCategoryDialog fragment=(InspectionCategoryDialog)owner;
        DialogInterface dialog=(DialogInterface)argument;
        // Only the inputs of the shown inspection category are read back
        switch (fragment.inspectionType)
        {
            // Type 0 reads frames and supers. Type 4 reads the honey, pollen, brood and bees
            // counts. Any other type reads nothing and only dismisses.
            case 0:
            {
                // A value is replaced only when the field is non-empty and all digits. "-3" or
                // "2.5" leave the record's previous value unchanged.
                if(!TextInputCheckUtil.isEmpty(fragment.framesInput)&&
                        TextUtils.isDigitsOnly(fragment.framesInput.getText().toString().trim()))
                    fragment.record.frames = TextInputIntUtil.getInt(fragment.framesInput);
                if(!TextInputCheckUtil.isEmpty(fragment.supersInput)&&
                        TextUtils.isDigitsOnly(fragment.supersInput.getText().toString().trim()))
                    fragment.record.supers = TextInputIntUtil.getInt(fragment.supersInput);
            }
            break;
            case 4:
            {
                if(!TextInputCheckUtil.isEmpty(fragment.honeyInput)&&
                        TextUtils.isDigitsOnly(fragment.honeyInput.getText().toString().trim()))
                    fragment.record.honeyCount = TextInputIntUtil.getInt(fragment.honeyInput);
                if(!TextInputCheckUtil.isEmpty(fragment.pollenInput)&&
                        TextUtils.isDigitsOnly(fragment.pollenInput.getText().toString().trim()))
                    fragment.record.pollenCount = TextInputIntUtil.getInt(fragment.pollenInput);
                if(!TextInputCheckUtil.isEmpty(fragment.broodInput)&&
                        TextUtils.isDigitsOnly(fragment.broodInput.getText().toString().trim()))
                    fragment.record.broodCount = TextInputIntUtil.getInt(fragment.broodInput);
                if(!TextInputCheckUtil.isEmpty(fragment.beesInput)&&
                        TextUtils.isDigitsOnly(fragment.beesInput.getText().toString().trim()))
                    fragment.record.beesCount = TextInputIntUtil.getInt(fragment.beesInput);
            }
        }
        // The dialog closes whether or not any value was taken.
        dialog.dismiss();
    }

    /**
     * Action 10 opens the category dialog for one inspection block title.
     */
    public ActionClickListener(InspectionFragment owner, String reportTitle)
    {
        this.owner=owner;
        this.argument=reportTitle;
        this.actionId=10;
    }
    /**
     * Opens an InspectionCategoryDialog for the block whose title was given at construction.
     */
    private void onCategorySelected(View view)
    {
        InspectionFragment fragment=(InspectionFragment)owner;
        String reportTitle=(String)argument;
        // reportTitle must be one of the entries in inspectionBlocks. Otherwise indexOf gives -1
        // and get(-1) throws.
        int  index= fragment.inspectionBlocks.indexOf(reportTitle);
        // The dialog gets the inspection, the block's position, its title and whether the
        // inspection is being edited.
        new InspectionCategoryDialog(fragment.inspection,index,
                fragment.inspectionBlocks.get(index),
                fragment.isEditing).show(fragment.getParentFragmentManager(),"Inspection category");
    }

    /**
     * Action 11 takes the date chosen for an inspection record.
     */
    public ActionClickListener(InspectionFragment owner, DatePickerDialog dialog){
        this.owner=owner;
        this.argument=dialog;
        this.actionId=11;
    }
    /**
     * Stores the picked date in the inspection fragment's calendar and shows it in the inspection
     * date field.
     */
    private void saveInspectionRecordDate(View view)
    {
        InspectionFragment fragment=(InspectionFragment)owner;
        DatePickerDialog dialog= (DatePickerDialog) argument;
        DatePicker datePicker= dialog.getDatePicker();
        fragment.calendar.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth());
        fragment.binding.fragmentInspectionInputDate.setText(DateFormatter.formatDate(fragment.calendar.getTime()));
        dialog.dismiss();
    }

    /**
     * Action 12 saves maintenance operations for the selected hives.
     */
    public ActionClickListener(MaintenanceFragment owner, View buttonView)
    {
        this.owner=owner;
        this.argument=buttonView;
        this.actionId=12;
    }
    /**
     * Unlike the feeding form, checks stop at the first failure: hives first, then the operation.
     * Rows for all hives are then written in one transaction.
     */
    private void saveMaintenanceRecords(View view){
        MaintenanceFragment fragment=(MaintenanceFragment)owner;
        View buttonView=(View)argument;
        int result;
        if(fragment.selectedHives.size()<=0) DateFormatter.showMessage(buttonView,fragment.getString(R.string.hives_not_selected));
        else if(fragment.binding.inputOperation.getSelectedItemId()<=0) fragment.binding.inputOperation.setError(fragment.getString(R.string.not_selected));
        else
        {
            ApiaryDatabase database=fragment.database;
            // A missing preference gives -1, and isValidId then decides. A rejected apiary or
            // season id gives -5.
            int apiaryId = Prefs.getInt(fragment.preferences.prefs, "currentApiaryId", -1);
            int seasonId=fragment.season.id;
            int operationId=fragment.binding.inputOperation.getSelectedItemId();
            String date=DateFormatter.formatDbDate(fragment.calendar.getTime());
            // A null text gives an empty comment.
            String  comment=fragment.binding.inputComment.getText()==null?"":TextInputStringUtil.getText(fragment.binding.inputComment);
            List<Integer> hives=fragment.selectedHives;
            if(!database.isValidId(apiaryId)||!database.isValidId(seasonId)) result=-5;
            else
            {
                SQLiteDatabase db = database.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("apiary_id", apiaryId);
                cv.put("season_id", seasonId);
                cv.put("user_operation_id", operationId);
                cv.put("operation_date", date);
                cv.put("comment", comment);
                // Each row is saved as not active and not covering the whole season.
                cv.put("is_active", 0);
                cv.put("all_season",0);
                // beginTransaction sits inside the try, and endTransaction runs in the finally.
                try
                {
                    db.beginTransaction();
                    result=0;
                    for(Integer hiveId:hives)
                    {
                        cv.put("hive_id",hiveId);
                        // CONFLICT_REPLACE deletes any row that breaks a uniqueness rule and
                        // writes this one in its place. A repeated hive and date therefore
                        // overwrites the old row and still counts toward result.
                        db.insertWithOnConflict("records_maintenance",null,cv,SQLiteDatabase.CONFLICT_REPLACE);
                        result++;
                    }
                    db.setTransactionSuccessful();

                }catch (Exception ex)
                {
                    // Failures are mapped as in the other handlers, and the rollback discards the
                    // partial count.
                    if(ex.getMessage()!=null && ex.getMessage().contains("UNIQUE")) result=-2;
                    else result=-3;
                }finally
                {
                    db.endTransaction();
                }
            }
            // result is the number of rows written, so any positive value resets the form for the
            // next entry.
            if(result>0)
            {
                DateFormatter.showMessage(view,fragment.getString(R.string.database_recordSaved));
                fragment.binding.inputDate.setEnabled(true);
                fragment.binding.inputDate.setText(DateFormatter.formatDate(fragment.calendar.getTime()));
                fragment.selectedHives.clear();
                fragment.binding.checkAllHives.setChecked(false);
                fragment.showHiveCount(fragment.selectedHives.size());
                fragment.binding.buttonSelectHives.setEnabled(true);
                fragment.binding.inputOperation.setSelection(0);
                fragment.binding.inputOperation.setEnabled(true);
                fragment.binding.inputComment.setText("");
                fragment.binding.buttonAdd.setText(fragment.getString(R.string.button_add));
            }
            else fragment.snackbar.show(result,view);

        }


    }

    /**
     * Action 13 takes the date chosen for a maintenance record.
     */
    public ActionClickListener(MaintenanceFragment owner, DatePickerDialog dialog){
        this.owner=owner;
        this.argument=dialog;
        this.actionId=13;
    }
    /**
     * Stores the picked date in the maintenance fragment's calendar and shows it in the date
     * field.
     */
    private void saveMaintenanceDate(View view)
    {
        MaintenanceFragment fragment=(MaintenanceFragment)owner;
        DatePickerDialog dialog= (DatePickerDialog) argument;
        DatePicker datePicker= dialog.getDatePicker();
        fragment.calendar.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth());
        fragment.binding.inputDate.setText(DateFormatter.formatDate(fragment.calendar.getTime()));
        dialog.dismiss();
    }

    /**
     * Action 14 opens the details of one record from the records list.
     */
    public ActionClickListener(CompletionTimeHolder owner, RecordEntry record){
        this.owner=owner;
        this.argument=record;
        this.actionId=14;
    }
    /**
     * Navigates to the inspection info screen, passing the record's id as "inspectionId".
     */
    private void viewMarkAction(View view)
    {
        RecordHolder holder= (CompletionTimeHolder) owner;
        RecordEntry record=(RecordEntry)argument;
        RecordActionListener callbacks=holder.callbacks;
        int inspectionId=record.id;
        // The holder's callbacks must be a RecordsListFragment, or this cast throws. The
        // fragment's activity supplies the nav host.
        NavController navController = Navigation.findNavController(((RecordsListFragment) callbacks).requireActivity(), R.id.nav_host_fragment);
        ShowInspectionInfoAction action = new ShowInspectionInfoAction();
        // The id is passed as the "inspectionId" value of the navigation action.
        action.values.put("inspectionId", inspectionId);
        navController.navigate(action);
    }

    /**
     * Action 15 shows the more-options menu for one season row.
     */
    public ActionClickListener(SeasonsAdapter adapter, SeasonsAdapter.SeasonViewHolder holder){
        this.owner=adapter;
        this.argument=holder;
        this.actionId=15;
    }
    /**
     * Builds a popup menu anchored on the row's more button. Menu choices go to a
     * SeasonMenuClickListener bound to this adapter and row.
     */
    private void showPopupMenu(View view)
    {
        SeasonsAdapter adapter=(SeasonsAdapter)owner;
        SeasonsAdapter.SeasonViewHolder holder=(SeasonsAdapter.SeasonViewHolder)argument;
        // The position is read once at click time, and both the menu listener and the close check
        // use it.
        int position=holder.getBindingAdapterPosition();
        // The ContextThemeWrapper applies the PopupMenu style to the menu.
        PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(holder.binding.moreButton.getContext(), R.style.PopupMenu), holder.binding.moreButton);
        popupMenu.inflate(R.menu.popup_season);
        // END gravity aligns the popup with the end edge of the button.
        popupMenu.setGravity(Gravity.END);
        popupMenu.setOnMenuItemClickListener(new SeasonMenuClickListener(adapter, position));
        Menu menu = popupMenu.getMenu();
        // Only an active season can be closed
        menu.findItem(R.id.season_close).setEnabled(adapter.seasons.get(position).active==1);
        // The menu is shown only after the close item's enabled state has been set.
        popupMenu.show();
    }
}
