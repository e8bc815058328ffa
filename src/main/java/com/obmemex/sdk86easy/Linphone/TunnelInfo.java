package com.obmemex.sdk86easy.Linphone;

import java.util.List;

/**
 * Tunnel mode and servers for SipCore. tunnelConfs stays null until the caller fills it.
 */
public class TunnelInfo {

    public enum TunnelMode {
        auto,
        disable
    }

    public List<TunnelConf> tunnelConfs;

    private final TunnelMode tunnelSetMode;

    public TunnelInfo(TunnelMode mode) {
        this.tunnelSetMode = mode;
    }

    public TunnelMode getTunnelSetMode() {
        return tunnelSetMode;
    }
}
