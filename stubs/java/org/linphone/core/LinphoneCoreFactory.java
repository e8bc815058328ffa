// Stand-in for liblinphone 3.x (org.linphone.core.LinphoneCoreFactory): builds the stand-in core
// and its value objects.
package org.linphone.core;

public class LinphoneCoreFactory {
    private static LinphoneCoreFactory instance;

    public static synchronized LinphoneCoreFactory instance() {
        if (instance == null) {
            instance = new LinphoneCoreFactory();
        }
        return instance;
    }

    /** userConfig and factoryConfig are linphonerc paths; the stand-in keeps them only for reference. */
    public LinphoneCore createLinphoneCore(LinphoneCoreListener listener, String userConfig, String factoryConfig, Object userdata, Object context) throws LinphoneCoreException {
        if (listener == null) {
            throw new LinphoneCoreException("listener is null");
        }
        return new LinphoneCore(listener, userConfig, factoryConfig);
    }

    public LinphoneAuthInfo createAuthInfo(String username, String userid, String passwd, String ha1, String realm, String domain) {
        return new LinphoneAuthInfo(username, userid, passwd, domain);
    }

    public TunnelConfig createTunnelConfig() {
        return new TunnelConfig();
    }
}
