/*
 * Compression settings; this stub's VideoCompressor.start ignores them and copies the video
 * unchanged.
 */
package com.abedelazizshe.lightcompressorlibrary.config;

import com.abedelazizshe.lightcompressorlibrary.VideoQuality;

/**
 * Stand-in for LightCompressor's Configuration.
 */
public class Configuration {
    public final VideoQuality quality;
    public final boolean isMinBitRateEnabled;
    public final boolean keepOriginalResolution;
    public final Double videoHeight;
    public final Double videoWidth;
    public final Integer videoBitrate;

    public Configuration(VideoQuality quality, boolean isMinBitRateEnabled, boolean keepOriginalResolution, Double videoHeight,
             Double videoWidth, Integer videoBitrate) {
        this.quality = quality;
        this.isMinBitRateEnabled = isMinBitRateEnabled;
        this.keepOriginalResolution = keepOriginalResolution;
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
        this.videoBitrate = videoBitrate;
    }
}
