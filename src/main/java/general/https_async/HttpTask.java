package general.https_async;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import general.PrintLog;
import general.TransparentProgressDialog;

/**
 * Common part of the GetHttps and PostHttps tasks: one request off the UI thread (HttpsURLConnection
 * for https URLs), an optional progress dialog, and the result handed to the listener on the UI
 * thread: the body, "" when the server cannot be reached or answers with an error status, and
 * "timeout" when the request times out.
 */
abstract class HttpTask<P> extends AsyncTask<P, Void, String> {
    static final int TIMEOUT_MS = 30000;

    protected final Activity activity;
    protected final AsyncTaskListener listener;
    protected final TaskType taskType;
    private final boolean showLoading;
    private TransparentProgressDialog progressDialog;

    HttpTask(Activity activity, AsyncTaskListener listener, TaskType taskType, boolean showLoading) {
        this.activity = activity;
        this.listener = listener;
        this.taskType = taskType;
        this.showLoading = showLoading;
    }

    @Override
    protected void onPreExecute() {
        if (showLoading && activity != null && !activity.isFinishing()) {
            try {
                progressDialog = new TransparentProgressDialog(activity, false);
                progressDialog.show();
            } catch (Exception e) {
                PrintLog.e("HttpTask", "progress dialog: " + e);
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                PrintLog.e("HttpTask", "progress dialog: " + e);
            }
        }
        if (activity != null) {
            onResult(result);
        }
        if (listener != null) {
            listener.onTaskCompleted(result, taskType);
        }
    }

    /** Work on the result on the UI thread before the listener sees it. */
    protected void onResult(String result) {
    }

    /** GET the url; returns the body, "" or "timeout". */
    String get(String url) {
        return request(url, null, false);
    }

    /** POST the map (less its "url" entry) as a form to map.get("url"). */
    String post(Map<String, String> form) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if ("url".equals(e.getKey())) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            try {
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            } catch (IOException ignored) {
            }
        }
        return request(form.get("url"), body.toString(), false);
    }

    /** GET the url; a binary (non-text) body comes back Base64-encoded. */
    String getBase64(String url) {
        return request(url, null, true);
    }

    private String request(String url, String formBody, boolean base64Binary) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (formBody != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(formBody.getBytes(StandardCharsets.UTF_8));
                os.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                PrintLog.e("HttpTask " + taskType, "HTTP " + code);
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            String type = conn.getContentType();
            if (base64Binary && type != null && !type.startsWith("text") && !type.contains("json")) {
                return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (SocketTimeoutException e) {
            PrintLog.e("HttpTask " + taskType, "timeout");
            return "timeout";
        } catch (Exception e) {
            PrintLog.e("HttpTask " + taskType, e.toString());
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
