package com.obmemex.sdk86easy.Linphone;

/**
 * One tunnel server, and the SBC port the tunnel forwards SIP to.
 */
public class TunnelConf {

    final String host;
    final int port;
    final int sbcPort;

    public TunnelConf(String host, int port, int sbcPort) {
        this.host = host;
        this.port = port;
        this.sbcPort = sbcPort;
    }
}
