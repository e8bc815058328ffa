/*
 * Turns touches on a RecyclerView into callbacks that carry the touched child view and its adapter
 * position. Each intercepted event goes through a GestureDetector. A finished single tap makes
 * onInterceptTouchEvent fire onItemClick and consume the event. A long press is reported from the
 * detector's own callback, which looks up the child under the press point.
 */
package general;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on the items of a RecyclerView with the item's adapter position.
 */
public class RecyclerItemClickWithLongClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickWithLongClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true is what makes gestureDetector.onTouchEvent return true on the
                // tap-up, which onInterceptTouchEvent uses as its click signal.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A press between rows or past the last item finds no child, so nothing is
                // reported.
                if (child != null && RecyclerItemClickWithLongClickListener.this.listener != null) {
                    RecyclerItemClickWithLongClickListener.this.listener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // Short-circuit evaluation means events outside any child, or with no listener, never
        // reach the detector.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, view.getChildAdapterPosition(child));
            // Returning true intercepts the gesture, so the RecyclerView stops passing this touch
            // to the child views.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
