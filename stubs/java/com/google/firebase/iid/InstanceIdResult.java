package com.google.firebase.iid;

/**
 * Stand-in for Firebase Instance ID's result: the app instance's id and push token.
 */
public interface InstanceIdResult {
    String getId();

    String getToken();
}
