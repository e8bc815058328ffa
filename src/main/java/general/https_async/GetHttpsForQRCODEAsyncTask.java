package general.https_async;

import android.app.Activity;

/**
 * GET of a payment QR code. The listener Base64-decodes the result into a bitmap, so an image
 * body comes back Base64-encoded; a text body (already Base64, or an ERROR reply) as it is.
 */
public class GetHttpsForQRCODEAsyncTask extends HttpTask<String> {

    public GetHttpsForQRCODEAsyncTask(Activity activity, AsyncTaskListener listener, TaskType taskType, String loadingMsg) {
        super(activity, listener, taskType, true);
    }

    @Override
    protected String doInBackground(String... urls) {
        return getBase64(urls[0]);
    }
}
