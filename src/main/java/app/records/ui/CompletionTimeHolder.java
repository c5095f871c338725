/*
 * Lists one button per RecordEntry under the item title, uppercased with the default locale. Each
 * bindRecord clears the table, then inflates a button row for each entry. The button is labelled
 * with the entry's title as a short date and wired to an ActionClickListener that holds this
 * holder and the entry. The locked argument is not read here.
 */
package app.records.ui;

import android.view.LayoutInflater;
import android.widget.TableRow;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

import java.util.Locale;

import app.hive.ui.HiveItem;
import apiary.storage.ActionClickListener;
import util.DateFormatter;
import bindings.ItemRecordsBinding;
import bindings.ListItemCompletionButtonBinding;

public class CompletionTimeHolder extends RecordHolder {

    public static final int viewType = 0;

    // elementy UI
    public final ItemRecordsBinding binding;


    public CompletionTimeHolder(@NonNull ItemRecordsBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }


    // -------------
    // WYŚWIETLANIE
    // -------------
    @Override
    public void bindRecord(HiveItem item, boolean locked) {

        // item.title - jako nagłówek listy (karmienia)
        binding.rowTitle.setText(item.title.toUpperCase(Locale.getDefault()));

        // czyść tabelę z przycisków
        binding.table.removeAllViews();

        // With null or empty records the table stays empty after the clear.
        if (item.records != null && item.records.size() > 0) {

            // pojedyncze wiersze listy karmień
            for (RecordEntry entry : item.records) {

                ListItemCompletionButtonBinding entryBinding = ListItemCompletionButtonBinding.inflate(LayoutInflater.from(binding.rowTitle.getContext()));

                // tekst przycisku z datą
                MaterialButton button = entryBinding.button;
                // The label comes from entry.title, not subtitle, and unlike the completion-button
                // holder it does not depend on amount.
                button.setText(DateFormatter.formatShortDate(entry.title));
                button.setOnClickListener(new ActionClickListener(this, entry));

                // The cast throws ClassCastException unless the inflated root is a TableRow.
                binding.table.addView((TableRow) entryBinding.getRoot());
            }
        }
    }

}
