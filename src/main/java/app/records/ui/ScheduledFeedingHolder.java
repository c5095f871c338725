/*
 * Shows an item's scheduled feedings as a vertical list inside recordsHolder. For each RecordEntry
 * it inflates list_item_feeding_scheduled and looks up five child views in order. If all are
 * found, it wraps them in a ListItemFeedingScheduledBinding and fills the rows for interval,
 * quantity, last feeding and comment, plus a divider. If any is missing, it throws a
 * NullPointerException naming the missing view. Each filled entry gets a RecordMenuClickListener
 * carrying the locked flag.
 */
package app.records.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import java.util.Locale;
import java.util.StringJoiner;

import util.DateFormatter;
import net.melsalix.apiarymanager.R;
import bindings.ListItemFeedingBinding;
import bindings.ListItemFeedingScheduledBinding;
import app.hive.ui.HiveItem;

public class ScheduledFeedingHolder extends RecordHolder {

    public static final int viewType = 0;

    // elementy UI
    public final ListItemFeedingBinding binding;


    public ScheduledFeedingHolder(@NonNull ListItemFeedingBinding binding) {
        // The superclass receives binding.root. The cast throws ClassCastException unless that view
        // is a MaterialCardView.
        super((MaterialCardView) binding.root);
        this.binding = binding;
    }


    // -------------
    // WYŚWIETLANIE
    // -------------
    @Override
    public void bindRecord(HiveItem item, boolean locked) {

        // Clearing first means a recycled holder does not pile new entries onto an earlier item's
        // entries.
        binding.recordsHolder.removeAllViews();

        // item.title - jako nagłówek listy (karmienia)
        binding.rowTitle.setText(item.title.toUpperCase(Locale.getDefault()));

        if (item.records != null && item.records.size() > 0) {

            // pojedyncze wiersze listy karmień
            for (RecordEntry entry : item.records) {

                // dodawanie elementu wiersza listy
                LayoutInflater inflater = LayoutInflater.from(binding.rowTitle.getContext());
                ViewGroup container = binding.recordsHolder;
                // The entry is inflated without attaching and added on the next line, so it is
                // already in the container if a later lookup fails and throws.
                View listEntry = inflater.inflate(R.layout.list_item_feeding_scheduled, container, false);
                container.addView(listEntry);

                // widoki wiersza - brak któregokolwiek kończy się wyjątkiem
                int missingId = R.id.blockDivider;
                // missingId is set to each id just before that id is looked up. If blockDivider is
                // found but rowComment is not, the throw below names rowComment.
                View blockDivider = ViewBindings.findChildViewById(listEntry, R.id.blockDivider);
                if (blockDivider != null) {
                    missingId = R.id.rowComment;
                    MaterialTextView rowComment = ViewBindings.findChildViewById(listEntry, R.id.rowComment);
                    if (rowComment != null) {
                        missingId = R.id.rowDatesProduct;
                        MaterialTextView rowDatesProduct = ViewBindings.findChildViewById(listEntry, R.id.rowDatesProduct);
                        if (rowDatesProduct != null) {
                            missingId = R.id.rowLastTime;
                            MaterialTextView rowLastTime = ViewBindings.findChildViewById(listEntry, R.id.rowLastTime);
                            if (rowLastTime != null) {
                                missingId = R.id.rowQuantity;
                                MaterialTextView rowQuantity = ViewBindings.findChildViewById(listEntry, R.id.rowQuantity);
                                if (rowQuantity != null) {

                                    // dane karmienia
                                    ListItemFeedingScheduledBinding itemBinding = new ListItemFeedingScheduledBinding(
                                            (LinearLayout) listEntry, blockDivider, rowComment, rowDatesProduct, rowLastTime, rowQuantity);

                                    // stosujemy maskę dat
                                    StringJoiner intervalLabel = new StringJoiner(" ")
                                            .add(DateFormatter.formatTitle(entry.value));
                                    // An amount of 0 appends until_lowLetters and the formatted
                                    // subtitle date after the formatted value. Any other amount
                                    // appends the during_season text instead.
                                    if (entry.amount == 0) {
                                        intervalLabel.add(binding.rowTitle.getResources().getString(R.string.until_lowLetters))
                                                .add(DateFormatter.formatDate(entry.subtitle));
                                    } else {
                                        intervalLabel.add(binding.rowTitle.getResources().getString(R.string.during_season));
                                    }
                                    rowDatesProduct.setText(intervalLabel.toString());

                                    // The quantity line reads: needed label, entry.unit, unit
                                    // name, divider, given label, the given amount, unit name.
                                    // Both unit names come from measureUnits at measureUnitIndex,
                                    // so an index outside that array throws
                                    // ArrayIndexOutOfBoundsException. A null or empty extraInfo
                                    // shows the given amount as "0".
                                    String quantityLabel = new StringJoiner(" ")
                                            .add(binding.rowTitle.getResources().getString(R.string.rowAmountNeeded))
                                            .add(entry.unit)
                                            .add(binding.rowTitle.getResources().getStringArray(R.array.measureUnits)[entry.measureUnitIndex])
                                            .add(binding.rowTitle.getResources().getString(R.string.rowAmountDivider))
                                            .add(binding.rowTitle.getResources().getString(R.string.rowAmountGiven))
                                            .add(TextUtils.isEmpty(entry.extraInfo) ? "0" : entry.extraInfo)
                                            .add(binding.rowTitle.getResources().getStringArray(R.array.measureUnits)[entry.measureUnitIndex])
                                            .toString();
                                    rowQuantity.setText(quantityLabel);

                                    // ostatnie karmienie
                                    if (!TextUtils.isEmpty(entry.extraDetail)) {
                                        // The last-feeding row is shown only when extraDetail is
                                        // non-empty. It pairs entry.title as a short date with
                                        // extraDetail and the unit name.
                                        rowLastTime.setVisibility(View.VISIBLE);
                                        String lastTimeLabel = new StringJoiner(" ")
                                                .add(binding.rowTitle.getResources().getString(R.string.scheduled_lastTime_row))
                                                .add(DateFormatter.formatShortDate(entry.title))
                                                .add(binding.rowTitle.getResources().getString(R.string.gave_small_noColon))
                                                .add(entry.extraDetail)
                                                .add(binding.rowTitle.getResources().getStringArray(R.array.measureUnits)[entry.measureUnitIndex])
                                                .toString();
                                        rowLastTime.setText(lastTimeLabel);

                                    } else {
                                        rowLastTime.setVisibility(View.GONE);
                                    }

                                    // komentarz
                                    if (!TextUtils.isEmpty(entry.comment)) {
                                        // The comment row is shown only for a non-empty comment.
                                        rowComment.setVisibility(View.VISIBLE);
                                        String commentLabel = new StringJoiner(" ")
                                                .add(binding.rowTitle.getResources().getString(R.string.scheduled_comment_row))
                                                .add(entry.comment)
                                                .toString();
                                        rowComment.setText(commentLabel);
                                        // The comment is cut to one line with a trailing ellipsis.
                                        rowComment.setMaxLines(1);
                                        rowComment.setEllipsize(TextUtils.TruncateAt.END);

                                    } else {
                                        rowComment.setVisibility(View.GONE);
                                    }

                                    // divider między wierszami - ukryty po ostatnim wierszu
                                    if (item.records.indexOf(entry) == (item.records.size() - 1))
                                        blockDivider.setVisibility(View.GONE);
                                    else
                                        blockDivider.setVisibility(View.VISIBLE);


                                    // The click listener receives the locked flag, so the row menu
                                    // can respect it.
                                    itemBinding.getRoot().setOnClickListener(new RecordMenuClickListener(this, itemBinding, entry, item, locked));
                                    // continue moves on to the next entry and skips the throw that
                                    // follows. That throw is reached only when one of the lookups
                                    // returned null.
                                    continue;
                                }
                            }
                        }
                    }
                }
                // getResourceName turns the missing id into its resource name for the exception
                // message.
                String resourceName = listEntry.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }


    }
}
