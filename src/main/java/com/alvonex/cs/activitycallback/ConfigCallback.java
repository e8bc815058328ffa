/*
 * RemoteConfigManager.fetchConfig calls callbackConfig after applying fetched values, and
 * callbackFailConfig when the fetch fails.
 */
package com.alvonex.cs.activitycallback;

public interface ConfigCallback {
    void callbackConfig();
    void callbackFailConfig();
}
