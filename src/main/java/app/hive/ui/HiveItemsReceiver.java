/*
 * Callback through which a caller hands over a new list of hive items.
 */
package app.hive.ui;

import java.util.List;

public interface HiveItemsReceiver
	{
	void replaceItems(List<HiveItem> items);
	}
