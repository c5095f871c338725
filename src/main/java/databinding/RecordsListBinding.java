/*
 * Holds the views of a record list screen. It has a search field with a button, a toggle group
 * with completed and scheduled buttons, a progress bar, the RecyclerView, an empty-list text and a
 * caption. Because it implements ViewBinding, code written against that interface can get the root
 * through getRoot. The constructor stores each view as given, and there is no other logic.
 */
package databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

/** Binding of fragment_records_list (the record list screens). */
public final class RecordsListBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final MaterialButton completedButton;
    public final MaterialButton scheduledButton;
    public final TextInputEditText searchText;
    public final ImageView searchButton;
    /**
     * A ContentLoadingProgressBar, whose show and hide calls are delayed so that brief loads do
     * not flash the bar.
     */
    public final ContentLoadingProgressBar loadingProgress;
    public final RecyclerView recordsList;
    public final TextInputLayout searchLayout;
    /**
     * The MaterialButtonToggleGroup that holds the completed and scheduled buttons. Callers listen
     * on the group, not on each button.
     */
    public final MaterialButtonToggleGroup switchButtonsGroup;
    /**
     * Shown when the list has nothing to display. Whatever code fills recordsList decides its
     * visibility.
     */
    public final MaterialTextView noRecordsText;
    public final MaterialTextView tasksForHivesText;

    public RecordsListBinding(ConstraintLayout root, MaterialButton completedButton, MaterialButton scheduledButton,
                              TextInputEditText searchText, ImageView searchButton,
                              ContentLoadingProgressBar loadingProgress, RecyclerView recordsList,
                              TextInputLayout searchLayout, MaterialButtonToggleGroup switchButtonsGroup,
                              MaterialTextView noRecordsText, MaterialTextView tasksForHivesText) {
        this.root = root;
        this.completedButton = completedButton;
        this.scheduledButton = scheduledButton;
        this.searchText = searchText;
        this.searchButton = searchButton;
        this.loadingProgress = loadingProgress;
        this.recordsList = recordsList;
        this.searchLayout = searchLayout;
        this.switchButtonsGroup = switchButtonsGroup;
        this.noRecordsText = noRecordsText;
        this.tasksForHivesText = tasksForHivesText;
    }

    /**
     * Required by ViewBinding. It returns the ConstraintLayout given to the constructor.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
