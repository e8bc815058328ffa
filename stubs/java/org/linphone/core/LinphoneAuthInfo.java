// Stand-in for liblinphone 3.x (org.linphone.core.LinphoneAuthInfo): credentials for a registration.
package org.linphone.core;

public class LinphoneAuthInfo {
    final String username;
    final String userId;
    final String password;
    final String domain;

    LinphoneAuthInfo(String username, String userId, String password, String domain) {
        this.username = username;
        this.userId = userId;
        this.password = password;
        this.domain = domain;
    }
}
