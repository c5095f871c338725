/*
 * A spinner that, when an item is selected in code, runs its item-selected listener again even if
 * the position has not changed. The drawer's apiary spinner in MainActivity relies on this to
 * apply its selection logic.
 */
package net.melsalix.apiarymanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

// Notifies the listener also when the already selected item is selected again
public class SelectAgainSpinner extends androidx.appcompat.widget.AppCompatSpinner {

    public SelectAgainSpinner(final Context context) {
        super(context);
    }

    public SelectAgainSpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectAgainSpinner(final Context context, final AttributeSet attrs,
                              final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection(final int position) {
        // Compared before super.setSelection, after which the positions would always be equal. A
        // changed position is left for the base class to report, so the listener runs once in
        // either case.
        final boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position,
                    getSelectedItemId());
        }
    }

    @Override
    public void setSelection(final int position, final boolean animate) {
        // Same rule for the animated variant.
        final boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position,
                    getSelectedItemId());
        }
    }
}
