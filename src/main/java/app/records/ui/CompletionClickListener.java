/*
 * Handles a click on one completion button. It opens the popup_inspection_scheduled menu anchored
 * on that button through the holder's showPopupMenu. The menu is handed an ItemMenuClickListener
 * built from the holder, the parent HiveItem (stored as feeding) and the clicked RecordEntry
 * (stored as item).
 */
package app.records.ui;

import android.view.View;

import bindings.ListItemCompletionButtonBinding;

import com.google.android.material.button.MaterialButton;

import app.hive.ui.HiveItem;
import app.hive.ui.ItemMenuClickListener;
import net.melsalix.apiarymanager.R;

public final class CompletionClickListener implements View.OnClickListener {

    public final CompletionButtonsHolder holder;
    public final ListItemCompletionButtonBinding buttonRow;
    public final HiveItem feeding;
    public final RecordEntry item;


    // konstruktor
    public CompletionClickListener(CompletionButtonsHolder holder, ListItemCompletionButtonBinding buttonRow, HiveItem feeding, RecordEntry item) {

        this.holder = holder;
        this.buttonRow = buttonRow;
        this.feeding = feeding;
        this.item = item;


    }


    @Override
    public void onClick(View v) {

        // The popup's context comes from the holder's title view, and the anchor is the button of
        // this row's binding.
        holder.showPopupMenu(holder.binding.title.getContext(), (MaterialButton) buttonRow.button,
                R.menu.popup_inspection_scheduled, new ItemMenuClickListener(holder, feeding, item));
    }
}
