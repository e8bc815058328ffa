package general.https_async;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import general.PrintLog;

/**
 * Action 400: the mainland-number (LianLian) plan of the line. {"LL":{"subscribed","unreadCount",
 * "chinaNumber"}} is kept in prefs "lianlian" (subscribed, isVoicePlan, lianlian_chinaNumber) for
 * the SIP start-up; the listeners update the badge.
 */
public class GetHttpsForLianLianAsyncTask extends HttpTask<String> {

    public GetHttpsForLianLianAsyncTask(Activity activity, AsyncTaskListener listener, TaskType taskType, String loadingMsg, boolean showLoading) {
        super(activity, listener, taskType, showLoading);
    }

    @Override
    protected String doInBackground(String... urls) {
        return get(urls[0]);
    }

    @Override
    protected void onResult(String result) {
        try {
            JSONObject ll = new JSONObject(result).getJSONObject("LL");
            String subscribed = ll.optString("subscribed", "NO");
            activity.getSharedPreferences("lianlian", Context.MODE_PRIVATE).edit()
                    .putString("subscribed", subscribed)
                    .putString("isVoicePlan", subscribed)
                    .putString("lianlian_chinaNumber", ll.optString("chinaNumber", ""))
                    .apply();
        } catch (Exception e) {
            PrintLog.e("Action 400 response", e.toString());
        }
    }
}
