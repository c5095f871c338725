/*
 * Shows a card with an uppercased title and one completion button per RecordEntry in buttonTable.
 * bindRecord clears the table and then inflates a ListItemCompletionButtonBinding for each entry.
 * It labels the button with a complete-before date or a complete-during text, and attaches a
 * CompletionClickListener that opens the scheduled-inspection popup. The locked argument is not
 * read here.
 */
package app.records.ui;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import app.hive.ui.HiveItem;
import bindings.ListItemCompletionButtonBinding;
import bindings.ListItemInspectionsScheduledListBinding;
import util.DateFormatter;
import net.melsalix.apiarymanager.R;

public class CompletionButtonsHolder extends RecordHolder {

    public static final int viewType = 0;

    // elementy UI
    public final ListItemInspectionsScheduledListBinding binding;


    public CompletionButtonsHolder(@NonNull ListItemInspectionsScheduledListBinding binding) {
        // The cast throws ClassCastException unless binding.root is a MaterialCardView.
        super((MaterialCardView) binding.root);
        this.binding = binding;
    }


    // -------------
    // WYŚWIETLANIE
    // -------------
    @Override
    public void bindRecord(HiveItem item, boolean locked) {

        // item.title - jako nagłówek listy (karmienia)
        binding.title.setText(item.title.toUpperCase());

        // czyść tabelę z przycisków
        ((TableLayout) binding.buttonTable).removeAllViews();

        // A null or empty records list leaves the cleared table with no buttons.
        if (item.records != null && item.records.size() > 0) {

            // pojedyncze wiersze listy karmień
            for (RecordEntry entry : item.records) {

                ListItemCompletionButtonBinding entryBinding = ListItemCompletionButtonBinding.inflate(LayoutInflater.from(binding.title.getContext()));

                // tekst przycisku z datą
                MaterialButton button = entryBinding.button;
                // An amount of 0 fills button_completeBefore with the subtitle as a short date.
                // Any other amount uses the fixed button_completeDuring text.
                button.setText((entry.amount == 0) ? ((MaterialTextView) binding.title).getResources().getString(R.string.button_completeBefore, DateFormatter.formatShortDate(entry.subtitle)) : ((MaterialTextView) binding.title).getResources().getString(R.string.button_completeDuring));
                button.setTypeface(button.getTypeface(), Typeface.NORMAL);  // zwykła (niepogrubiona) czcionka
                button.setOnClickListener(new CompletionClickListener(this, entryBinding, item, entry));

                // The inflated root must be a TableRow, or this cast throws ClassCastException.
                binding.buttonTable.addView((TableRow) entryBinding.getRoot());

            }
        }
    }

}
