package general.https_async;

import android.app.Activity;

/**
 * HTTPS GET with a progress dialog. The loading message is kept for the callers' signature.
 */
public class GetHttpsAsyncTask extends HttpTask<String> {

    public GetHttpsAsyncTask(Activity activity, AsyncTaskListener listener, TaskType taskType, String loadingMsg) {
        super(activity, listener, taskType, true);
    }

    @Override
    protected String doInBackground(String... urls) {
        return get(urls[0]);
    }
}
