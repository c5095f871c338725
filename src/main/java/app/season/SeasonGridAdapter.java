/*
 * Binds a row-by-column grid to a RecyclerView, with one adapter position per square in row-major
 * order. Position 0 is hidden, and positions in the first row and at each row start show counter
 * labels. Other squares are coloured from the shared cells and selectedPositions lists. Taps are
 * forwarded to the listener, and partial updates carrying a "select" or "deSelect" payload
 * recolour a single square without a full re-bind.
 */
package app.season;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.melsalix.apiarymanager.R;

public class SeasonGridAdapter extends RecyclerView.Adapter {

    public int rowCount;
    public int columnCount;
    public LayoutSelectionListener clickListener;
    /**
     * A cell whose position matches the bound position marks that square grey unless the position
     * is selected. A null list skips all binding work.
     */
    public List<SeasonCell> cells;
    /**
     * Positions painted green. This list is read during a full bind whenever cells is non-empty,
     * so it must not be null then.
     */
    public List<Integer> selectedPositions;

    public SeasonGridAdapter(int rowCount, int columnCount,
                             List<SeasonCell> cells,
                             LayoutSelectionListener clickListener,
                             List<Integer> selectedPositions) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.clickListener = clickListener;
        this.cells = cells;
        this.selectedPositions = selectedPositions;
        new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.list_item_layout,
                parent, false);
        return new CellViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CellViewHolder viewHolder = (CellViewHolder) holder;
        if(this.cells != null) {
            // Position 0 would be both a column counter and a row counter, so its item is hidden.
            // Every other position sets VISIBLE explicitly, since a reused holder may still carry
            // GONE.
            if (position == 0) {
                viewHolder.itemLayout.setVisibility(View.GONE);
            } else {
                viewHolder.itemLayout.setVisibility(View.VISIBLE);
            }
            // The first row and the start of each row show counters instead of cells
            if(position > 0 && position < columnCount) {
                viewHolder.counterView.setVisibility(View.VISIBLE);
                // With columnCount 5, positions 1 to 4 show labels 1 to 4.
                viewHolder.counterView.setText(String.valueOf(position));
                viewHolder.cellView.setOnClickListener(null);
                viewHolder.cellView.setVisibility(View.GONE);
                // Counter holders are kept out of the recycle pool, so their hidden cell view is
                // not reused for a square.
                viewHolder.setIsRecyclable(false);
            } else if(position > 0 && position % columnCount == 0) {
                // The row number comes from the position, so a re-bind shows the same counter.
                viewHolder.counterView.setVisibility(View.VISIBLE);
                // With columnCount 5, position 10 shows 2 and position 15 shows 3.
                viewHolder.counterView.setText(String.valueOf(position / columnCount));
                viewHolder.cellView.setOnClickListener(null);
                viewHolder.cellView.setVisibility(View.GONE);
                viewHolder.setIsRecyclable(false);
            }
            if(this.cells.size() > 0) {
                // The first cell that settles a colour (grey or green) ends the loop; white is
                // only the fallback.
                // A selected position is green, as the "select" payload paints it, whatever the
                // order of the cells.
                for (SeasonCell cell : this.cells) {
                    if (cell.position == position && !this.selectedPositions.contains(position)) {
                        viewHolder.cellView.setBackgroundColor(Color.parseColor("#cccccc"));
                        viewHolder.setIsRecyclable(false);
                        break;
                    } else if(this.selectedPositions.contains(position)) {
                        viewHolder.cellView.setBackgroundColor(Color.parseColor("#A5D6A7"));
                        viewHolder.setIsRecyclable(false);
                        break;
                    } else {
                        // White is written for each non-matching cell and stays only if no later
                        // cell settles grey or green; e.g. with cells at 7 and 12, binding
                        // position 12 paints white and then grey.
                        viewHolder.cellView.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
                                 List payloads) {
        CellViewHolder viewHolder = (CellViewHolder) holder;
        // An empty payload list means a full re-bind through the two-argument method.
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            // Only the first payload is read, and any other payload string leaves the square as it
            // is.
            if (TextUtils.equals(payloads.get(0).toString(), "select")) {
                viewHolder.cellView.setBackgroundColor(Color.parseColor("#A5D6A7"));
            } else if (TextUtils.equals(payloads.get(0).toString(), "deSelect")) {
                viewHolder.cellView.setBackgroundColor(Color.parseColor("#cccccc"));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Each row has columnCount positions, with the counter row and counter column included;
        // e.g. 4 rows by 5 columns gives 20 positions.
        return rowCount * columnCount;
    }

    public class CellViewHolder extends RecyclerView.ViewHolder {

        public TextView counterView;
        public View cellView;
        public ConstraintLayout itemLayout;

        public CellViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = itemView.findViewById(R.id.layout_listItem);
            this.cellView = itemView.findViewById(R.id.layout_cell);
            this.counterView = itemView.findViewById(R.id.layout_cell_counter);
            this.cellView.setOnClickListener( new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The position is read from the holder at tap time, so it follows moves made
                    // after binding. It can be RecyclerView.NO_POSITION while a layout is pending.
                    clickListener.onCellToggled(getBindingAdapterPosition(), 1, "select");
                    if (cells.size() > 0) {
                        for (SeasonCell cell : cells) {
                            int position = cell.position;
                        }
                    }
                    Objects.requireNonNull(clickListener);
                }
            });
        }
    }
}
