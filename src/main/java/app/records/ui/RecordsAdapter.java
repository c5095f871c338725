/*
 * RecyclerView adapter showing one card per HiveItem, with the holder class chosen by the item's
 * recordType code. records is the list on screen. A copy of it goes to a HiveFilter, which hands
 * its results back through replaceItems, and setRecord keeps both lists in step after an edit.
 * Each holder gets the listener as its callbacks and is bound with the adapter-wide readOnly flag.
 * replaceItems casts the listener to RecordsListFragment, so filtering needs one as listener.
 */
package app.records.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.viewbinding.ViewBindings;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.hive.ui.HiveFilter;
import app.hive.ui.HiveItem;
import app.hive.ui.HiveItemsReceiver;
import bindings.ItemRecordsBinding;
import bindings.ListItemFeedingBinding;
import bindings.ListItemInspectionsScheduledListBinding;
import net.melsalix.apiarymanager.R;
import net.melsalix.apiarymanager.records.RecordType;

public class RecordsAdapter extends RecyclerView.Adapter<RecordHolder> implements Filterable, HiveItemsReceiver {
    /**
     * replaceItems refills this list in place instead of swapping the reference, so any caller
     * sharing the list sees the change.
     */
    public List<HiveItem> records;
    public final RecordActionListener listener;
    public final boolean readOnly;
    public List<HiveItem> filteredRecords;
    public final HiveFilter recordsFilter;

    public RecordsAdapter(List<HiveItem> records, RecordActionListener listener, boolean readOnly) {
        this.records = records;
        this.listener = listener;
        this.readOnly = readOnly;
        // Copied so that records.clear() in replaceItems does not also empty the list passed to
        // HiveFilter.
        filteredRecords = new ArrayList<>(records);
        recordsFilter = new HiveFilter(filteredRecords, RecordsAdapter.this);
    }

    @Override
    public void replaceItems(List<HiveItem> items) {
        records.clear();
        records.addAll(items);
        notifyDataSetChanged();
        // The empty text and the task summary follow the filter's result, as after a load.
        ((RecordsListFragment) listener).updateEmptyState();
        ((RecordsListFragment) listener).showTaskSummary(countEntries(), getItemCount());
    }

    /** Puts the item at the position, in the shown list and in the filter's full list alike. */
    public void setRecord(int position, HiveItem item) {
        // records.set returns the item it replaced, and Collections.replaceAll swaps every element
        // equal to that old item in the filter's list for the new one. Example: with hive A at
        // position 2, setRecord(2, B) puts B there and turns each A in recordsFilter.items into B.
        // An out-of-range position throws in set before the filter's list is touched.
        Collections.replaceAll(recordsFilter.items, records.set(position, item), item);
    }

    /**
     * Sums the records of every shown hive; for example, hives with 3 and 2 records give 5. A hive
     * whose records list is null throws.
     */
    public int countEntries() {
        int entries = 0;
        if (records != null && records.size() > 0)
            for (HiveItem hive : records)
                entries += hive.records.size();
        return entries;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (records != null) ? records.size() : 0;
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int recordType) {
        // The FEEDING and TREATMENT codes get a FeedingRecordViewHolder on list_item_feeding_new.
        if (RecordType.fromCode(recordType) == RecordType.FEEDING || RecordType.fromCode(recordType) == RecordType.TREATMENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_feeding_new, parent, false);
            int id;
            TableLayout table; MaterialTextView rowTitle;
            // id is assigned just before each lookup, so when one fails the message names that
            // view. The || stops at the first miss; for example, a missing rowTitle leaves id at
            // R.id.rowTitle.
            if ((rowTitle = ViewBindings.findChildViewById(view, id = R.id.rowTitle)) == null || (table = ViewBindings.findChildViewById(view, id = R.id.tableRecords)) == null) {
                String str = "Missing required view with ID: ";
                throw new NullPointerException(str.concat(view.getResources().getResourceName(id)));
            }
            ItemRecordsBinding itemBinding = new ItemRecordsBinding((MaterialCardView) view, rowTitle, table);
            RecordHolder recordHolder = new FeedingRecordViewHolder(itemBinding);
            recordHolder.callbacks = listener;
            return recordHolder;
        } else if (RecordType.fromCode(recordType) == RecordType.SCHEDULED_FEEDING || RecordType.fromCode(recordType) == RecordType.SCHEDULED_TREATMENT) {
            // The scheduled feeding and treatment codes get a ScheduledFeedingHolder on
            // list_item_feeding.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_feeding, parent, false);
            int id;
            LinearLayout linearLayout; MaterialTextView rowTitle;
            if ((linearLayout = ViewBindings.findChildViewById(view, id = R.id.recordsHolder)) == null || (rowTitle = ViewBindings.findChildViewById(view, id = R.id.rowTitle)) == null) {
                String message = "Missing required view with ID: ";
                throw new NullPointerException(message.concat(view.getResources().getResourceName(id)));
            }

            ListItemFeedingBinding binding = new ListItemFeedingBinding((MaterialCardView) view, linearLayout, rowTitle);
            RecordHolder recordHolder = new ScheduledFeedingHolder(binding);
            recordHolder.callbacks = listener;
            return recordHolder;
        } else if (RecordType.fromCode(recordType) == RecordType.INSPECTION) {
            // INSPECTION gets a CompletionTimeHolder over inspectionsContainer.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_inspections_list, parent, false);
            int id;
            TableLayout table; MaterialTextView rowTitle;
            if ((table = ViewBindings.findChildViewById(view, id = R.id.inspectionsContainer)) == null || (rowTitle = ViewBindings.findChildViewById(view, id = R.id.rowTitle)) == null) {
                String message = "Missing required view with ID: ";
                throw new NullPointerException(message.concat(view.getResources().getResourceName(id)));
            }

            ItemRecordsBinding itemBinding = new ItemRecordsBinding((MaterialCardView) view, rowTitle, table);
            RecordHolder recordHolder = new CompletionTimeHolder(itemBinding);
            recordHolder.callbacks = listener;
            return recordHolder;
        } else if (RecordType.fromCode(recordType) == RecordType.SCHEDULED_INSPECTION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_inspections_scheduled_list, parent, false);
            int id;
            TableLayout table; MaterialTextView rowTitle;
            if ((table = ViewBindings.findChildViewById(view, id = R.id.inspectionsContainer)) == null || (rowTitle = ViewBindings.findChildViewById(view, id = R.id.rowTitle)) == null) {
                String message = "Missing required view with ID: ";
                throw new NullPointerException(message.concat(view.getResources().getResourceName(id)));
            }

            // The card root view is passed twice, as the binding's root and as its card field.
            ListItemInspectionsScheduledListBinding buttonBinding = new ListItemInspectionsScheduledListBinding((MaterialCardView) view, table, (MaterialCardView) view, rowTitle);
            RecordHolder recordHolder = new CompletionButtonsHolder(buttonBinding);
            recordHolder.callbacks = listener;
            return recordHolder;
        } else {
            // MAINTENANCE gets a RecordTableHolder; every other code reaching this branch gets a
            // CapitalRecordTableHolder.
            if (RecordType.fromCode(recordType) == RecordType.MAINTENANCE) {
                ItemRecordsBinding itemBinding = ItemRecordsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                RecordHolder recordHolder = new RecordTableHolder(itemBinding);
                recordHolder.callbacks = listener;
                return recordHolder;
            } else {
                ItemRecordsBinding itemBinding = ItemRecordsBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                RecordHolder recordHolder = new CapitalRecordTableHolder(itemBinding);
                recordHolder.callbacks = listener;
                return recordHolder;
            }
        }
    }

    /**
     * The item's recordType code becomes the view type that onCreateViewHolder receives as
     * recordType.
     */
    @Override
    public int getItemViewType(int position) {
        // Must match the codes tested through RecordType.fromCode in onCreateViewHolder.
        return records.get(position).recordType.code;
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        // Every holder gets the same readOnly flag given at construction.
        holder.bindRecord(records.get(position), readOnly);
    }

    @Override
    public Filter getFilter() {
        return recordsFilter;
    }
}
