/*
 * ListView that resets its own layout height on each draw, so it can take the height of all its
 * rows. A changed item count sets the height to the count times the first child's height, and an
 * empty list gets 40 density-independent pixels.
 */
package com.eltefen.home.open.sumdictionary;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class ExpandedListView extends ListView {
    private ViewGroup.LayoutParams FParams;
    private int FOldCount = 0;
    private float FScale = getContext().getResources().getDisplayMetrics().density;

    public ExpandedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        FParams = getLayoutParams();
        if (getCount() != FOldCount) {
            FOldCount = getCount();
            FParams.height = getCount() * (FOldCount > 0 ? getChildAt(0).getHeight() : 0);
        }

        if (getCount() == 0)
            FParams.height = (int) (40 * FScale + 0.5f);
        setLayoutParams(FParams);
        super.onDraw(canvas);
    }
}
