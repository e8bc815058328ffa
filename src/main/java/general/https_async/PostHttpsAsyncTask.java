package general.https_async;

import android.app.Activity;

import java.util.HashMap;

/**
 * POST with a progress dialog: the map's "url" entry is the target, every other entry a form
 * field.
 */
public class PostHttpsAsyncTask extends HttpTask<HashMap<String, String>> {

    public PostHttpsAsyncTask(Activity activity, AsyncTaskListener listener, TaskType taskType, String loadingMsg) {
        super(activity, listener, taskType, true);
    }

    @SafeVarargs
    @Override
    protected final String doInBackground(HashMap<String, String>... forms) {
        return post(forms[0]);
    }
}
