package general.https_async;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import general.PrintLog;

/**
 * Action 11: whether a service (by id) is active for the line. The answer
 * {"SERVICE":{"ID":..,"STATUS":"Y"|"N"}} is kept in prefs "service_status" as the boolean
 * "serviceid_&lt;id&gt;", which the screens read.
 */
public class GetHttpsForCheckServiceStatusAsyncTask extends HttpTask<String> {
    private final String serviceId;

    public GetHttpsForCheckServiceStatusAsyncTask(Activity activity, AsyncTaskListener listener, TaskType taskType, String serviceId) {
        super(activity, listener, taskType, false);
        this.serviceId = serviceId;
    }

    @Override
    protected String doInBackground(String... urls) {
        return get(urls[0]);
    }

    @Override
    protected void onResult(String result) {
        try {
            JSONObject service = new JSONObject(result).getJSONObject("SERVICE");
            String id = service.optString("ID", serviceId);
            activity.getSharedPreferences("service_status", Context.MODE_PRIVATE).edit()
                    .putBoolean("serviceid_" + id, "Y".equalsIgnoreCase(service.optString("STATUS")))
                    .apply();
        } catch (Exception e) {
            PrintLog.e("Action 11 response", e.toString());
        }
    }
}
