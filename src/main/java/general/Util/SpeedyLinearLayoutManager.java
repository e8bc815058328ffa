/*
 * Lays out items like LinearLayoutManager. smoothScrollToPosition uses a LinearSmoothScroller
 * whose time per pixel comes from a fixed, small milliseconds-per-inch value, so programmatic
 * smooth scrolls finish quickly.
 */
package general.Util;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scrolling runs faster than the default.
 */
public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    /**
     * A smaller value means a faster scroll. At 480 dpi each pixel takes 5/480 ≈ 0.0104 ms, so
     * 1000 px takes about 10 ms.
     */
    private static final float MILLISECONDS_PER_INCH = 5f;

    public SpeedyLinearLayoutManager(Context context) {
        super(context);
    }

    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        // The scroller gets the direction toward the target from the layout manager, which
        // LinearLayoutManager provides.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
