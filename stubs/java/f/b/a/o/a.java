package f.b.a.o;

import f.b.a.n;

/**
 * Stand-in for the video compressor library's Configuration.
 */
public class a {
    public final n quality;
    public final boolean isMinBitRateEnabled;
    public final boolean keepOriginalResolution;
    public final Double videoHeight;
    public final Double videoWidth;
    public final Integer videoBitrate;

    public a(n quality, boolean isMinBitRateEnabled, boolean keepOriginalResolution, Double videoHeight,
             Double videoWidth, Integer videoBitrate) {
        this.quality = quality;
        this.isMinBitRateEnabled = isMinBitRateEnabled;
        this.keepOriginalResolution = keepOriginalResolution;
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
        this.videoBitrate = videoBitrate;
    }
}
