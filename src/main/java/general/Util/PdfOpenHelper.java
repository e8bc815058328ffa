/*
 * Downloads a URL into the app-specific external Downloads folder on a background thread. Back on
 * the UI thread it then opens the file through a FileProvider content URI with an ACTION_VIEW
 * intent, or shows a failure toast. Only a 2xx response with a body counts as saved. Any exception
 * or other status code is logged and ends in the toast. A file with the same name is overwritten.
 */
package general.Util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import general.PrintLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a PDF into the app's Downloads folder and opens it with the phone's PDF viewer.
 */
public class PdfOpenHelper {

    public static void downloadAndOpenPDF(final Activity activity, final String url, final String fileName) {
        final File folder = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // "bill" becomes bill.pdf and "bill.pdf" stays as it is. The check is case-sensitive, so
        // "bill.PDF" becomes bill.PDF.pdf.
        final File pdfFile = new File(folder, fileName.endsWith(".pdf") ? fileName : fileName + ".pdf");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    folder.mkdirs();
                    // execute() blocks until the response headers arrive, which is why the call
                    // runs on this worker thread.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            InputStream in = response.body().byteStream();
                            FileOutputStream out = new FileOutputStream(pdfFile);
                            try {
                                byte[] buffer = new byte[8192];
                                int read;
                                while ((read = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, read);
                                }
                            } finally {
                                // Closing in finally releases the file even when a read fails
                                // partway. saved stays false in that case, so a partial file is
                                // never opened.
                                out.close();
                            }
                            saved = true;
                        } else {
                            PrintLog.e("downloadAndOpenPDF", "response " + response.code());
                        }
                    } finally {
                        // Closing the response releases its connection and body stream on every
                        // path, including error codes.
                        response.close();
                    }
                } catch (Exception e) {
                    PrintLog.e("downloadAndOpenPDF", e.toString());
                }
                // The UI runnable needs an effectively final copy of the outcome.
                final boolean ready = saved;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ready) {
                            openPDF(activity, pdfFile);
                        } else {
                            Toast.makeText(activity, "PDF download failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private static void openPDF(Activity activity, File pdfFile) {
        // The authority must match a FileProvider whose paths cover this folder, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "com.IOIO.cs.fileprovider", pdfFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // The viewer app can read the content URI only because of this temporary grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can view PDFs, the failure is only logged and the user gets no toast.
            PrintLog.e("downloadAndOpenPDF", "no PDF viewer: " + e.toString());
        }
    }
}
