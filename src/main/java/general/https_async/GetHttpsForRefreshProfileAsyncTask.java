/*
 * Fetches the profile off the UI thread and, back on the UI thread, copies the reply's FEATURE
 * values into the owner activity's preferences before the listener is called. HttpTask runs
 * onResult only when the task's activity is non-null, then passes the same raw string to the
 * listener. A reply that is empty, "timeout" or not JSON with a FEATURE object throws at parsing,
 * is logged, and leaves every stored value as it was.
 */
package general.https_async;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alvonex.cs.AppSession;

import org.json.JSONArray;
import org.json.JSONObject;

import general.PrintLog;

/**
 * Action 9: the line's profile again. Its FEATURE block is stored into
 * "&lt;brand&gt;.login_status" under the keys the login writes, and the feature flags are marked for
 * reloading, so the slide menu the listener rebuilds shows the current features.
 */
public class GetHttpsForRefreshProfileAsyncTask extends HttpTask<String> {
    /**
     * The preferences are opened on this activity, not on the one given to the base class, which
     * here only decides whether onResult runs at all.
     */
    private final Activity owner;
    private final String brandPrefsName;

    public GetHttpsForRefreshProfileAsyncTask(Activity activity, AsyncTaskListener listener, Activity owner, TaskType taskType, String brandPrefsName) {
        super(activity, listener, taskType, false);
        this.owner = owner;
        this.brandPrefsName = brandPrefsName;
    }

    @Override
    protected String doInBackground(String... urls) {
        return get(urls[0]);
    }

    @Override
    protected void onResult(String result) {
        try {
            JSONObject feature = new JSONObject(result).getJSONObject("FEATURE");
            JSONArray ids = feature.optJSONArray("ID");
            String loginId = "";
            // Each ID gets a trailing comma, so ["A","B"] is stored as "A,B," and a missing ID
            // array stores "".
            for (int i = 0; ids != null && i < ids.length(); i++) {
                loginId = loginId + ids.getString(i) + ",";
            }
            SharedPreferences.Editor editor = owner.getSharedPreferences(brandPrefsName + ".login_status", Context.MODE_PRIVATE).edit();
            // optString returns "" for an absent key, so every key below except CUSTOMER_NAME
            // overwrites an earlier value with "" when the reply lacks it.
            editor.putString("loginID", loginId);
            editor.putString("loginType", feature.optString("ACCOUNT_TYPE"));
            editor.putString("primaryFlag", feature.optString("PrimaryFlag"));
            editor.putString("vbpFlag", feature.optString("VBPFlag"));
            editor.putString("ANNUALPLAN_FLAG", feature.optString("ANNUALPLAN_FLAG"));
            editor.putString("serviceFlag", feature.optString("ServiceFlag"));
            editor.putString("ACCOUNT_NO", feature.optString("ACCOUNT_NO"));
            editor.putString("MassCorp", feature.optString("MassCorp"));
            editor.putString("prepaidFlag", feature.optString("PREPAID_FLAG"));
            editor.putString("userPlatform", feature.optString("PLATFORM"));
            // A missing "5G" key stores false.
            editor.putBoolean("userType5G", feature.optBoolean("5G"));
            // Only an existing CUSTOMER_NAME is written, so an older name survives a reply without
            // one.
            if (feature.has("CUSTOMER_NAME")) {
                editor.putString("CUSTOMER_NAME", feature.optString("CUSTOMER_NAME"));
            }
            editor.apply();
            // Set after apply() so the flag never precedes the queued writes; apply() itself saves
            // to disk asynchronously.
            AppSession.reloadRequired = true;
        } catch (Exception e) {
            PrintLog.e("Action 9 response", e.toString());
        }
    }
}
