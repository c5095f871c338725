/*
 * Handles a tap on one row of the spinner dialog: it writes that item's name into the spinner
 * text, stores its id as selectedId, passes the id to setSelection and dismisses the dialog.
 */
package apiary.storage;

import android.view.View;

import net.melsalix.apiarymanager.SpinnerTextView;

public final class SpinnerItemClickListener implements View.OnClickListener {
  public final SpinnerTextView.SpinnerItemAdapter adapter;
  public final int position;
  public final SpinnerTextView.SpinnerItemAdapter.SpinnerItemViewHolder holder;


  @Override
  public final void onClick(View it) {
    adapter.spinner.setText(
        adapter.spinner.spinnerItems.get(position).name);
    // The id comes from the holder's position at tap time, while the text above uses the position
    // fixed at construction.
    adapter.spinner.selectedId = adapter.spinner.spinnerItems.get(holder.getAdapterPosition()).id;
    adapter.spinner.setSelection(adapter.spinner.selectedId);
    adapter.spinner.dialog.dismiss();
  }

  public SpinnerItemClickListener(SpinnerTextView.SpinnerItemAdapter adapter, int position, SpinnerTextView.SpinnerItemAdapter.SpinnerItemViewHolder holder) {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
  }
}
