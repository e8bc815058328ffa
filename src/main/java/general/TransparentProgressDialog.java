package general;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner on a transparent window, shown while a request runs. The boolean says whether Back
 * may close it; the optional int is a string resource shown under the spinner (0 for none).
 */
public class TransparentProgressDialog extends Dialog {

    public TransparentProgressDialog(Context context, boolean cancelable) {
        this(context, cancelable, 0);
    }

    public TransparentProgressDialog(Context context, boolean cancelable, int messageResId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (messageResId != 0) {
            TextView message = new TextView(context);
            message.setText(messageResId);
            message.setTextColor(Color.WHITE);
            layout.addView(message);
        }
        setContentView(layout);
    }
}
