// Stand-in for liblinphone 3.x (org.linphone.core.LinphoneCore): the native SIP engine is not
// served. No network, no audio. It keeps proxy registrations (None -> Progress -> Ok; Cleared when
// registration is switched off; None while the network is unreachable; Failed without credentials)
// and calls (outgoing: OutgoingInit -> OutgoingProgress -> OutgoingRinging -> Connected ->
// StreamsRunning once the far end answers; Error when there is no route; a terminated call:
// CallEnd -> CallReleased). As with the real engine the application calls iterate() regularly,
// states move on there and the listener is told on that thread.
package org.linphone.core;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class LinphoneCore {

    public static class RegistrationState {
        public static final RegistrationState RegistrationNone = new RegistrationState("RegistrationNone");
        public static final RegistrationState RegistrationProgress = new RegistrationState("RegistrationProgress");
        public static final RegistrationState RegistrationOk = new RegistrationState("RegistrationOk");
        public static final RegistrationState RegistrationCleared = new RegistrationState("RegistrationCleared");
        public static final RegistrationState RegistrationFailed = new RegistrationState("RegistrationFailed");

        private final String name;

        private RegistrationState(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }

    public enum TunnelMode { disable, enable, auto }

    /** How long the far end rings before it answers an outgoing call. */
    static final long ANSWER_DELAY_MS = 2000;

    private final LinphoneCoreListener listener;
    private final String userConfig;
    private final String factoryConfig;
    private final List<LinphoneProxyConfig> proxies = new ArrayList<>();
    private final List<LinphoneAuthInfo> authInfos = new ArrayList<>();
    private final List<TunnelConfig> tunnelServers = new ArrayList<>();
    private final List<LinphoneCall> calls = new ArrayList<>();
    private TunnelMode tunnelMode = TunnelMode.disable;
    private LinphoneProxyConfig defaultProxy;
    private boolean networkReachable = true;
    private boolean speakerEnabled;
    private boolean micMuted;
    private String userAgent;
    private boolean destroyed;

    LinphoneCore(LinphoneCoreListener listener, String userConfig, String factoryConfig) {
        this.listener = listener;
        this.userConfig = userConfig;
        this.factoryConfig = factoryConfig;
    }

    public synchronized void iterate() {
        if (destroyed) {
            return;
        }
        for (LinphoneProxyConfig cfg : new ArrayList<>(proxies)) {
            if (cfg.editing) {
                continue;
            }
            RegistrationState s = cfg.state;
            if (cfg.registerEnabled && networkReachable) {
                if (s == RegistrationState.RegistrationNone || s == RegistrationState.RegistrationCleared) {
                    setRegistrationState(cfg, RegistrationState.RegistrationProgress, "Registration in progress");
                } else if (s == RegistrationState.RegistrationProgress) {
                    // Registration succeeds for any auth info whose user name or user id matches
                    // the identity and whose password is not empty. The password's value and the
                    // domain are never checked, whereas the real engine learns the outcome from
                    // the registrar's answer.
                    if (findAuthInfo(cfg) != null) {
                        setRegistrationState(cfg, RegistrationState.RegistrationOk, "Registration successful");
                    } else {
                        setRegistrationState(cfg, RegistrationState.RegistrationFailed, "Unauthorized");
                    }
                }
            } else if (s == RegistrationState.RegistrationOk || s == RegistrationState.RegistrationProgress) {
                if (networkReachable) {
                    setRegistrationState(cfg, RegistrationState.RegistrationCleared, "Unregistration done");
                } else {
                    setRegistrationState(cfg, RegistrationState.RegistrationNone, "Network unreachable");
                }
            }
        }
        long now = SystemClock.uptimeMillis();
        for (LinphoneCall call : new ArrayList<>(calls)) {
            LinphoneCall.State s = call.state;
            if (s == LinphoneCall.State.OutgoingInit) {
                if (networkReachable && defaultProxy != null) {
                    setCallState(call, LinphoneCall.State.OutgoingProgress, "Call in progress");
                } else {
                    setCallState(call, LinphoneCall.State.Error, "No route to the proxy");
                }
            } else if (s == LinphoneCall.State.OutgoingProgress) {
                setCallState(call, LinphoneCall.State.OutgoingRinging, "Remote ringing");
            } else if (s == LinphoneCall.State.OutgoingRinging && now - call.stateSince >= ANSWER_DELAY_MS) {
                setCallState(call, LinphoneCall.State.Connected, "Connected");
            } else if (s == LinphoneCall.State.Connected) {
                setCallState(call, LinphoneCall.State.StreamsRunning, "Streams running");
            } else if (s == LinphoneCall.State.CallEnd || s == LinphoneCall.State.Error) {
                calls.remove(call);
                setCallState(call, LinphoneCall.State.CallReleased, "Call released");
            }
        }
    }

    private LinphoneAuthInfo findAuthInfo(LinphoneProxyConfig cfg) {
        String user = cfg.identity.getUserName();
        for (LinphoneAuthInfo info : authInfos) {
            if ((user.equals(info.username) || user.equals(info.userId)) && info.password != null && info.password.length() > 0) {
                return info;
            }
        }
        return null;
    }

    private void setRegistrationState(LinphoneProxyConfig cfg, RegistrationState state, String message) {
        cfg.state = state;
        listener.registrationState(this, cfg, state, message);
    }

    private void setCallState(LinphoneCall call, LinphoneCall.State state, String message) {
        call.state = state;
        call.stateSince = SystemClock.uptimeMillis();
        listener.callState(this, call, state, message);
    }

    /**
     * The route argument is ignored here. The real engine passes it on to the proxy configuration
     * it creates, together with identity, proxy and the register flag.
     */
    public synchronized LinphoneProxyConfig createProxyConfig(String identity, String proxy, String route, boolean enableRegister) throws LinphoneCoreException {
        if (identity == null || !identity.startsWith("sip:") || identity.indexOf('@') < 0) {
            throw new LinphoneCoreException("Bad identity " + identity);
        }
        return new LinphoneProxyConfig(identity, proxy, enableRegister);
    }

    public synchronized void addProxyConfig(LinphoneProxyConfig cfg) throws LinphoneCoreException {
        if (!proxies.contains(cfg)) {
            proxies.add(cfg);
        }
    }

    public synchronized void setDefaultProxyConfig(LinphoneProxyConfig cfg) {
        defaultProxy = cfg;
    }

    public synchronized LinphoneProxyConfig getDefaultProxyConfig() {
        return defaultProxy;
    }

    public synchronized void addAuthInfo(LinphoneAuthInfo info) {
        authInfos.add(info);
    }

    public synchronized void tunnelCleanServers() {
        tunnelServers.clear();
    }

    public synchronized void tunnelAddServer(TunnelConfig config) {
        tunnelServers.add(config);
    }

    public synchronized void tunnelSetMode(TunnelMode mode) {
        tunnelMode = mode;
    }

    public synchronized void setUserAgent(String name, String version) {
        userAgent = name + "/" + version;
    }

    public synchronized void setNetworkReachable(boolean reachable) {
        networkReachable = reachable;
    }

    /** Places an outgoing call to a user name or "sip:" address through the default proxy's domain. */
    public synchronized LinphoneCall invite(String destination) throws LinphoneCoreException {
        if (destroyed) {
            throw new LinphoneCoreException("Core destroyed");
        }
        String uri = destination;
        if (!destination.startsWith("sip:")) {
            String domain = defaultProxy == null ? null : defaultProxy.identity.getDomain();
            uri = "sip:" + destination + (domain == null ? "" : "@" + domain);
        }
        LinphoneCall call = new LinphoneCall(CallDirection.Outgoing, new LinphoneAddress(uri));
        calls.add(call);
        setCallState(call, LinphoneCall.State.OutgoingInit, "Starting outgoing call");
        return call;
    }

    public synchronized void acceptCall(LinphoneCall call) throws LinphoneCoreException {
        if (call.state != LinphoneCall.State.IncomingReceived) {
            throw new LinphoneCoreException("Call is not ringing");
        }
        setCallState(call, LinphoneCall.State.Connected, "Connected");
    }

    public synchronized void terminateCall(LinphoneCall call) {
        if (calls.contains(call) && call.state != LinphoneCall.State.CallEnd && call.state != LinphoneCall.State.Error) {
            setCallState(call, LinphoneCall.State.CallEnd, "Call terminated");
        }
    }

    public synchronized LinphoneCall[] getCalls() {
        return calls.toArray(new LinphoneCall[0]);
    }

    public synchronized boolean isIncall() {
        return !calls.isEmpty();
    }

    /**
     * The digit is only appended to dtmfSent of every call whose streams are running. The real
     * engine sends it to the far end of the current call.
     */
    public synchronized void sendDtmf(char number) {
        for (LinphoneCall call : calls) {
            if (call.state == LinphoneCall.State.StreamsRunning) {
                call.dtmfSent.append(number);
            }
        }
    }

    public synchronized void enableSpeaker(boolean value) {
        speakerEnabled = value;
    }

    public synchronized boolean isSpeakerEnabled() {
        return speakerEnabled;
    }

    public synchronized void muteMic(boolean isMuted) {
        micMuted = isMuted;
    }

    public synchronized boolean isMicMuted() {
        return micMuted;
    }

    public synchronized void destroy() {
        destroyed = true;
        calls.clear();
        proxies.clear();
    }
}
