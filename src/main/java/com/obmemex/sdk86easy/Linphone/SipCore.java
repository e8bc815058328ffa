/*
 * Sets up a SIP account on a new engine core from InitLinphone, then starts the core's iteration
 * so it registers, and passes the screens' call actions to whatever core InitLinphone currently
 * holds. The order is: construct, optionally setUserAgent, then initLinphoneCore, then
 * startSipCore. startSipCore throws when there is no core or the last set-up left no proxy config.
 * Each call action looks the core up again through lc(), so it reaches the process-wide core
 * rather than one kept by this instance. Engine errors are logged and not thrown, except in
 * startSipCore.
 */
package com.obmemex.sdk86easy.Linphone;

import android.content.Context;

import com.obmemex.sdk86easy.API.PrintLog;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.TunnelConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SDK's handle on the SIP engine: account set-up and registration, and the call actions of
 * the screens. Call actions work on the process-wide core of InitLinphone, so any SipCore
 * instance reaches the current call.
 */
public class SipCore {

    private final Context context;
    private final int configRes;
    public InitLinphone initLinphone;
    private LinphoneProxyConfig proxyConfig;
    private String userAgentName;
    private String userAgentVersion;

    public SipCore(Context context, int configRes) {
        // Keeps the application context when there is one, so the stored context does not tie up
        // an Activity; otherwise it keeps the context as given.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.configRes = configRes;
        this.initLinphone = InitLinphone.instance();
    }

    /**
     * Stored so that a core built later by initLinphoneCore gets the same user agent; applied at
     * once too if a core already exists.
     */
    public void setUserAgent(String name, String version) {
        userAgentName = name;
        userAgentVersion = version;
        if (lc() != null) {
            lc().setUserAgent(name, version);
        }
    }

    public void initLinphoneCore(LinphoneProxyConf conf) {
        initLinphoneCore(conf, null);
    }

    /**
     * Builds a new core for the account. Registration starts with startSipCore.
     */
    public void initLinphoneCore(LinphoneProxyConf conf, TunnelInfo tunnelInfo) {
        try {
            // The core is given the path of a freshly copied linphonerc. An IOException from the
            // copy or a core error goes to the catch below.
            LinphoneCore lc = initLinphone.createCore(context, copyFactoryConfig());
            if (userAgentName != null) {
                lc.setUserAgent(userAgentName, userAgentVersion);
            }
            lc.addAuthInfo(LinphoneCoreFactory.instance().createAuthInfo(conf.userName, conf.authUser, conf.password, null, null, conf.domain));
            proxyConfig = lc.createProxyConfig("sip:" + conf.userName + "@" + conf.domain, "sip:" + conf.proxy, null, true);
            lc.addProxyConfig(proxyConfig);
            // Made the default so that undoSipReg, which reads the default proxy config, finds
            // this account.
            lc.setDefaultProxyConfig(proxyConfig);
            // The tunnel is set up only when a TunnelInfo with a server list is given; otherwise
            // tunnel settings are left untouched.
            if (tunnelInfo != null && tunnelInfo.tunnelConfs != null) {
                // Clears the current servers so a repeated set-up does not add to the old list.
                lc.tunnelCleanServers();
                for (TunnelConf tunnelConf : tunnelInfo.tunnelConfs) {
                    TunnelConfig config = LinphoneCoreFactory.instance().createTunnelConfig();
                    config.setHost(tunnelConf.host);
                    config.setPort(tunnelConf.port);
                    config.setRemoteUdpMirrorPort(tunnelConf.sbcPort);
                    lc.tunnelAddServer(config);
                }
                // Any mode other than auto maps to disable.
                lc.tunnelSetMode(tunnelInfo.getTunnelSetMode() == TunnelInfo.TunnelMode.auto ? LinphoneCore.TunnelMode.auto : LinphoneCore.TunnelMode.disable);
            }
        } catch (LinphoneCoreException | IOException e) {
            PrintLog.print("initLinphoneCore", e.toString());
            // A null proxyConfig marks the set-up as failed, which makes startSipCore throw.
            proxyConfig = null;
        }
    }

    /**
     * Copies the linphonerc resource to the files folder, where the engine reads its defaults.
     */
    private String copyFactoryConfig() throws IOException {
        // Overwritten on each set-up, so the engine always reads the resource's current content.
        File file = new File(context.getFilesDir(), "linphonerc");
        try (InputStream in = context.getResources().openRawResource(configRes); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which stops the loop. try-with-resources
            // closes both streams even when a write fails.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        return file.getAbsolutePath();
    }

    public void startSipCore() throws LinphoneCoreException {
        if (lc() == null || proxyConfig == null) {
            throw new LinphoneCoreException("SIP account is not set up");
        }
        // Registration goes ahead only once the core is being iterated.
        initLinphone.startIterate();
    }

    public void undoSipReg() {
        LinphoneProxyConfig cfg = lc() == null ? null : lc().getDefaultProxyConfig();
        if (cfg != null) {
            // edit and done bracket the change so the engine applies it; turning registration off
            // unregisters the account.
            cfg.edit();
            cfg.enableRegister(false);
            cfg.done();
        }
    }

    public void setNetworkReachable(boolean reachable) {
        if (lc() != null) {
            lc().setNetworkReachable(reachable);
        }
    }

    public boolean isInCall() {
        return lc() != null && lc().isIncall();
    }

    public void voipCall(String number) {
        try {
            lc().invite(number);
        } catch (LinphoneCoreException e) {
            PrintLog.print("voipCall", e.toString());
        }
    }

    public void acceptCall() {
        LinphoneCall call = currentCall();
        if (call != null) {
            try {
                lc().acceptCall(call);
            } catch (LinphoneCoreException e) {
                PrintLog.print("acceptCall", e.toString());
            }
        }
    }

    public void rejectCall() {
        // Refusing an incoming call takes the same path as hanging up: the first call is
        // terminated.
        endCall();
    }

    public void endCall() {
        LinphoneCall call = currentCall();
        if (call != null) {
            lc().terminateCall(call);
        }
    }

    public void toggleMuteMic() {
        if (lc() != null) {
            // Reads the current state and sets its opposite; speaker works the same way.
            lc().muteMic(!lc().isMicMuted());
        }
    }

    public void toggleSpeaker() {
        if (lc() != null) {
            lc().enableSpeaker(!lc().isSpeakerEnabled());
        }
    }

    /**
     * Sends the key to the remote side as DTMF. duration is for a local key tone, which is not
     * played.
     */
    public void useDTMF(char c, int duration) {
        if (lc() != null) {
            lc().sendDtmf(c);
        }
    }

    private LinphoneCore lc() {
        return initLinphone.getLinphoneCore();
    }

    private LinphoneCall currentCall() {
        // Only the first entry of getCalls is acted on; an empty array gives null, and the callers
        // then do nothing.
        if (lc() == null || lc().getCalls().length == 0) {
            return null;
        }
        return lc().getCalls()[0];
    }
}
