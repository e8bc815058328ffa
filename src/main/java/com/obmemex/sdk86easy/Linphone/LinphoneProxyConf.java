package com.obmemex.sdk86easy.Linphone;

/**
 * SIP account of the user: identity user@domain, authenticated as authUser, reached through proxy
 * ("host:port").
 */
public class LinphoneProxyConf {

    final String userName;
    final String password;
    final String domain;
    final String authUser;
    final String proxy;

    public LinphoneProxyConf(String userName, String password, String domain, String authUser, String proxy) {
        this.userName = userName;
        this.password = password;
        this.domain = domain;
        this.authUser = authUser;
        this.proxy = proxy;
    }
}
