/*
 * Keeps the 5G feature flags, portal login, portal timeout and local IP ranges in static fields
 * with built-in defaults. getInstance returns one lazily created manager. Its fetchConfig fetches
 * Firebase Remote Config once, copies the values into the static fields, and then calls
 * callbackConfig. A JSON list of ranges found under "local_ip_range" replaces the default ranges
 * and is saved to SharedPreferences. Later calls do not fetch again. A failed fetch clears
 * remoteConfig so the next call retries, and also calls callbackFailConfig.
 */
package com.alvonex.cs.activitycallback;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.alvonex.cs.ServiceAppMainActivity;

import general.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigManager {
    /**
     * Non-null once a fetch has started, which is what makes later fetchConfig calls skip
     * fetching. The failure listener sets it back to null.
     */
    public FirebaseRemoteConfig remoteConfig;
    public static RemoteConfigManager instance;
    public static boolean enable5gUsage = true;
    public static boolean enable5gPortal = true;
    public static boolean enable5gServicePlan = true;
    /**
     * These defaults last only until a successful fetch overwrites them with the remote values.
     */
    public static String id5gPortal = "YOUR_5G_PORTAL_ID";
    public static String pwd5gPortal = "YOUR_5G_PORTAL_PASSWORD";
    /**
     * Also reset to 3 whenever fetchConfig is called again from ServiceAppMainActivity.
     */
    public static double default5gPortalTimeout = 3;
    /**
     * Raw JSON text from the remote config. Empty means the default list below is kept.
     */
    public static String localIpRange = "";
    // Default local IP ranges, replaced by the "local_ip_range" remote config value when present
    public static List<Map<String, String>> localIpRanges = Arrays.asList(
            new HashMap<String, String>() {{
                put("start", "203.0.113.0");
                put("end", "203.0.113.63");
            }},
            new HashMap<String, String>() {{
                put("start", "203.0.113.64");
                put("end", "203.0.113.95");
            }},
            new HashMap<String, String>() {{
                put("start", "10.144.220.0");
                put("end", "10.144.220.255");
            }},
            new HashMap<String, String>() {{
                put("start", "10.144.107.0");
                put("end", "10.144.109.255");
            }},
            new HashMap<String, String>() {{
                put("start", "10.144.101.0");
                put("end", "10.144.101.255");
            }},
            new HashMap<String, String>() {{
                put("start", "10.144.155.4");
                put("end", "10.144.155.4");
            }},
            new HashMap<String, String>() {{
                put("start", "10.144.156.6");
                put("end", "10.144.156.6");
            }},
            new HashMap<String, String>() {{
                put("start", "10.144.156.7");
                put("end", "10.144.156.7");
            }},
            new HashMap<String, String>() {{
                put("start", "10.9.15.0");
                put("end", "10.9.19.255");
            }},
            new HashMap<String, String>() {{
                put("start", "10.10.15.0");
                put("end", "10.10.19.255");
            }},
            new HashMap<String, String>() {{
                put("start", "10.9.109.0");
                put("end", "10.9.109.255");
            }},
            new HashMap<String, String>() {{
                put("start", "203.0.113.128");
                put("end", "203.0.113.191");
            }}
    );

    /**
     * Lazy creation with no locking.
     */
    public static RemoteConfigManager getInstance(){
        if(instance == null){
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public void fetchConfig(Activity activity, ConfigCallback callback){
        // After the first call, only ServiceAppMainActivity gets a callback; calls from other
        // activities return without one.
        if(remoteConfig != null){
            if (activity instanceof ServiceAppMainActivity) {
                default5gPortalTimeout = 3;
                callback.callbackConfig();
            }
            return;
        }
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Remote values are fetched at most once an hour, and anything sooner is served from
        // Firebase's cache. A fetch gives up after 10 seconds.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60 * 60)
                .setFetchTimeoutInSeconds(10)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            // For keys with no remote or default value, Remote Config returns
                            // false, an empty string or 0, which then overwrite the built-in
                            // defaults.
                            enable5gUsage = remoteConfig.getBoolean("enable_5g_usage");
                            enable5gPortal = remoteConfig.getBoolean("enable_5g_portal");
                            id5gPortal = remoteConfig.getString("id_5g_portal");
                            pwd5gPortal = remoteConfig.getString("pwd_5g_portal");
                            enable5gServicePlan = remoteConfig.getBoolean("enable_5g_service_plan");
                            default5gPortalTimeout = remoteConfig.getDouble("default_5g_portal_timeout");
                            localIpRange = remoteConfig.getString("local_ip_range");

                            if (localIpRange.length() > 0) {

                                try {
                                    JSONArray jSONArray = new JSONArray(localIpRange);
                                    // The list is replaced before parsing. A JSONException
                                    // part-way through leaves only the entries read so far, and
                                    // skips the save to preferences.
                                    localIpRanges = new ArrayList<>();
                                    for (int i = 0; i < jSONArray.length(); i++) {
                                        JSONObject jsonObject = jSONArray.getJSONObject(i);
                                        Map<String, String> map = new HashMap<String, String>() {
                                            {
                                                // getString throws JSONException when an entry has
                                                // no "start" or "end" key.
                                                put("start", jsonObject.getString("start"));
                                                put("end", jsonObject.getString("end"));
                                            }
                                        };
                                        localIpRanges.add(map);
                                    }
                                    SharedPreferences.Editor editor;
                                    // Stores the raw JSON text, not the parsed list; commit writes
                                    // it synchronously.
                                    SharedPreferences shared = activity.getSharedPreferences("1010_app_local_ip", Activity.MODE_PRIVATE);
                                    editor = shared.edit();
                                    editor.putString("local_ip_list", localIpRange);
                                    editor.commit();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // With the portal off, usage and service plan are off too before
                            // callbackConfig runs.
                            if (!enable5gPortal) {
                                enable5gUsage = false;
                                enable5gServicePlan = false;
                            }
                            callback.callbackConfig();
                        } else {
                            // No callback is made here. For a failed task, the failure listener
                            // below also runs and calls callbackFailConfig.
                            Utils.showToastMessage(activity, "end RemoteConfig with fail");
                        }

                    }


                })
                .addOnFailureListener(new OnFailureListener() {
                    // Not scoped to the activity, unlike the completion listener.
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.i("info32", "remote config failed");
                        // Clearing this lets the next fetchConfig call try a fresh fetch instead
                        // of returning early.
                        remoteConfig = null;
                        Utils.showToastMessage(activity, "end RemoteConfig onFailure");
                        callback.callbackFailConfig();
                    }


                });
    }

}
