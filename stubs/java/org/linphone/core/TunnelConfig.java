// Stand-in for liblinphone 3.x (org.linphone.core.TunnelConfig): one tunnel server entry.
package org.linphone.core;

public class TunnelConfig {
    String host;
    int port;
    int remoteUdpMirrorPort;

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setRemoteUdpMirrorPort(int port) {
        this.remoteUdpMirrorPort = port;
    }
}
