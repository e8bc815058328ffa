package com.obmemex.sdk86easy;

/**
 * Result of init86Easy: status 0 on success, -1 on failure, with a readable message.
 */
public interface Init86EasyCallback {

    void onInit86EasyCallback(int status, String msg);
}
