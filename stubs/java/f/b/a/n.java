package f.b.a;

/**
 * Stand-in for the video compressor library's VideoQuality.
 */
public enum n {
    VERY_HIGH, HIGH, MEDIUM, LOW, VERY_LOW
}
