package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Firebase Remote Config (firebase-config is not served by the Maven registry).
 * The "remote" side is a local file of key/value pairs (system property stubs.remoteconfig.file,
 * default stubs/remoteconfig/remote_config.json). fetchAndActivate reads it and activates its
 * values; an unreadable file is a failed fetch. Keys without a value read as false, "" and 0.
 */
public class FirebaseRemoteConfig {
    public static final String CONFIG_FILE_PROPERTY = "stubs.remoteconfig.file";
    public static final String DEFAULT_CONFIG_FILE = "stubs/remoteconfig/remote_config.json";

    private static FirebaseRemoteConfig instance;
    private final Map<String, String> activeValues = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Result true when the fetched values differ from the active ones.
     */
    public Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched = new HashMap<>();
        try {
            String path = System.getProperty(CONFIG_FILE_PROPERTY, DEFAULT_CONFIG_FILE);
            JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                fetched.put(key, json.get(key).toString());
            }
        } catch (IOException | JSONException e) {
            return Tasks.forException(new Exception("Remote Config fetch failed: " + e));
        }
        boolean updated = !fetched.equals(activeValues);
        activeValues.clear();
        activeValues.putAll(fetched);
        return Tasks.forResult(updated);
    }

    public boolean getBoolean(String key) {
        String value = activeValues.get(key);
        return value != null && (value.equalsIgnoreCase("true") || value.equals("1")
                || value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("on"));
    }

    public String getString(String key) {
        String value = activeValues.get(key);
        return value == null ? "" : value;
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
