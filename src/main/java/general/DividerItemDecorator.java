/*
 * Draws a divider drawable under each visible RecyclerView child, spanning the list's width inside
 * its horizontal padding.
 */
package general;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecorator extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public DividerItemDecorator(Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int lineLeft = parent.getPaddingLeft();
        int lineRight = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The line starts below the child's bottom margin and takes the drawable's intrinsic
            // height; it is drawn in onDraw, beneath the item views.
            int lineTop = child.getBottom() + params.bottomMargin;
            int lineBottom = lineTop + mDivider.getIntrinsicHeight();

            mDivider.setBounds(lineLeft, lineTop, lineRight, lineBottom);
            mDivider.draw(c);
        }
    }
}
