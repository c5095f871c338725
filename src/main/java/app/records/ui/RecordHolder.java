/*
 * Base row holder for record cards: subclasses fill the card in bindRecord and can open an
 * overflow popup anchored to a view.
 */
package app.records.ui;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.hive.ui.HiveItem;
import net.melsalix.apiarymanager.R;

public abstract class RecordHolder extends RecyclerView.ViewHolder
		implements PopupMenu.OnMenuItemClickListener {

	public PopupMenu popupMenu;
	public RecordActionListener callbacks;

	public RecordHolder(View itemView) {
		super(itemView);
	}

	public abstract void bindRecord(HiveItem item, boolean isHistory);

	public void showPopupMenu(Context context, View view, int menuResId, PopupMenu.OnMenuItemClickListener menuItemClickListener) {
		// Each call builds a fresh PopupMenu themed with R.style.PopupMenu and replaces the one
		// kept in popupMenu.
		popupMenu = new PopupMenu(new ContextThemeWrapper(context, R.style.PopupMenu), view);
		popupMenu.inflate(menuResId);
		popupMenu.setGravity(Gravity.END);
		popupMenu.setOnMenuItemClickListener(menuItemClickListener);
		popupMenu.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Returning false reports every item click as unhandled.
		return false;
	}
}
