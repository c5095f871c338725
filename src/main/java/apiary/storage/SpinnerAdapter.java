/*
 * Supplies spinner rows for a list of ApiaryOption entries, drawing each row as a fresh TextView
 * holding the entry's name. Entry 0 acts as a prompt: it is greyed in the closed spinner,
 * collapsed to zero height in the drop-down and disabled through isEnabled.
 */
package apiary.storage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;

import net.melsalix.apiarymanager.R;

public class SpinnerAdapter extends BaseAdapter {

    public List<ApiaryOption> items;
    public final Context context;

    public SpinnerAdapter(Context context, List<ApiaryOption> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list throws NullPointerException here, whereas the two view methods just leave
        // the text empty.
        Objects.requireNonNull(items);
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        Objects.requireNonNull(items);
        return items.get(i);
    }

    /**
     * The position doubles as the id, so ids stay tied to an entry only while the list order is
     * unchanged.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    // the first entry is a placeholder and cannot be selected
    @Override
    public boolean isEnabled(int position) {
        return position > 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = new TextView(context);
        view.setPadding(16, 16, 16, 16);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundColor(context.getColor(R.color.spinner_background));
        if (items != null) view.setText(items.get(position).name);
        view.setTextColor(context.getColor(R.color.spinner_text));
        // Height 0 hides the placeholder row in the open list while keeping positions aligned with
        // the items.
        if (position == 0) view.setHeight(0);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.START);
        view.setPadding(20, 10, 20, 10);
        view.setTextSize(16);
        if (items != null) view.setText(items.get(position).name);
        view.setTextColor(position == 0 ? context.getColor(R.color.non_selectable) : context.getColor(R.color.spinner_text));
        return view;
    }
}
