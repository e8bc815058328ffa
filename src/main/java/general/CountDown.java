/*
 * Drives a resend countdown on a button: each tick shows the whole seconds left, and the finish
 * restores the resend label and hides the companion text.
 */
package general;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.IOIO.cs.R;

public class CountDown extends CountDownTimer {

    Context ctx;
    Button mButton;
    TextView mTextview;
    int isFirst;

    public CountDown(Context ctx, long startTime, long interval, Button button, TextView txt, int isFirst) { // from parent context
        super(startTime, interval);
        this.mButton = button;
        this.ctx = ctx;
        this.mTextview = txt;
        this.isFirst = isFirst;
    }

    @Override
    public void onFinish() {
        mButton.setText(ctx.getResources().getString(R.string.otp_resend));
        mTextview.setVisibility(View.GONE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Truncates to whole seconds, so 4,900 ms left shows "4s".
        long progress = millisUntilFinished / 1000;
        mButton.setText(progress + "s");

        // An isFirst of 0 keeps the text hidden during the countdown; any other value shows it on
        // every tick.
        if (this.isFirst == 0) {
            mTextview.setVisibility(View.GONE);
        } else {
            mTextview.setVisibility(View.VISIBLE);
        }
    }
}
