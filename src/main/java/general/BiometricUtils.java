package general;

import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.IOIO.cs.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * These int codes mirror the BiometricResult enum below.
 */
public class BiometricUtils {

    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    public static final int ERROR = 2;

    private static final ExecutorService BIOMETRIC_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * check the current device is support biometric
     *
     * @param context current context
     * @return if support return true, else return false
     */
    public static boolean checkIfdeviceSupportBiomatric(Context context) {
        try {
            // This uses the no-argument canAuthenticate(). Every result other than
            // BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled, counts as unsupported,
            // and so does any exception.
            switch (BiometricManager.from(context).canAuthenticate()) {
                // Everything is ready. All good
                case BiometricManager.BIOMETRIC_SUCCESS:
                    return true;
                default:
                    return false;
            }
        } catch (Exception e) {
            PrintLog.e("checkIfdeviceSupportBiomatric Exception", e.toString());
        }
        return false;
    }

    /**
     * start biometric API prompt
     *
     * @param mActivity     current activity
     * @param mCallback     biometric API's callback
     * @param mrt           the account's number; unused, the title is taken from resources
     * @param biometicDesc  scanner description
     */
    public static void startBiometric(final FragmentActivity mActivity, final BiometricPrompt.AuthenticationCallback mCallback, final String mrt, final String biometicDesc) {
        try {
            // Posting to the UI thread lets callers start the prompt from any thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mCallback runs on this executor, not on the UI thread, so any view work in
                    // it must be posted back.
                    ExecutorService executor = BIOMETRIC_EXECUTOR;
                    BiometricPrompt biometricPrompt = new BiometricPrompt(mActivity,
                            executor, mCallback);
                    // The title always comes from resources, and mrt is ignored. The
                    // prompt builder requires the negative button text because device credentials
                    // are not allowed here.
                    BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                            .setTitle(mActivity.getResources().getString(R.string.biometic_title3))
                            .setDescription(biometicDesc)
                            .setNegativeButtonText(mActivity.getResources().getString(R.string.alert_cancel))
                            .build();
                    biometricPrompt.authenticate(promptInfo);
                }
            });
        } catch (Exception e) {
            // Only failures while posting land here; exceptions thrown inside run() are not caught
            // by this block.
            try {
                PrintLog.e("Exception", e.toString());
            } catch (Exception e1) {
                PrintLog.e("BiometricUtils exception", e1.toString());
                e1.printStackTrace();
            }
        }
    }

    /**
     * biometric result
     */
    public enum BiometricResult {

        /**
         * Refer-{@link -#SUCCESS}
         */
        SUCCESS,

        /**
         * Refer-{@link -#FAIL}
         */
        FAIL,

        /**
         * Refer-{@link -#ERROR}
         */
        ERROR
    }
}
