// Stand-in for liblinphone 3.x (org.linphone.core.LinphoneAddress): a parsed "sip:user@domain" address.
package org.linphone.core;

public class LinphoneAddress {
    private final String userName;
    private final String domain;
    private final String displayName;

    LinphoneAddress(String uri) {
        String s = uri.startsWith("sip:") ? uri.substring(4) : uri;
        int at = s.indexOf('@');
        userName = at < 0 ? s : s.substring(0, at);
        domain = at < 0 ? null : s.substring(at + 1);
        // Display name stays null and ports stay in domain, unlike liblinphone.
        displayName = null;
    }

    public String getUserName() {
        return userName;
    }

    public String getDomain() {
        return domain;
    }

    public String getDisplayName() {
        return displayName;
    }
}
