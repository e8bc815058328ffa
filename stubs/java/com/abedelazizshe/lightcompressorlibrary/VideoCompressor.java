package com.abedelazizshe.lightcompressorlibrary;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.abedelazizshe.lightcompressorlibrary.config.Configuration;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for LightCompressor's VideoCompressor (not served by the Maven registry;
 * its encoder needs the device's media codecs). It does no re-encoding: the source video is
 * written unchanged to the destination, and the listener hears start, progress and the outcome
 * on the main thread, as with the library.
 */
public class VideoCompressor {

    public static void start(Context context, Uri srcUri, final String srcPath, final String destPath,
                             String streamableFile, final CompressionListener listener, Configuration configuration) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                String failure = null;
                try {
                    InputStream in = new FileInputStream(srcPath);
                    OutputStream out = new FileOutputStream(destPath);
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.close();
                    in.close();
                } catch (Exception e) {
                    failure = e.toString();
                }
                final String message = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (message == null) {
                            listener.onProgress(100f);
                            listener.onSuccess();
                        } else {
                            listener.onFailure(message);
                        }
                    }
                });
            }
        }).start();
    }
}
