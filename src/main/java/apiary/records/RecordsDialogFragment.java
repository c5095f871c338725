package apiary.records;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;

import androidx.fragment.app.l_2;
import androidx.navigation.h_2;

import com.google.android.material.textview.MaterialTextView;

import app.dialogs.DialogDismissListener;
import app.records.ui.StringPair;
import dates.DateFormatter;
import net.melsalix.apiarymanager.R;
import views.ViewFinder;

import java.util.List;
import java.util.StringJoiner;

public class RecordsDialogFragment extends l_2 {

  public final List<StringPair> records;
  public final String hiveName;
  public final String subtitle;
  public static final int ZERO_INDEX = 0;
  public h_2 binding;

  @Override
  public Dialog A0(Bundle savedInstanceState) {

    View view = LayoutInflater.from(l0()).inflate(R.layout.dialog_show_records, null, false);
    // missingId always holds the ID being looked up next, so the exception names the first
    // required view that was not found.
    int missingId = R.id.rowTitle;
    MaterialTextView rowTitle = (MaterialTextView) ViewFinder.findChildView(view, R.id.rowTitle);
    if (rowTitle != null) {
      missingId = R.id.tableRecords;
      TableLayout tableRecords = (TableLayout) ViewFinder.findChildView(view, R.id.tableRecords);
      if (tableRecords != null) {
        binding = new h_2((LinearLayout) view, rowTitle, tableRecords);
        androidx.appcompat.app.c_2.a_2 build = new androidx.appcompat.app.c_2.a_2(l0());
        build.c(J(R.string.button_close), new DialogDismissListener(this));

        build.d((LinearLayout) binding.b);
        StringJoiner builder = new StringJoiner(" ");
        builder
                .add(J(R.string.records))
                .add(subtitle);
        ((MaterialTextView) binding.c).setText(builder.toString());
        // Rows are counted from zero, and only odd rows get the border colour, so the first, third
        // and fifth rows are white.
        int i1 = ZERO_INDEX;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // One-pixel margins on all four sides of every cell.
        lp.setMargins(1, 1, 1, 1);
        ((TableLayout) binding.d).setColumnShrinkable(1, true);
        // A null or empty list leaves the table with no rows, but the dialog is still built and
        // returned.
        if (records != null && records.size() > ZERO_INDEX) {
          for (StringPair r : records) {
            TableRow tr = new TableRow(((MaterialTextView) binding.c).getContext());
            // Each row has three columns: the formatted key, the value and the hive name, which is
            // the same in every row. Column 1 was made shrinkable above.
            tr.addView(createCell(DateFormatter.format(r.key), lp));
            tr.addView(createCell(r.value, lp));
            tr.addView(createCell(hiveName, lp));
            ((TableLayout) binding.d).addView(tr, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // alternate row colours
            if (i1 % 2 != 0) {
              tr.setBackgroundColor(((MaterialTextView) binding.c).getResources()
                      .getColor(R.color.table_borderColor, null));
            } else {
              tr.setBackgroundColor(Color.WHITE);
            }
            tr.setGravity(Gravity.CENTER_VERTICAL);
            i1++;
          }
        }
        return build.a();
      }
    }
    // Reached only when one of the two lookups returned null.
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  public RecordsDialogFragment(final List<StringPair> records, final String hiveName, final String subtitle) {
    this.records = records;
    this.hiveName = hiveName;
    this.subtitle = subtitle;
  }

  /**
   * Reads binding for its context and padding, so it only works while binding is set.
   */
  public final MaterialTextView createCell(String text, LayoutParams lp) {
    MaterialTextView cell = new MaterialTextView(((MaterialTextView) binding.c).getContext());
    cell.setText(text);
    cell.setLayoutParams(lp);
    cell.setPadding(((MaterialTextView) binding.c).getResources().getDimensionPixelSize(R.dimen.record_left_padding),
            ((MaterialTextView) binding.c).getResources().getDimensionPixelSize(R.dimen.record_top_padding),
            ((MaterialTextView) binding.c).getResources().getDimensionPixelSize(R.dimen.record_right_padding),
            ((MaterialTextView) binding.c).getResources().getDimensionPixelSize(R.dimen.record_bottom_padding));
    cell.setGravity(Gravity.START);
    // Multi-line text lets long values wrap inside the shrinkable column.
    cell.setSingleLine(false);

    return cell;
  }

  @Override
  public void U() {
    super.U();

    // From here on binding is null, and a later createCell call would throw.
    binding = null;
  }
}
