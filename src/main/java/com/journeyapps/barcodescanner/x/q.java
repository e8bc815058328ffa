package com.journeyapps.barcodescanner.x;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Compute preview size given camera and screen size.
 */
public abstract class q {
    private static final String a = q.class.getSimpleName();

    /**
     * Sort a list of preview sizes by preference, highest score first.
     * @return the same list, sorted
     */
    public List<Size> a(List<Size> rawSupportedSizes, final Size desiredSize) {
        // desiredSize may be null; keep the given order then
        if(desiredSize == null) return rawSupportedSizes;

        // Sorts the caller's list in place and returns that same list object, so callers see the
        // reordering.
        Collections.sort(rawSupportedSizes, new Comparator<Size>() {
            @Override
            public int compare(Size a, Size b) {
                float scoreA = c(a, desiredSize);
                float scoreB = c(b, desiredSize);
                // Arguments are swapped so higher scores come first; Collections.sort is stable,
                // so sizes with equal scores keep their given order.
                return Float.compare(scoreB, scoreA);
            }
        });
        return rawSupportedSizes;
    }

    /**
     * Sorts the sizes by preference and returns the first one.
     */
    public Size b(List<Size> rawSupportedSizes, Size desiredSize) {
        List<Size> previews = a(rawSupportedSizes, desiredSize);
        Log.i(a, "Viewfinder size: " + desiredSize);
        Log.i(a, "Preview in order of preference: " + previews);
        // Throws on an empty list; with a null desiredSize this is simply the first size as given.
        return previews.get(0);
    }

    /**
     * Score the preview size, bigger is better.
     */
    protected abstract float c(Size size, Size desiredSize);

    public abstract Rect d(Size size, Size frame);
}
