// Stand-in for liblinphone 3.x (org.linphone.core.LinphoneCoreListener): the two notifications the
// project listens to.
package org.linphone.core;

public interface LinphoneCoreListener {
    void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String message);

    void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message);
}
