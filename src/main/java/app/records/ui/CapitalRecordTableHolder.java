/*
 * Renders a HiveItem's records as a striped table under an uppercased, formatted title. Each
 * bindRecord call empties the table first and then adds one TableRow per RecordEntry. Each row
 * holds a term label cell, a note cell and, when the entry has a comment, a faded note icon.
 * createCell builds every text cell with the same padding and wrapping. Each row gets a
 * RecordRowClickListener that carries the entry, the parent item, the locked flag and whether the
 * icon was added.
 */
package app.records.ui;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TableRow;

import androidx.annotation.NonNull;

import com.google.android.material.textview.MaterialTextView;

import java.util.StringJoiner;

import app.hive.ui.HiveItem;
import util.DateFormatter;
import bindings.ItemRecordsBinding;
import net.melsalix.apiarymanager.R;

public class CapitalRecordTableHolder extends RecordHolder {

    public static final int viewType = 0;

    // elementy UI
    public final ItemRecordsBinding binding;


    public CapitalRecordTableHolder(@NonNull ItemRecordsBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }


    // -------------
    // WYŚWIETLANIE
    // -------------
    @Override
    public void bindRecord(HiveItem item, boolean locked) {

        // item.title - jako nagłówek listy
        binding.rowTitle.setText(DateFormatter.formatTitle(item.title.toUpperCase()));

        // czyszczenie wierszy tabeli
        binding.table.removeAllViews();

        // parametry komórek
        TableRow.LayoutParams singleEntryParams = new TableRow.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // One params object with 1-pixel margins is shared by every cell created in this call.
        singleEntryParams.setMargins(1, 1, 1, 1);

        // druga kolumna (dane) może się zwężać
        binding.table.setColumnShrinkable(1, true);

        // wyświetlanie podstawowych danych
        if (item.records != null && item.records.size() > 0) {

            // pojedyncze wiersze listy karmień
            int counter = 0;
            // The list is only walked when it is non-null and non-empty; otherwise the table stays
            // empty after the clear above.
            for (RecordEntry entry : item.records) {

                // etykieta terminu
                String dateLabel;
                // An amount of exactly 0 builds a deadline label: the until_capital string plus
                // the formatted subtitle date, joined by a space. Any other amount, including a
                // negative one, uses the fixed during_season_capital text.
                if (entry.amount == 0)
                    dateLabel = new StringJoiner(" ").add(binding.rowTitle.getResources().getString(R.string.until_capital)).add(DateFormatter.formatDate(entry.subtitle)).toString();
                else
                    dateLabel = binding.rowTitle.getResources().getString(R.string.during_season_capital);


                // dane karmienia (wiersze tabeli)
                TableRow singleEntry = new TableRow(binding.rowTitle.getContext());
                // Cells are added in a fixed order, so column 0 is the term and column 1 is the
                // note, which is the column made shrinkable above.
                MaterialTextView dateCell = createCell(dateLabel, singleEntryParams);
                singleEntry.addView(dateCell);
                MaterialTextView dataCell = createCell(entry.note, singleEntryParams);
                singleEntry.addView(dataCell);

                // ikona komentarza, jeśli istnieje
                boolean hasComment = false;
                // TextUtils.isEmpty treats null and "" alike, so either one leaves out the icon
                // and keeps hasComment false.
                if (!TextUtils.isEmpty(entry.comment)) {
                    ImageView commentLabelView = new ImageView(binding.rowTitle.getContext());
                    commentLabelView.setImageResource(R.drawable.ic_note_outline);
                    commentLabelView.setAlpha(0.6f);

                    singleEntry.addView(commentLabelView);
                    hasComment = true;
                }


                // dodawanie wiersza
                singleEntry.setOnClickListener(new RecordRowClickListener(this, singleEntry, entry, item, locked, hasComment));
                binding.table.addView(singleEntry, MATCH_PARENT, WRAP_CONTENT);

                // counter is the row's index within this bind. Odd indices get table_borderColor
                // and even ones get white, so rows 0, 1, 2 come out white, colored, white.
                if (counter % 2 != 0)
                    singleEntry.setBackgroundColor(binding.rowTitle.getResources().getColor(R.color.table_borderColor, null));
                else
                    singleEntry.setBackgroundColor(Color.WHITE);

                singleEntry.setGravity(Gravity.CENTER_VERTICAL);
                // The counter is incremented only after the row is added, so the first row has
                // index 0.
                counter++;
            }
        }

    }

    // funkcja tworzenia pojedynczej komórki
    public final MaterialTextView createCell(String dateLabelText, TableRow.LayoutParams params) {

        // The cell uses the title view's context, the same one used for the rows.
        MaterialTextView newCell = new MaterialTextView(binding.rowTitle.getContext());
        newCell.setText(dateLabelText);
        newCell.setLayoutParams(params);
        // Padding values are dimension resources converted to whole pixels.
        newCell.setPadding(binding.rowTitle.getResources().getDimensionPixelSize(R.dimen.record_left_padding),
                binding.rowTitle.getResources().getDimensionPixelSize(R.dimen.record_top_padding),
                binding.rowTitle.getResources().getDimensionPixelSize(R.dimen.record_right_padding),
                binding.rowTitle.getResources().getDimensionPixelSize(R.dimen.record_bottom_padding));
        newCell.setGravity(Gravity.START);
        // Multi-line text lets long notes wrap inside the shrinkable second column instead of
        // being cut off.
        newCell.setSingleLine(false);
        return newCell;
    }

}
