/*
 * Copies what the window holding the given view shows into a new bitmap by drawing its root view.
 */
package general;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a screen into a bitmap.
 */
public class ScreenShotUtils {

    public static Bitmap takescreenshotOfRootView(View view) {
        View root = view.getRootView();
        // A root that has not been laid out has width or height 0, which createBitmap rejects; the
        // floor of 1 avoids that.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
