/*
 * Creates, drives and destroys the process's LinphoneCore, and passes its registration and call
 * events on to added listeners. createCore replaces any earlier core and sets this object as its
 * listener. startIterate then schedules iterateTask, which calls iterate and reposts itself until
 * destroyCore clears the iterating flag. Each event is logged, then passed to the listeners in the
 * order they were added.
 */
package com.obmemex.sdk86easy.Linphone;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obmemex.sdk86easy.API.PrintLog;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.LinphoneProxyConfig;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the one LinphoneCore of the process. The core is iterated every 20 ms on the main looper,
 * so its registration and call events reach the added listeners on the main thread.
 */
public class InitLinphone implements LinphoneCoreListener {

    private static InitLinphone instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so adding a listener while an event is being delivered does not break the
     * delivery loop.
     */
    private final List<LinphoneCoreListener> listeners = new CopyOnWriteArrayList<>();
    private LinphoneCore linphoneCore;
    private boolean iterating;

    private final Runnable iterateTask = new Runnable() {
        @Override
        public void run() {
            // Copied to a local so the null check and the iterate call see the same core.
            LinphoneCore lc = linphoneCore;
            if (lc != null && iterating) {
                lc.iterate();
                // Reposts itself, so one posted task keeps the loop running about 50 times a
                // second.
                handler.postDelayed(this, 20);
            }
        }
    };

    public static synchronized InitLinphone instance() {
        if (instance == null) {
            instance = new InitLinphone();
        }
        return instance;
    }

    public LinphoneCore getLinphoneCore() {
        return linphoneCore;
    }

    public void addListener(LinphoneCoreListener listener) {
        // Null and listeners already present by equals are skipped, so adding one twice still
        // delivers each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Replaces any previous core, which is destroyed with its calls.
     */
    synchronized LinphoneCore createCore(Context context, String factoryConfig) throws LinphoneCoreException {
        destroyCore();
        // The user config is .linphonerc in the app's files directory; factoryConfig is passed
        // through unchanged.
        String userConfig = new File(context.getFilesDir(), ".linphonerc").getAbsolutePath();
        linphoneCore = LinphoneCoreFactory.instance().createLinphoneCore(this, userConfig, factoryConfig, null, context);
        return linphoneCore;
    }

    synchronized void startIterate() {
        // The flag keeps repeated calls from posting a second task, which would iterate twice per
        // tick.
        if (!iterating) {
            iterating = true;
            handler.post(iterateTask);
        }
    }

    private void destroyCore() {
        // The task rechecks this flag, so a run already under way does not repost. Because
        // createCore leaves it false, startIterate must follow each createCore for events to keep
        // arriving.
        iterating = false;
        handler.removeCallbacks(iterateTask);
        if (linphoneCore != null) {
            linphoneCore.destroy();
            linphoneCore = null;
        }
    }

    @Override
    public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String message) {
        PrintLog.print("Registration state", state + " " + message);
        for (LinphoneCoreListener listener : listeners) {
            listener.registrationState(lc, cfg, state, message);
        }
    }

    @Override
    public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
        PrintLog.print("Call state", state + " " + message);
        for (LinphoneCoreListener listener : listeners) {
            listener.callState(lc, call, state, message);
        }
    }
}
