// Stand-in for liblinphone 3.x (org.linphone.core.LinphoneProxyConfig): identity, proxy and the
// registration state that LinphoneCore.iterate() moves on.
package org.linphone.core;

public class LinphoneProxyConfig {
    final LinphoneAddress identity;
    final String proxy;
    boolean registerEnabled;
    boolean editing;
    LinphoneCore.RegistrationState state = LinphoneCore.RegistrationState.RegistrationNone;

    LinphoneProxyConfig(String identity, String proxy, boolean enableRegister) {
        this.identity = new LinphoneAddress(identity);
        this.proxy = proxy;
        this.registerEnabled = enableRegister;
    }

    public void edit() {
        editing = true;
    }

    public void enableRegister(boolean enable) {
        registerEnabled = enable;
    }

    /**
     * Only clears the flag that pauses iterate(); the real done() commits the edits to the engine.
     */
    public void done() {
        editing = false;
    }
}
