package net.melsalix.apiarymanager.feedtreat;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.navigation.Navigation;

import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.SpinnerTextView;
import net.melsalix.apiarymanager.records.RecordType;

import apiary.storage.BaseScheduleFragment;
import apiary.storage.Prefs;
import apiary.storage.TextInputStringUtil;

import util.DateFormatter;

/**
 * Schedules feedings for the selected hives; it listens to the item spinner so foods typed in the
 * dialog are stored.
 */
public class ScheduleFeedFragment extends BaseScheduleFragment implements SpinnerTextView.SelectionListener {

    public final RecordType recordType = RecordType.FEEDING;
    @Override
    public void saveRecords() {
        // Every check runs before deciding, so all invalid fields are marked at once, not only the
        // first.
        boolean hasError = false;
        // An end date is required unless the toggle is on.
        if (!bind.toggleTodayAll.isChecked() && TextUtils.isEmpty(bind.inputTo.getText())) {
            hasError = true;
            bind.inputTo.setError(J(R.string.required_empty));
        }
        if (bind.spinnerItem.getSelectedItemId() == SpinnerTextView.NO_SELECTION) {
            hasError = true;
            // An empty error string flags the spinner without adding message text.
            bind.spinnerItem.setError("");
        }
        if (selectedHives.size() == 0) {
            hasError = true;
            bind.textNoHives.setVisibility(View.VISIBLE);
            bind.textNoHives.setText(J(R.string.required_empty));
            bind.textNoHives.setTextColor(Color.RED);
        }
        if (TextUtils.isEmpty(bind.inputAmount.getText())) {
            hasError = true;
            bind.inputAmount.setText(J(R.string.required_empty));
            bind.inputAmount.setTextColor(Color.RED);
        }

        // Units come from a fixed array, so any id of zero or less means none was picked.
        if (bind.spinnerUnit.getSelectedItemId() <= 0) {
            hasError = true;
            bind.spinnerUnit.setText(J(R.string.required_empty));
            bind.spinnerUnit.setTextColor(Color.RED);
        }
        if (!hasError) {
            // The note is optional and is saved as an empty string when absent.
            String comment = bind.inputNote.getText() != null ? TextInputStringUtil.getText(bind.inputNote) : "";
            // The end date goes in as null when its field is empty, the toggle as 1 or 0, and -1
            // when no current apiary id is stored.
            final long result = database.insertRecords(
                    Prefs.getInt(settings.preferences, "currentApiaryId", -1), season.id,
                    DateFormatter.formatDate(startCalendar.getTime()),
                    TextUtils.isEmpty(bind.inputTo.getText()) ? null :
                            DateFormatter.formatDate(endCalendar.getTime()),
                    bind.toggleTodayAll.isChecked() ? 1 : 0,
                    bind.spinnerItem.getSelectedItemId(),
                    TextInputStringUtil.getText(bind.inputAmount),
                            bind.spinnerUnit.getSelectedItemId(),
                            selectedHives,
                    comment, recordType);
//            -4 means the records were saved
            if (result == -4L) {
                // On success, shows a message and moves to the feedings list; any other result is
                // shown as an error code.
                DateFormatter.showMessage(bind.root, J(R.string.database_recordSaved));
                Navigation.a(k0(), R.id.nav_host_fragment).f(R.id.nav_feedings,
                        null, null);
            } else
                dialogs.showError(((int) result), bind.root);
        }
    }

    @Override
    public void onNameEntered(String name) {
//            insert and update item options
        long id = database.insertFoodOrTreatment(name.toLowerCase(), recordType);
        // A positive id means the insert worked. The list is reloaded first because setSelection
        // only finds ids among the current items.
        if (id > 0) {
//            if success, change data
            bind.spinnerItem.setSpinnerData(database.listFoodOrTreatments(recordType));
            bind.spinnerItem.setSelection((int)id);
        } else
            dialogs.showError((int) id, O);
    }

    @Override
    public void onInitViews() {
        // Only the item spinner lets the user add a new record; the unit list is fixed.
        bind.spinnerItem.setSpinnerParams(database.listFoodOrTreatments(recordType),
                J(R.string.food), true);
        bind.spinnerItem.setListener(this);

//        measure units
        bind.spinnerUnit.setSpinnerParams(DateFormatter.toOptions(F().getStringArray(R.array.measureUnits)),
                J(R.string.fragment_feeding_text_units), false);
    }

    @Override
    public void onSelectionChanged(int id) {
//        nothing to do when the item changes
    }

    @Override
    public void onSetupViews() {
//        enable display for options in base
        bind.inputLayoutItem.setVisibility(View.VISIBLE);
        bind.inputLayoutItem.setHint(J(R.string.food));
        bind.amountView.setVisibility(View.VISIBLE);
        bind.textLayoutSwitch.setVisibility(View.VISIBLE);
    }
}
