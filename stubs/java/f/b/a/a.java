package f.b.a;

/**
 * Stand-in for the video compressor library's CompressionListener (the library is not served by
 * the Maven registry): a() success, b(message) failure, c(percent) progress, d() cancelled.
 */
public interface a {
    void onStart();

    void a();

    void b(String failureMessage);

    void c(float percent);

    void d();
}
