package com.alvonex.cs.CallManager.client.simple;

/**
 * The caller's call filtering profile. Each part but the optional blocked-call statistics defaults
 * to an empty (off, not subscribed) object, so screens opened before the profile has loaded read
 * "off" rather than null; the statistics stay null until the server sends them.
 */
public class GetCallFilteringProfileResponse {

    private BTB btb = new BTB();
    private SystemBlackList systemBlackList = new SystemBlackList();
    private Blacklist blacklist = new Blacklist();
    private Whitelist whitelist = new Whitelist();
    private BlockedCall blockedCall;

    public BTB getBTB() {
        return btb;
    }

    public SystemBlackList getSystemBlackList() {
        return systemBlackList;
    }

    public Blacklist getBlacklist() {
        return blacklist;
    }

    public Whitelist getWhitelist() {
        return whitelist;
    }

    public BlockedCall getBlockedCall() {
        return blockedCall;
    }

    public static class BTB {
        private boolean activated;

        public boolean isActivated() {
            return activated;
        }
    }

    /** Whether the caller follows the operator's black list. */
    public static class SystemBlackList {
        private boolean followed;

        public boolean isFollowed() {
            return followed;
        }
    }

    public static class BlockedCall {
        private int totalInLast7Days;

        public int getTotalInLast7Days() {
            return totalInLast7Days;
        }
    }
}
