/*
 * Holds the hive list screen's views: the list, an empty-state text, a search field with its
 * layout, and a ContentLoadingProgressBar. That AndroidX bar delays its show and hide calls, so
 * short loads do not make it flash.
 */
package databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** View binding of fragment_hives_list (HivesFragment). */
public final class FragmentHivesListBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final RecyclerView hivesList;
    @NonNull
    public final TextView emptyView;
    @NonNull
    public final TextInputLayout searchLayout;
    @NonNull
    public final TextInputEditText searchText;
    @NonNull
    public final ContentLoadingProgressBar loadingProgress;

    public FragmentHivesListBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView hivesList,
                                    @NonNull TextView emptyView, @NonNull TextInputLayout searchLayout,
                                    @NonNull TextInputEditText searchText,
                                    @NonNull ContentLoadingProgressBar loadingProgress) {
        this.root = root;
        this.hivesList = hivesList;
        this.emptyView = emptyView;
        this.searchLayout = searchLayout;
        this.searchText = searchText;
        this.loadingProgress = loadingProgress;
    }

    /**
     * Not an override, since the class does not implement ViewBinding, so it cannot be passed
     * where a ViewBinding is expected.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
