package com.abedelazizshe.lightcompressorlibrary;

/**
 * Stand-in for LightCompressor's VideoQuality.
 */
public enum VideoQuality {
    VERY_HIGH, HIGH, MEDIUM, LOW, VERY_LOW
}
