/*
 * Shows the apiaries a hive can be moved to and hands the move to ActionClickListener, which reads
 * this dialog's public fields. The constructor splits the options: every apiary but the current
 * one goes into the list, and the current one's name is kept for the relocation warning.
 * onCreateDialog binds the layout by hand and gives the cancel and select buttons
 * ActionClickListener modes 0 and 1. Each list row gets a listener from
 * apiary.storage.ActionClickListener, built from the adapter and the holder. selectedApiaryId and
 * selectedApiaryName hold the choice, with 0 meaning none, and the select button does nothing
 * until the id is above 0.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import bindings.DialogSelectApiaryBinding;
import bindings.ListItemDialogSelectApiaryBinding;
import apiary.storage.ApiaryOption;
import net.melsalix.apiarymanager.R;

public class ApiarySelectDialog extends DialogFragment {
    public final HivesListener listener;
    /**
     * Holds only the options whose id differs from currentApiaryId, in the order given.
     */
    public final List<ApiaryOption> apiaries;
    public final int currentApiaryId;

    public String selectedApiaryName;

    public int selectedApiaryId;

    public final String hiveTitle;
    public final int hiveId;
    /**
     * Index of the hive in the hives adapter's visibleItems; a successful move removes the row at
     * this index.
     */
    public final int hivePosition;

    /**
     * Stays null when no option carries currentApiaryId.
     */
    public String currentApiaryName;

    public AlertDialog dialog;

    public DialogSelectApiaryBinding binding;

    public class ApiaryAdapter extends RecyclerView.Adapter {
        public final ApiarySelectDialog outer = ApiarySelectDialog.this;

        public class ApiaryViewHolder extends RecyclerView.ViewHolder {
            public final ListItemDialogSelectApiaryBinding binding;

            public ApiaryViewHolder(ListItemDialogSelectApiaryBinding binding) {
                super(binding.root);
                this.binding = binding;
            }
        }

        @Override
        public int getItemCount() {
            return apiaries != null ? apiaries.size() : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ApiaryViewHolder holder = (ApiaryViewHolder) viewHolder;
            if (apiaries != null) {
                holder.binding.label.setText(apiaries.get(position).name);

                // A row whose apiary is the current one gets no click listener; the constructor
                // already leaves that apiary out of the list.
                if (apiaries.get(holder.getBindingAdapterPosition()).id != currentApiaryId) {
                    holder.binding.label.setOnClickListener(new apiary.storage.ActionClickListener(
                            this,
                            holder
                    ));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_dialog_select_apiary, parent, false);
            // Fails with the message "rootView" if inflation gave no view.
            Objects.requireNonNull(view, "rootView");
            // The row layout's root is itself the label, so the same view fills both binding
            // slots.
            MaterialTextView textView = (MaterialTextView) view;
            return new ApiaryViewHolder(
                    new ListItemDialogSelectApiaryBinding(textView, textView)
            );
        }

    }

    public ApiarySelectDialog(HivesListener listener,
                              List<ApiaryOption>  apiaryOptions,
                              int currentApiaryId,
                              String hiveTitle,
                              int hiveId,
                              int hivePosition
    ) {
        this.listener = listener;
        // A new list, so the caller's list of options is never changed here.
        this.apiaries = new ArrayList<>();
        this.currentApiaryId = currentApiaryId;
        this.hiveId = hiveId;
        this.hivePosition = hivePosition;
        this.hiveTitle = hiveTitle;
        this.selectedApiaryId = 0;
        // For example, options with ids 1, 2 and 3 and a current id of 2 give a list holding 1 and
        // 3, and the name of option 2 becomes currentApiaryName.
        for (ApiaryOption o : apiaryOptions) {
            if (o.id != currentApiaryId) {
                apiaries.add(o);
            } else {
                this.currentApiaryName = o.name;
            }
        }
    }

    /**
     * For the fragment manager, which re-creates a shown dialog after a rotation or a process
     * restore. What the dialog was built with is gone then, so onCreate closes it unbuilt.
     */
    public ApiarySelectDialog() {
        // Builds a dialog with no listener, no hive, no apiaries and a zero current id.
        this(null, new ArrayList<>(), 0, null, 0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the fragment manager re-created this fragment.
        // setShowsDialog(false) keeps it from building a dialog, and dismiss removes the fragment.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_select_apiary, null, false);
        // id follows each lookup, so the exception below names the first view that is missing.
        int id = R.id.dialog_apiarySelect_buttonAdd;
        MaterialButton selectButton = ViewBindings.findChildViewById(view, R.id.dialog_apiarySelect_buttonAdd);
        if (selectButton != null) {
            id = R.id.dialog_apiarySelect_buttonCancel;
            MaterialButton cancelButton = ViewBindings.findChildViewById(view, R.id.dialog_apiarySelect_buttonCancel);
            if (cancelButton != null) {
                id = R.id.dialog_description;
                MaterialTextView description = ViewBindings.findChildViewById(view, R.id.dialog_description);
                if (description != null) {
                    id = R.id.dialog_warning;
                    MaterialTextView warning = ViewBindings.findChildViewById(view, R.id.dialog_warning);
                    if (warning != null) {
                        id = R.id.list_apiaries;
                        RecyclerView list = ViewBindings.findChildViewById(view, R.id.list_apiaries);
                        if (list != null) {

                            binding = new DialogSelectApiaryBinding(
                                    (LinearLayout) view,
                                    selectButton, cancelButton, description, warning, list
                            );

                            Context context = requireContext();
                            AlertDialog.Builder builder =
                                    new AlertDialog.Builder(context);

                            ((MaterialButton) binding.buttonCancel).setOnClickListener(new ActionClickListener(this, 0));
                            ((MaterialButton) binding.buttonSelect).setOnClickListener(new ActionClickListener(this, 1));

                            builder.setView(binding.getRoot());

                            // The dialog is also kept in the dialog field, which
                            // ActionClickListener closes after a move attempt.
                            dialog = builder.create();

                            // With no other apiary, the list gets no adapter or layout manager and
                            // shows nothing, so no row can be picked.
                            if (apiaries != null && apiaries.size() > 0) {
                                ApiaryAdapter adapter = new ApiaryAdapter();
                                binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
                                binding.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                                        DividerItemDecoration.VERTICAL)
                                );
                                ((RecyclerView) binding.recyclerView).setAdapter(adapter);
                            }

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
        // The binding holds the views, so it is dropped once they are destroyed.
        binding = null;
    }
}
