package general.https_async;

import android.app.Activity;
import android.os.Bundle;

import general.GeneralActivity_TnG;

/**
 * Action 1 (logout). Whatever the server answers, the login state is cleared on this device and
 * the screen goes back to the main page through the logout switch (jumpTo 1).
 */
public class GetHttpsAsyncTaskForLogout extends HttpTask<String> {
    private final GeneralActivity_TnG generalActivity;

    public GetHttpsAsyncTaskForLogout(Activity activity, AsyncTaskListener listener, GeneralActivity_TnG generalActivity, TaskType taskType, String loadingMsg) {
        super(activity, listener, taskType, true);
        this.generalActivity = generalActivity;
    }

    @Override
    protected String doInBackground(String... urls) {
        return get(urls[0]);
    }

    @Override
    protected void onResult(String result) {
        generalActivity.clearLoginHistory();
        generalActivity.jumpTo(1, new Bundle());
    }
}
