package general.https_async;

import android.app.Activity;

/**
 * Plain-http GET with a progress dialog, for links that are not https.
 */
public class GetHttpAsyncTask extends HttpTask<String> {

    public GetHttpAsyncTask(Activity activity, AsyncTaskListener listener, TaskType taskType) {
        super(activity, listener, taskType, true);
    }

    @Override
    protected String doInBackground(String... urls) {
        return get(urls[0]);
    }
}
