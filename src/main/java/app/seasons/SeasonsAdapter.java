/*
 * RecyclerView adapter that shows each season as a card with its opening and closing dates.
 * onCreateViewHolder inflates the row layout and builds its binding by hand. onBindViewHolder
 * fills the date texts and wires the more button, whose click handler receives the adapter and the
 * holder. The fragment clears and refills this same seasons list, then notifies the adapter.
 */
package app.seasons;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import java.util.List;

import apiary.storage.ActionClickListener;
import bindings.ListItemSeasonsBinding;

import util.DateFormatter;

import net.melsalix.apiarymanager.R;

public class SeasonsAdapter extends RecyclerView.Adapter {
	public final List<Season> seasons;
	public final SeasonsListener fragment;


	public static class SeasonViewHolder extends RecyclerView.ViewHolder {
		public final ListItemSeasonsBinding binding;

		public SeasonViewHolder(ListItemSeasonsBinding seasonListBinding) {
			super(seasonListBinding.root);
			this.binding = seasonListBinding;
		}
	}

	/**
	 * Returns the label in bold, followed by a space and the text. A null text leaves the bold
	 * label with a trailing space.
	 */
	public final SpannableStringBuilder createLabeledText(String label, String text) {
		String labelText = label;
		SpannableStringBuilder builder = (new SpannableStringBuilder()).append(labelText, new StyleSpan(Typeface.BOLD), 0);
		CharSequence separator = (CharSequence)" ";
		// An open season has no end date yet: its label stands alone.
		builder.append(separator).append((CharSequence)(text != null ? text : ""));
		return builder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SeasonsAdapter adapter = this;
		SeasonsAdapter.SeasonViewHolder viewHolder = (SeasonsAdapter.SeasonViewHolder)holder;
		List arg = adapter.seasons;
		if (arg != null) {
			TextView it = (viewHolder.binding.startDate);
			// Each date line pairs a localized label with the formatted date of the season at this
			// position.
			it.setText(adapter.createLabeledText(it.getResources().getString(R.string.listItem_seasons_seasonOpened), DateFormatter.formatDate(adapter.seasons.get(position).startDate)));
			it = (viewHolder.binding.closeDate);
			it.setText(adapter.createLabeledText(it.getResources().getString(R.string.listItem_seasons_seasonClosed), DateFormatter.formatDate(adapter.seasons.get(position).endDate)));
			ImageView moreButton = (viewHolder.binding.moreButton);
			moreButton.setOnClickListener(new ActionClickListener(adapter, viewHolder));
		}

	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// attachToRoot is false because RecyclerView adds the row view itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_seasons, parent, false);
			MaterialCardView card = (MaterialCardView)view;
			// missingId is advanced before each lookup. When a view is absent, it names the first
			// required view not found, checked in this order: more button, close date, start date.
			int missingId = R.id.season_listItem_button_more;
			ImageView moreButton = ViewBindings.findChildViewById(view, R.id.season_listItem_button_more);
			if (moreButton != null) {
				missingId = R.id.season_listItem_closeDate;
				TextView closeDate = ViewBindings.findChildViewById(view, R.id.season_listItem_closeDate);
				if (closeDate != null) {
					missingId = R.id.season_listItem_startDate;
					TextView startDate = ViewBindings.findChildViewById(view, R.id.season_listItem_startDate);
					if (startDate != null) {
						// The card serves as both the root and the card view of the binding.
						ListItemSeasonsBinding binding = new ListItemSeasonsBinding(card, card, moreButton, closeDate, startDate);
						return new SeasonsAdapter.SeasonViewHolder(binding);
					}
				}
			}

			String message = "Missing required view with ID: ";
			String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException(message.concat(resourceName));
	}

	@Override
	public int getItemCount() {
		List arg = this.seasons;
		// A null list yields zero rows instead of an exception.
		int resultInt = arg != null ? arg.size() : 0;
			return resultInt;
	}

	public SeasonsAdapter(List<Season> seasons, SeasonsListener fragment) {
		this.seasons = seasons;
		this.fragment = fragment;
	}

}
