/*
 * Fills a reused card with one hive's feeding or treatment records laid out as a table. Each
 * bindRecord call empties the table and sets the uppercased hive title. It then appends one
 * TableRow per RecordEntry, with cells for the formatted date, the value, the unit and a
 * measure-unit label, plus a note icon when the entry has a comment. Rows alternate white and
 * border-colored backgrounds, and each row gets a RecordRowClickListener that opens that entry's
 * popup menu.
 */
package app.records.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.google.android.material.textview.MaterialTextView;

import java.util.Locale;

import app.hive.ui.HiveItem;
import bindings.ItemRecordsBinding;
import util.DateFormatter;
import net.melsalix.apiarymanager.R;

public class FeedingRecordViewHolder extends RecordHolder {
    /**
     * Views this holder writes into; RecordRowClickListener also reads rowTitle from it to get a
     * context for the popup.
     */
    public final ItemRecordsBinding binding;
    public static final int ROW_TYPE_FEEDING = 0;

    public FeedingRecordViewHolder(ItemRecordsBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    @Override
    public void bindRecord(HiveItem data, boolean readOnly) {
        boolean hasNote;
        // Holders are reused across positions, so rows left from the previously bound hive must be
        // dropped before new ones are appended.
        binding.table.removeAllViews();
        // Use uppercase for title
        binding.rowTitle.setText(data.title.toUpperCase(Locale.getDefault()));
        // Prepare table style and layout parameters
        TableRow.LayoutParams rowLayoutParams = new TableRow.LayoutParams(
            TableRow.LayoutParams.MATCH_PARENT,
            TableRow.LayoutParams.WRAP_CONTENT
        );
        rowLayoutParams.setMargins(1,1,1,1);
        // Lets the value column shrink so a long value wraps inside its cell instead of pushing
        // the unit columns out; createCell allows the wrap by turning off single-line mode.
        binding.table.setColumnShrinkable(1, true);
        // Add rows to table
        if ((data.records != null) && (data.records.size() > 0)) {
            // Counts the rows bound so far; its parity picks the background, so rows 0, 2 and 4
            // are white and rows 1 and 3 use table_borderColor.
            int rowCount = 0;
            for (RecordEntry detail : data.records) {
                TableRow row = new TableRow(binding.rowTitle.getContext());
                // Assign attributes to row view
                row.setGravity(Gravity.CENTER_VERTICAL);
                // Add cells
                row.addView(createCell(DateFormatter.formatDate(detail.title), Gravity.START, rowLayoutParams));
                row.addView(createCell(detail.value, Gravity.START, rowLayoutParams));
                row.addView(createCell(detail.unit, Gravity.END, rowLayoutParams));
                // measureUnitIndex is used directly as an index into the measureUnits array, so it
                // must lie within that array's range.
                row.addView(createCell(binding.rowTitle.getResources().getStringArray(R.array.measureUnits)[detail.measureUnitIndex], Gravity.END, rowLayoutParams));
                // Add note icon if entry has a comment
                hasNote = false;
                // TextUtils.isEmpty treats both a null comment and an empty one as no note.
                if (!TextUtils.isEmpty(detail.comment)) {
                    ImageView noteIcon = new ImageView(binding.rowTitle.getContext());
                    noteIcon.setImageResource(R.drawable.ic_note_outline);
                    noteIcon.setAlpha(0.6f);
                    row.addView(noteIcon);
                    // hasNote goes to the row's listener, which drops the Show comment menu item
                    // for rows without the icon.
                    hasNote = true;
                }
                // Set listeners
                row.setOnClickListener(new RecordRowClickListener(this, row, detail, data, hasNote, readOnly));
                // Add assembled table row to table
                binding.table.addView(row,
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT
                );
                // Set background color
                if ((rowCount % 2) != 0)
                    row.setBackgroundColor(binding.rowTitle.getResources().getColor(R.color.table_borderColor, null));
                else
                    row.setBackgroundColor(Color.WHITE);
                rowCount++;
            }
        }
    }

    public final MaterialTextView createCell(String text, int gravity, TableRow.LayoutParams params) {
        MaterialTextView cell = new MaterialTextView(binding.rowTitle.getContext());
        cell.setText(text);
        cell.setLayoutParams(params);
        cell.setPadding(binding.rowTitle.getResources().getDimensionPixelSize(R.dimen.record_left_padding),
                binding.rowTitle.getResources().getDimensionPixelSize(R.dimen.record_top_padding),
                binding.rowTitle.getResources().getDimensionPixelSize(R.dimen.record_right_padding),
                binding.rowTitle.getResources().getDimensionPixelSize(R.dimen.record_bottom_padding));
        cell.setGravity(gravity);
        cell.setSingleLine(false);
        return cell;
    }
}
