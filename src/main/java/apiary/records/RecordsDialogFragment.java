/*
 * Shows a hive's records as a three-column table inside an alert dialog with a close button. The
 * constructor stores the record list, hive name and subtitle, and onCreateDialog inflates the
 * layout and binds its title and table views. It then adds one row per record, with createCell
 * building each cell from the binding's context and resources. The binding is set in
 * onCreateDialog and cleared in onDestroyView, so cells can only be built between those two
 * points. When the fragment is recreated from saved state, onCreate dismisses it before any dialog
 * is built.
 */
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import app.dialogs.DialogDismissListener;
import app.records.ui.StringPair;
import bindings.DialogShowRecordsBinding;
import util.DateFormatter;
import net.melsalix.apiarymanager.R;

import java.util.List;
import java.util.StringJoiner;

public class RecordsDialogFragment extends DialogFragment {

  public final List<StringPair> records;
  public final String hiveName;
  public final String subtitle;
  public static final int ZERO_INDEX = 0;
  public DialogShowRecordsBinding binding;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_show_records, null, false);
    // missingId always names the view about to be looked up, so if that lookup returns null, the
    // exception at the end reports that view's resource name.
    int missingId = R.id.rowTitle;
    MaterialTextView rowTitle = ViewBindings.findChildViewById(view, R.id.rowTitle);
    if (rowTitle != null) {
      missingId = R.id.tableRecords;
      TableLayout tableRecords = ViewBindings.findChildViewById(view, R.id.tableRecords);
      if (tableRecords != null) {
        binding = new DialogShowRecordsBinding((LinearLayout) view, rowTitle, tableRecords);
        AlertDialog.Builder build = new AlertDialog.Builder(requireContext());
        build.setPositiveButton(getString(R.string.button_close), new DialogDismissListener(this));

        build.setView(binding.getRoot());
        // With a records string reading Records and a subtitle of June, the title becomes "Records
        // June"; a null subtitle is joined as the text null.
        StringJoiner builder = new StringJoiner(" ");
        builder
                .add(getString(R.string.records))
                .add(subtitle);
        binding.rowTitle.setText(builder.toString());
        int i1 = ZERO_INDEX;
        // This one LayoutParams object, with a one-pixel margin on each side, is given to every
        // cell of every row.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(1, 1, 1, 1);
        // Column 1 holds the record value, and marking it shrinkable lets long values wrap instead
        // of widening the table.
        binding.tableRecords.setColumnShrinkable(1, true);
        // A null or empty list adds no rows, leaving only the title text set.
        if (records != null && records.size() > ZERO_INDEX) {
          for (StringPair r : records) {
            TableRow tr = new TableRow(binding.rowTitle.getContext());
            tr.addView(createCell(DateFormatter.formatDate(r.key), lp));
            tr.addView(createCell(r.value, lp));
            tr.addView(createCell(hiveName, lp));
            binding.tableRecords.addView(tr, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // alternate row colours
            if (i1 % 2 != 0) {
              tr.setBackgroundColor(binding.rowTitle.getResources()
                      .getColor(R.color.table_borderColor, null));
            } else {
              tr.setBackgroundColor(Color.WHITE);
            }
            tr.setGravity(Gravity.CENTER_VERTICAL);
            i1++;
          }
        }
        return build.create();
      }
    }
    // Reached only when rowTitle or tableRecords is absent from the inflated layout.
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  public RecordsDialogFragment(final List<StringPair> records, final String hiveName, final String subtitle) {
    this.records = records;
    this.hiveName = hiveName;
    this.subtitle = subtitle;
  }

  /**
   * For the fragment manager, which re-creates a shown dialog after a rotation or a process
   * restore. What the dialog was built with is gone then, so onCreate closes it unbuilt.
   */
  public RecordsDialogFragment() {
    this(null, null, null);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // Turning off showsDialog keeps the DialogFragment from calling onCreateDialog with the null
      // fields left by the no-argument constructor.
      setShowsDialog(false);
      dismiss();
    }
  }

  /**
   * Builds a multi-line, start-aligned text cell padded by the record padding dimensions; it reads
   * binding, so it must run after onCreateDialog assigns it and before onDestroyView clears it.
   */
  public final MaterialTextView createCell(String text, LayoutParams lp) {
    MaterialTextView cell = new MaterialTextView(binding.rowTitle.getContext());
    cell.setText(text);
    cell.setLayoutParams(lp);
    cell.setPadding(binding.rowTitle.getResources().getDimensionPixelSize(R.dimen.record_left_padding),
            binding.rowTitle.getResources().getDimensionPixelSize(R.dimen.record_top_padding),
            binding.rowTitle.getResources().getDimensionPixelSize(R.dimen.record_right_padding),
            binding.rowTitle.getResources().getDimensionPixelSize(R.dimen.record_bottom_padding));
    cell.setGravity(Gravity.START);
    cell.setSingleLine(false);

    return cell;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Dropping the reference lets the inflated views be released once the fragment's view is
    // destroyed.
    binding = null;
  }
}
