/*
 * Shows hive items as cards in a RecyclerView and lets them be filtered. The list passed to the
 * constructor becomes visibleItems and is changed in place. allItems keeps a separate copy of the
 * starting set, so filtering never loses items. HiveFilter gets that copy and this adapter, which
 * as a HiveItemsReceiver takes new lists through replaceItems. onCreateViewHolder builds a binding
 * from the inflated card, and onBindViewHolder fills it from the item at the holder's current
 * position.
 */
package app.hive.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.viewbinding.ViewBindings;

import databinding.HiveItemBinding;
import net.melsalix.apiarymanager.R;

public class HiveListAdapter extends RecyclerView.Adapter
	implements Filterable, HiveItemsReceiver
{
	public final HiveFilter hiveFilter;
	public final HivesView host;
	/**
	 * Same list object the constructor received, so replaceItems also changes the caller's list.
	 */
	public List<HiveItem> visibleItems;
	/**
	 * Copy made in the constructor; later changes to visibleItems do not reach it.
	 */
	public List<HiveItem> allItems;
	
	public HiveListAdapter(List<HiveItem> items, HivesView host)
		{
		this.host = host;
		this.visibleItems = items;
		this.allItems = new ArrayList<>(items);
		this.hiveFilter = new HiveFilter(allItems, this);
		}
	
	@Override
	public void replaceItems(List<HiveItem> items)
		{
		// Clearing and refilling keeps the same list object instead of swapping the reference.
		// notifyDataSetChanged then redraws every row, since no finer change is reported.
		visibleItems.clear();
		visibleItems.addAll(items);
		
		notifyDataSetChanged();
		}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_hives, parent, false);
		// Id of the view currently looked up, reported if it is missing
		int missingId = R.id.cell_feedingDone;
		// For example, if cell_feedingDone is found but cell_feedingTodo is not, missingId still
		// holds cell_feedingTodo when the chain falls through, and the message ends with that
		// view's resource name.
		MaterialTextView feedingDone = ViewBindings.findChildViewById(view, R.id.cell_feedingDone);
		if (feedingDone != null)
			{
			missingId = R.id.cell_feedingTodo;
			MaterialTextView feedingTodo = ViewBindings.findChildViewById(view, R.id.cell_feedingTodo);
			if (feedingTodo != null)
				{
				missingId = R.id.cell_inspectionsDone;
				MaterialTextView inspectionsDone = ViewBindings.findChildViewById(view, R.id.cell_inspectionsDone);
				if (inspectionsDone != null)
					{
					missingId = R.id.cell_inspectionsTodo;
					MaterialTextView inspectionsTodo = ViewBindings.findChildViewById(view, R.id.cell_inspectionsTodo);
					if (inspectionsTodo != null)
						{
						missingId = R.id.cell_maintenanceDone;
						MaterialTextView maintenanceDone = ViewBindings.findChildViewById(view, R.id.cell_maintenanceDone);
						if (maintenanceDone != null)
							{
							missingId = R.id.cell_maintenanceTodo;
							MaterialTextView maintenanceTodo = ViewBindings.findChildViewById(view, R.id.cell_maintenanceTodo);
							if (maintenanceTodo != null)
								{
								missingId = R.id.cell_treatmentDone;
								MaterialTextView treatmentDone = ViewBindings.findChildViewById(view, R.id.cell_treatmentDone);
								if (treatmentDone != null)
									{
									missingId = R.id.cell_treatmentTodo;
									MaterialTextView treatmentTodo = ViewBindings.findChildViewById(view, R.id.cell_treatmentTodo);
									if (treatmentTodo != null)
										{
										missingId = R.id.gridLayout;
										GridLayout gridLayout = ViewBindings.findChildViewById(view, R.id.gridLayout);
										if (gridLayout != null)
											{
											// The inflated root is cast to MaterialCardView, so
											// the layout's root view must be one. The same card is
											// passed twice to the binding below.
											MaterialCardView card = (MaterialCardView) view;
											missingId = R.id.hive_listItem_menu;
											ImageView menuButton = ViewBindings.findChildViewById(view, R.id.hive_listItem_menu);
											if (menuButton != null)
												{
												missingId = R.id.hive_listItem_title;
												TextView titleView = ViewBindings.findChildViewById(view, R.id.hive_listItem_title);
												if (titleView != null)
													{
													missingId = R.id.scaleIcon;
													ImageView scaleIcon = ViewBindings.findChildViewById(view, R.id.scaleIcon);
													if (scaleIcon != null)
														{
														// Reached only when every lookup above returned a
														// view.
														HiveItemBinding binding = new HiveItemBinding(card, feedingDone, feedingTodo,
															inspectionsDone, inspectionsTodo, maintenanceDone, maintenanceTodo,
															treatmentDone, treatmentTodo, gridLayout, card, menuButton, titleView,
															scaleIcon);
														return new HiveViewHolder(binding);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		// Reached when any lookup returned null. getResourceName turns the stored id into its
		// resource name for the message.
		String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
		throw new NullPointerException(message);
		}
	
	public class HiveViewHolder extends RecyclerView.ViewHolder
		{
		/**
		 * Holds the looked-up child views, so binding a row needs no further view searches.
		 */
		public final HiveItemBinding binding;
		
		public HiveViewHolder(HiveItemBinding binding)
			{
			super(binding.root);
			this.binding = binding;
			}
		}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos)
		{
		HiveViewHolder viewHolder = (HiveViewHolder) holder;
		
		if (visibleItems != null)
			{
			// The item is read at getBindingAdapterPosition, not at the pos argument.
			final HiveItem item = visibleItems.get(viewHolder.getBindingAdapterPosition());
			
			// The title is upper-cased with the device's default locale, so case rules follow the
			// user's language setting.
			viewHolder.binding.hiveListItemTitle.setText(item.title.toUpperCase(Locale.getDefault()));
			// The icon shows only when isOnWeights is exactly 1. GONE hides it without leaving an
			// empty space.
			viewHolder.binding.scaleIcon.setVisibility(item.isOnWeights == 1 ? View.VISIBLE : View.GONE);
			// Each count is turned into text with String.valueOf, because setText given a bare int
			// treats it as a string resource id.
			viewHolder.binding.cellInspectionsTodo.setText(String.valueOf(item.scheduledInspectionCount));
			viewHolder.binding.cellInspectionsDone.setText(String.valueOf(item.inspectionCount));
			viewHolder.binding.cellFeedingTodo.setText(String.valueOf(item.activeFeedingCount));
			viewHolder.binding.cellFeedingDone.setText(String.valueOf(item.inactiveFeedingCount));
			viewHolder.binding.cellTreatmentTodo.setText(String.valueOf(item.activeTreatmentCount));
			viewHolder.binding.cellTreatmentDone.setText(String.valueOf(item.inactiveTreatmentCount));
			viewHolder.binding.cellMaintenanceTodo.setText(String.valueOf(item.activeMaintenanceCount));
			viewHolder.binding.cellMaintenanceDone.setText(String.valueOf(item.inactiveMaintenanceCount));
			// A fresh listener is set on every bind, so a recycled holder's menu button acts on
			// the item now bound and not on the one it showed before.
			viewHolder.binding.hiveListItemMenu.setOnClickListener(new ActionClickListener(this, viewHolder, item));
			}
		}
	
	@Override
	public int getItemCount()
		{ return visibleItems != null ? visibleItems.size() : 0; }
	
	@Override
	public Filter getFilter()
		{ return hiveFilter; }
	}
