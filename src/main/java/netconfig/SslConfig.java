/*
 * Restricts HTTPS connections to a fixed list of domains, either on an OkHttp client builder or on
 * one HttpsURLConnection. Both verifiers run the same test: the host must match an accepted
 * domain, and OkHttp's standard verifier must also accept the server's certificate for that host.
 */
package netconfig;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

public class SslConfig {

    public static void noop() {
    }

    /**
     * Domains accepted by the hostname verifiers below, with their subdomains; any other host is rejected.
     */
    private final static String[] AcceptedHostnames = new String[]{
            "alpha.example",
            "bravo.example",
            "charlie.example",
            "delta.example",
            "echo.example",
            "foxtrot.example",
            "golf.example",
            "hotel.example",
            "india.example",
            "juliet.example"
    };
    /**
     * Sets 30-second timeouts and a hostname verifier that accepts only an accepted domain or its subdomain,
     * and only when the server's certificate names that host.
     */
    public static OkHttpClient.Builder configureClient(final OkHttpClient.Builder config) {
        config.connectTimeout(30, TimeUnit.SECONDS);
        config.readTimeout(30, TimeUnit.SECONDS);
        config.writeTimeout(30, TimeUnit.SECONDS);

        config.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                for (String acceptedHost : AcceptedHostnames) {
                    // The dot prefix blocks look-alike hosts: api.alpha.example passes, but
                    // evilalpha.example fails because it does not end with .alpha.example. Both
                    // equals and endsWith are case-sensitive.
                    if ((hostname.equals(acceptedHost) || hostname.endsWith("." + acceptedHost))
                            && OkHostnameVerifier.INSTANCE.verify(hostname, session)) {
                        return true;
                    }
                }
                // Reached when no accepted domain both matches the host and passes certificate
                // verification, so the connection is rejected.
                return false;
            }
        });
        return config;
    }

    public static HttpsURLConnection applyHostnameVerifier(HttpsURLConnection urlConnection) {
        // Repeats the check inside configureClient, so any change to the matching rule must be
        // made in both verifiers to keep them consistent.
        urlConnection.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                for (String acceptedHost : AcceptedHostnames) {
                    if ((hostname.equals(acceptedHost) || hostname.endsWith("." + acceptedHost))
                            && OkHostnameVerifier.INSTANCE.verify(hostname, session)) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Returns the same connection object so the call can be chained.
        return urlConnection;
    }

}
