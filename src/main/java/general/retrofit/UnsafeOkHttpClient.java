/*
 * Builds a new OkHttpClient on each call, handing its builder to SslConfig.configureClient before
 * build. Any exception comes back wrapped in a RuntimeException.
 */
package general.retrofit;

import netconfig.SslConfig;

import okhttp3.OkHttpClient;

public class UnsafeOkHttpClient {

    public static OkHttpClient getUnsafeOkHttpClient() {
        try {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            SslConfig.configureClient(builder);

            OkHttpClient okHttpClient = builder.build();

            return okHttpClient;

        } catch (Exception e) {

            throw new RuntimeException(e);

        }
    }
}
