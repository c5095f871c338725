package app.hive.ui;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Разрешает фильтрацию по подстроке, указанной пользователем, в списке ульев.
 */

public class HiveFilter extends Filter {
	public final List<HiveItem> items;
	public final List<HiveItem> filteredItems;
	public final HiveItemsReceiver listener;

	@Override
	public FilterResults performFiltering(CharSequence constraint) {
		// filteredItems is one reused list, so every call returns the same object and overwrites
		// earlier results.
		filteredItems.clear();
		final FilterResults results = new FilterResults();
		// A null or empty constraint passes every item.
		if (constraint == null || constraint.length() == 0) {
			filteredItems.addAll(items);
		} else {
			// The pattern is trimmed but names are not. A constraint of only spaces becomes "" and
			// matches every item.
			String filteredPattern = constraint.toString().toLowerCase().trim();
			for (HiveItem h : items) {
				if (h.title.toLowerCase().contains(filteredPattern.toLowerCase())) {
					filteredItems.add(h);
				}
			}
		}
		results.values = filteredItems;
		return results;
	}

	@Override
	public void publishResults(CharSequence constraint, FilterResults results) {
		listener.replaceItems((List<HiveItem>) results.values);
	}
/**
 * Статус фильтра, сконструирован таким образом, чтобы брать список ульев
 * из items
 * @param items список для фильтрации
 * @param listener собирает результаты фильтрации
 */

	public HiveFilter(List<HiveItem> items, HiveItemsReceiver listener) {
		this.items = items;		
		this.listener = listener;
		filteredItems = new ArrayList<>();
	}
	
	public void setItems(List<HiveItem> items) {
		// The list given to the constructor is changed in place, so it must be mutable.
		this.items.clear();
		this.items.addAll(items);
	}
}
