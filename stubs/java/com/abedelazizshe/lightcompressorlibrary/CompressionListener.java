package com.abedelazizshe.lightcompressorlibrary;

/**
 * Stand-in for LightCompressor's CompressionListener (the library is not served by the Maven
 * registry).
 */
public interface CompressionListener {
    void onStart();

    void onSuccess();

    void onFailure(String failureMessage);

    void onProgress(float percent);

    void onCancelled();
}
