/*
 * Helpers for the SDK's platform requests. encrypt turns a query into Base64 cipher text and
 * urlEncode builds form values. post sends the form and reads the reply through readAll. onMain
 * moves the result back to the main thread. The request classes use them in that order on a worker
 * thread.
 */
package com.obmemex.sdk86easy.API;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.obmemex.sdk86easy.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * HTTP and encoding helpers shared by the SDK's server requests.
 */
public class RequestUtil {

    /**
     * Bound to the main looper when the class loads, so onMain can be called from any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * AES/CBC/PKCS5 with Constants.REQUEST_KEY. The output is Base64 of the random 16-byte IV
     * followed by the cipher text, so the platform can decrypt each request on its own.
     */
    public static String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Constants.REQUEST_KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
            // PKCS5 pads to the next 16-byte block, so a 20-byte query gives 32 bytes of cipher
            // text, 48 bytes with the IV, and 64 Base64 characters.
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Rethrown unchecked, so code that builds a request does not handle security
            // exceptions.
            throw new IllegalStateException(e);
        }
    }

    public static String urlEncode(String value) {
        try {
            // Null is sent as empty text; spaces become "+" and other reserved characters become
            // %XX, as form encoding needs.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            // UTF-8 is a required charset on every Java platform, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends a form POST and returns the body of a 200 reply. Any other status throws IOException
     * with the status in its message.
     */
    public static String post(String url, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(Constants.TIMEOUT_MS);
            conn.setReadTimeout(Constants.TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("User-Agent", "86Easy_And/1.0.0");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            // Only 200 counts; even a 201 or 204 throws IOException("HTTP 201") or
            // IOException("HTTP 204").
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            return readAll(conn.getInputStream());
        } finally {
            // Runs on both the success path and the throw path.
            conn.disconnect();
        }
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it in every case; a null stream gives empty
     * text.
     */
    public static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return bos.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static void onMain(Runnable runnable) {
        // Only queues the runnable; it runs later on the main thread, never inside this call.
        mainHandler.post(runnable);
    }
}
