/*
 * Shows hives in a two-column grid with a search field, and a check mark for each hive whose id is
 * in selectedIds. The constructor keeps the caller's list as hives, which the grid shows, and a
 * copy as unfilteredHives, which the adapter's HiveFilter searches. Typing in the search field
 * runs the filter, and replaceItems refills hives with a result. Card taps go to
 * apiary.storage.ActionClickListener, given the adapter and the holder. The positive button's
 * DialogDismissListener hands selectedIds to the HiveSelectListener unless readOnly is set.
 */
package app.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;

import bindings.DialogSelectHivesBinding;
import app.hive.ui.HiveFilter;
import app.hive.ui.HiveItem;
import app.hive.ui.HiveItemsReceiver;
import layouts.ListItemDialogSelectHiveBinding;
import net.melsalix.apiarymanager.R;

public class HiveSelectDialog extends DialogFragment {
    public final HiveSelectListener listener;

    /**
     * The caller's own list, not a copy, so replaceItems clears and refills the caller's list as
     * well.
     */
    public List<HiveItem> hives;
    /**
     * The full list taken at construction; filtering searches this copy, so hives hidden by a
     * search are not lost.
     */
    public List<HiveItem> unfilteredHives;
    /**
     * A copy of the caller's selection, so changes made here don't reach the caller's list; the
     * result goes out through onHivesSelected.
     */
    public List<Integer> selectedIds;

    public String title;
    public String positiveText;
    public String negativeText;

    /**
     * When set, check marks are hidden and the positive button closes without reporting the
     * selection.
     */
    public boolean readOnly;

    public AlertDialog dialog;

    public DialogSelectHivesBinding binding;

    public final InspectionView inspectionView;

    public final static int DEFAULT_MODE = 0;

    public class HiveAdapter extends RecyclerView.Adapter implements Filterable, HiveItemsReceiver {
        public final HiveSelectDialog outer = HiveSelectDialog.this;

        @Override
        public void replaceItems(List<HiveItem> data) {
            // Clearing first means hives ends up holding exactly the filter result, in its order.
            hives.clear();
            hives.addAll(data);
            // The whole list may have changed, so every row is rebound.
            notifyDataSetChanged();
        }

        public final HiveFilter filter;

        /**
         * unfilteredHives is the constructor's copy of the full list, and hives is what the grid
         * shows. The filter gets the copy, with this adapter as its HiveItemsReceiver.
         */
        public HiveAdapter() {
            this.filter = new HiveFilter(unfilteredHives, this);
        }

        public class HiveViewHolder extends RecyclerView.ViewHolder {
            public ListItemDialogSelectHiveBinding binding;

            public HiveViewHolder(ListItemDialogSelectHiveBinding binding) {
                super((MaterialCardView) binding.root);
                this.binding = binding;
            }
        }

        @Override
        public int getItemCount() {
            return hives != null ? hives.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            HiveViewHolder holder = (HiveViewHolder) viewHolder;

            if (hives != null) {
                ((TextView) holder.binding.title).setText(hives.get(position).title);

                // Only the tint marks selection: green when the hive's id is in selectedIds, light
                // gray otherwise.
                if (selectedIds.contains(hives.get(position).id))
                    holder.binding.checkBox.setColorFilter(requireContext().getColor(R.color.checkBox_green));
                else
                    holder.binding.checkBox.setColorFilter(requireContext().getColor(R.color.checkBox_lightGray));

                // In read-only mode the check mark is removed from the layout entirely, not just
                // hidden.
                if (!readOnly) ((AppCompatImageView) holder.binding.checkBox).setVisibility(View.VISIBLE);
                else ((AppCompatImageView) holder.binding.checkBox).setVisibility(View.GONE);

                // Each bind attaches a new listener built from this adapter and the holder,
                // replacing any listener the recycled card had.
                holder.binding.card.setOnClickListener(new apiary.storage.ActionClickListener(
                        this,
                        holder
                ));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_dialog_select_hive, parent, false);

            MaterialCardView cardView = (MaterialCardView) view;
            // id follows each lookup, so the exception names the first view missing from the row
            // layout.
            int id = R.id.image_checkBox;
            AppCompatImageView checkBox = ViewBindings.findChildViewById(view, R.id.image_checkBox);
            if (checkBox != null) {
                id = R.id.text_hiveTitle;
                TextView hiveTitle = ViewBindings.findChildViewById(view, R.id.text_hiveTitle);
                if (hiveTitle != null) {
                    return new HiveViewHolder(
                            new ListItemDialogSelectHiveBinding(
                                    cardView,
                                    cardView,
                                    checkBox,
                                    hiveTitle
                            )
                    );
                }
            }

            // Reached only when the check box or the title view is missing.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }

        @Override
        public Filter getFilter() {
            return filter;
        }

    }

    public HiveSelectDialog(
            HiveSelectListener listener,
            InspectionView inspectionView,
            List<HiveItem> hives,
            List<Integer> selectedHives,
            String title,
            String positiveText,
            String negativeText,
            boolean readOnly
                            ) {
        this.listener = listener;
        this.inspectionView = inspectionView;
        this.hives = hives;
        // Copied before any filtering, so it keeps every hive even after replaceItems empties and
        // refills hives.
        this.unfilteredHives = new ArrayList<>(hives);
        this.selectedIds = new ArrayList<>(selectedHives);
        this.readOnly = readOnly;
        this.title = title;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    /**
     * For the fragment manager, which re-creates a shown dialog after a rotation or a process
     * restore. What the dialog was built with is gone then, so onCreate closes it unbuilt.
     */
    public HiveSelectDialog() {
        this(null, null, new ArrayList<>(), new ArrayList<>(), null, null, null, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created fragment builds no dialog and removes itself.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_select_hives, null, false);
        // id tracks each lookup, so the exception below names the first missing view.
        int id = R.id.dialog_title;
        MaterialTextView dialogTitle = ViewBindings.findChildViewById(view, R.id.dialog_title);
        if (dialogTitle != null) {
            id = R.id.hives_searchText;
            TextInputEditText searchText = ViewBindings.findChildViewById(view, R.id.hives_searchText);
            if (searchText != null) {
                id = R.id.list_empty;
                TextView empty = ViewBindings.findChildViewById(view, R.id.list_empty);
                if (empty != null) {
                    id = R.id.list_hives;
                    RecyclerView list = ViewBindings.findChildViewById(view, R.id.list_hives);
                    if (list != null) {
                        id = R.id.search_hives;
                        TextInputLayout searchLayout = ViewBindings.findChildViewById(view, R.id.search_hives);
                        if (searchLayout != null) {

                            binding = new DialogSelectHivesBinding(
                                    (LinearLayout) view,
                                    dialogTitle, searchText, empty, list, searchLayout
                            );

                            AlertDialog.Builder builder =
                                    new AlertDialog.Builder(requireContext());
                            // The positive button reports the selection through
                            // DialogDismissListener, which also closes the dialog.
                            builder.setPositiveButton(positiveText, new DialogDismissListener(this));
                            // A negative button appears only when negativeText is given; with a
                            // null listener the AlertDialog just closes on the press.
                            if (negativeText != null)
                                builder.setNegativeButton(negativeText, null);

                            ((MaterialTextView) binding.titleView).setText(title);
                            builder.setView(binding.getRoot());

                            dialog = builder.create();

                            // With no hives, the empty text is shown in place of the grid, and the
                            // search field gets no watcher, so typing there does nothing.
                            if (hives != null && hives.size() > 0) {
                                HiveAdapter adapter;

                                adapter = new HiveAdapter();
                                ((TextView) binding.emptyText).setVisibility(View.GONE);
                                // Two cards per row.
                                binding.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 2));
                                ((RecyclerView) binding.recyclerView).setAdapter(adapter);

                                ((TextInputEditText) binding.searchField).addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                        // Runs on every edit; Filter.filter does the search off
                                        // the main thread, publishes the result back on it, and
                                        // drops an earlier request that has not run yet.
                                        adapter.getFilter().filter(charSequence);
                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {

                                    }
                                });
                            } else {
                                ((TextView) binding.emptyText).setVisibility(View.VISIBLE);
                                ((RecyclerView) binding.recyclerView).setVisibility(View.GONE);
                            }

                            // The dialog is kept in the dialog field as well as returned to the
                            // fragment.
                            return dialog;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null.
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the destroyed views aren't held by the fragment.
        binding = null;
    }
}
