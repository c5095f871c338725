/*
 * Turns a text input into a tap-to-pick field: each tap builds a dialog that lists spinnerItems by
 * name in a RecyclerView, with an optional row for entering a new record. Callers first supply the
 * items, prompt and new-record flag through setSpinnerParams or the setters, then read the chosen
 * id with getSelectedItemId. Within this class only setSelection writes the shown text and
 * selectedId, and it reports each call to the registered SelectionListener. The inner adapter
 * reads the same spinnerItems list as the field, so replacing its contents through setSpinnerData
 * changes what the next dialog shows.
 */
package net.melsalix.apiarymanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.List;
import java.util.Objects;

import databinding.DialogSpinnerCustomBinding;
import databinding.ListItemDialogSpinnerBinding;

import apiary.storage.ActionClickListener;
import apiary.storage.ApiaryOption;
import apiary.storage.DialogDismissListener;
import apiary.storage.SpinnerItemClickListener;

public class SpinnerTextView extends TextInputEditText implements View.OnClickListener
{
    /**
     * Sentinel for no chosen item; setSelection stores it for any id of zero or below, so an
     * option needs a positive id to be selectable.
     */
    public static final int NO_SELECTION = 0;
    public String prompt;
    public List<ApiaryOption> spinnerItems;
    /**
     * Id of the chosen option; it stays NO_SELECTION until setSelection finds a matching positive
     * id.
     */
    public int selectedId;
    public boolean showNewRecord;
    public SelectionListener listener;
    /**
     * Holds the dialog from the latest tap; each click replaces it with a newly built one.
     */
    public AlertDialog dialog;

    public SpinnerTextView(Context context)
    {
        super(context);
        // Each constructor registers the view as its own click handler, so a tap opens the picker
        // however the view was created.
        setOnClickListener(this);
    }

    public SpinnerTextView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        setOnClickListener(this);
    }

    public SpinnerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
//        spawn a dialog titled with the prompt that holds the spinner items and an optional add button
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_spinner_custom, null, false);
        // missingId is moved to the next view's id just before each lookup, so when a lookup
        // returns null the exception below names that exact view; for example, if the title is
        // absent it reports dialogSpinner_title.
        int missingId = R.id.dialogSpinner_button_add;
        MaterialButton buttonAdd = ViewBindings.findChildViewById(root, R.id.dialogSpinner_button_add);
        if (buttonAdd != null) {
            missingId = R.id.dialogSpinner_inputLayout_newRecord;
            TextInputLayout inputLayoutNewRecord =
                    ViewBindings.findChildViewById(root, R.id.dialogSpinner_inputLayout_newRecord);
            if (inputLayoutNewRecord != null) {
                missingId = R.id.dialogSpinner_input_newRecord;
                TextInputEditText inputNewRecord =
                        ViewBindings.findChildViewById(root, R.id.dialogSpinner_input_newRecord);
                if (inputNewRecord != null) {
                    missingId = R.id.dialogSpinner_title;
                    MaterialTextView title = ViewBindings.findChildViewById(root, R.id.dialogSpinner_title);
                    if (title != null) {
                        missingId = R.id.list_spinner;
                        RecyclerView listSpinner = ViewBindings.findChildViewById(root, R.id.list_spinner);
                        if (listSpinner != null) {
                            // The binding is built by hand from the looked-up views, and the cast
                            // needs the layout root to be a LinearLayout.
                            DialogSpinnerCustomBinding bind = new DialogSpinnerCustomBinding((LinearLayout) root, buttonAdd,
                                    inputLayoutNewRecord, inputNewRecord, title, listSpinner);
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                            dialogBuilder.setPositiveButton(getResources().getString(R.string.button_close),
                                    DialogDismissListener.SPINNER_DISMISS);
                            title.setText(prompt);
                            dialogBuilder.setView(bind.getRoot());
                            // The dialog is created before the visibility and adapter changes
                            // below, and they still show because they act on the same inflated
                            // views that were set as its content.
                            dialog = dialogBuilder.create();

//        register listener for new record button
                            if (showNewRecord) {
                                // The new-record row is made visible only when showNewRecord is
                                // set; otherwise it keeps the visibility the layout gives it.
                                inputLayoutNewRecord.setVisibility(View.VISIBLE);
                                buttonAdd.setVisibility(View.VISIBLE);
                                buttonAdd.setOnClickListener(new ActionClickListener(this, bind));

                            }
                            // With a null or empty list no adapter is attached, so the dialog
                            // shows only the title, the optional new-record row and the close
                            // button.
                            if (spinnerItems != null && spinnerItems.size() > 0) {
                                SpinnerItemAdapter itemAdapter = new SpinnerItemAdapter();

                                listSpinner.setLayoutManager(new LinearLayoutManager(getContext()));
                                // A fresh RecyclerView is inflated on each click, so adding the
                                // divider here does not stack decorations across taps.
                                listSpinner.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
                                listSpinner.setAdapter(itemAdapter);

                            }
                            dialog.show();
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

//    recycleview
public class SpinnerItemAdapter extends RecyclerView.Adapter<SpinnerItemAdapter.SpinnerItemViewHolder> {

    // the spinner field whose items this adapter lists
    public final SpinnerTextView spinner = SpinnerTextView.this;

    /**
     * Null items count as an empty list, in line with the null guard in onBindViewHolder.
     */
    @Override
    public int getItemCount() {
        if (spinnerItems != null)
            return spinnerItems.size();
        else
            return 0;
    }

    @NonNull
    @Override
    public SpinnerItemAdapter.SpinnerItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                       int viewType) {
        // Inflated with attach set to false because RecyclerView attaches the row itself; the
        // layout root must be the MaterialTextView, which serves as both the binding root and its
        // text field.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_dialog_spinner, parent, false);
        Objects.requireNonNull(view, "rootView");
        MaterialTextView itemText = (MaterialTextView) view;
        return new SpinnerItemViewHolder(new ListItemDialogSpinnerBinding(itemText, itemText));
    }

    @Override
    public void onBindViewHolder(@NonNull SpinnerItemAdapter.SpinnerItemViewHolder holder, int position) {
        if (spinnerItems != null) {
//        name of the item = data
            holder.binding.text.setText(spinnerItems.get(position).name);
            // A new click listener is made on each bind with the current position and holder, so a
            // recycled row drops the handler of the item it showed before.
            holder.binding.text.setOnClickListener(new SpinnerItemClickListener(this, position, holder));

        }
    }

    public class SpinnerItemViewHolder extends RecyclerView.ViewHolder {
        public final ListItemDialogSpinnerBinding binding;
        public SpinnerItemViewHolder(@NonNull ListItemDialogSpinnerBinding binding) {
                        super(binding.root);
            this.binding = binding;

        }
//        need view to be accessible for setting onclick handler
    }
}

    /**
     * Stores the caller's list object itself, so later setSpinnerData calls change that list in
     * place; nothing already on screen is redrawn, and the next tap builds its dialog from the new
     * values.
     */
    public void setSpinnerParams(List<ApiaryOption> items, String prompt, boolean withNewRecord) {
        this.prompt = prompt;
        this.spinnerItems = items;
        this.showNewRecord = withNewRecord;
    }

    public int getSelectedItemId() {
        return selectedId;
    }

    /**
     * A null list is ignored; otherwise the contents are replaced in place, which needs
     * spinnerItems to be set already and to be modifiable.
     */
    public void setSpinnerData(List<ApiaryOption> list) {
        if (list != null) {
            spinnerItems.clear();
            spinnerItems.addAll(list);
        }
    }

//    selects the item with the given id (keeps the old id if it is not listed) and notifies the listener
    @Override
    public void setSelection(int id) {
        // Positive ids are found by scanning spinnerItems; for example, setSelection(0) or
        // setSelection(-3) clears both the text and selectedId.
        if (id > 0) {
            for (ApiaryOption o : spinnerItems)
                if (o.id == id) {
                    setText(o.name);
                    selectedId = id;
                    break;
                }
        } else {
            setText(null);
            selectedId = NO_SELECTION;
        }
        // The listener fires on every call, even when the id was not found or did not change, and
        // it gets the resulting selectedId rather than the requested id.
        if (listener != null)
            listener.onSelectionChanged(selectedId);
        // Any error is cleared, the empty one that flags a missing choice too.
        if (getError() != null)
            setError(null);
    }
    public void setPrompt(String title) {
        this.prompt = title;
    }

    /**
     * Implemented by the hosting screens: onSelectionChanged receives the id from setSelection,
     * and onNameEntered takes a typed name for a new option.
     */
    public interface SelectionListener {
        void onSelectionChanged(int id);
        void onNameEntered(String string);
    }

    public void setShowNewRecord(boolean showNewRecord) {
        this.showNewRecord = showNewRecord;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
