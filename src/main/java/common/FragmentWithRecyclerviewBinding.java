/*
 * Holds the views of a screen built around one RecyclerView: a chip group of categories inside a
 * horizontal scroll view, the list itself, and a text for when there are no records. All fields
 * are final and set only by the constructor.
 */
package common;

import android.widget.HorizontalScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textview.MaterialTextView;

/**
 * View binding of fragment_with_recyclerview.
 */
public final class FragmentWithRecyclerviewBinding {
    public final ConstraintLayout root;
    public final ChipGroup categories;
    public final HorizontalScrollView holderCategories;
    public final RecyclerView mainList;
    public final MaterialTextView textNoRecords;

    public FragmentWithRecyclerviewBinding(ConstraintLayout root, ChipGroup categories,
                                           HorizontalScrollView holderCategories, RecyclerView mainList,
                                           MaterialTextView textNoRecords) {
        this.root = root;
        this.categories = categories;
        this.holderCategories = holderCategories;
        this.mainList = mainList;
        this.textNoRecords = textNoRecords;
    }

    /**
     * An ordinary method rather than an override, because the class does not implement
     * ViewBinding.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
