/*
 * Supplies a navigation bar item view that uses the Material rail item layout and rail icon
 * margin. After the standard measure pass, when the height spec is UNSPECIFIED, it re-resolves the
 * measured height so that it is at least the spec's size.
 */
package app.navigation;

import android.content.Context;

import com.google.android.material.navigation.NavigationBarItemView;

import com.google.android.material.R;

public final class NavigationRailItemView extends NavigationBarItemView {

    public NavigationRailItemView(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.mtrl_navigation_rail_item;
    }

    @Override
    public int getItemDefaultMarginResId() {
        return R.dimen.mtrl_navigation_rail_icon_margin;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            int specifiedHeight = MeasureSpec.getSize(heightMeasureSpec);
            // With UNSPECIFIED the spec size is only a hint, so the larger value wins; e.g.
            // measured 56 with spec size 72 gives 72, and resolveSizeAndState returns that size
            // unchanged in this mode.
            int desiredHeight = Math.max(getMeasuredHeight(), specifiedHeight);
            setMeasuredDimension(getMeasuredWidthAndState(),
                    resolveSizeAndState(desiredHeight, heightMeasureSpec, 0));
        }
    }
}
