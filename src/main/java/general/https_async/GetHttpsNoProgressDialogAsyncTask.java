package general.https_async;

import android.app.Activity;

/**
 * HTTPS GET without a progress dialog. The loading message is kept for the callers' signature.
 */
public class GetHttpsNoProgressDialogAsyncTask extends HttpTask<String> {

    public GetHttpsNoProgressDialogAsyncTask(Activity activity, AsyncTaskListener listener, TaskType taskType, String loadingMsg) {
        super(activity, listener, taskType, false);
    }

    @Override
    protected String doInBackground(String... urls) {
        return get(urls[0]);
    }
}
