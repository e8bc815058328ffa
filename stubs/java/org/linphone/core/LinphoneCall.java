// Stand-in for liblinphone 3.x (org.linphone.core.LinphoneCall): one call and its state, moved on by
// LinphoneCore.iterate(); no media.
package org.linphone.core;

public class LinphoneCall {

    public static class State {
        public static final State Idle = new State(0, "Idle");
        public static final State IncomingReceived = new State(1, "IncomingReceived");
        public static final State OutgoingInit = new State(2, "OutgoingInit");
        public static final State OutgoingProgress = new State(3, "OutgoingProgress");
        public static final State OutgoingRinging = new State(4, "OutgoingRinging");
        public static final State OutgoingEarlyMedia = new State(5, "OutgoingEarlyMedia");
        public static final State Connected = new State(6, "Connected");
        public static final State StreamsRunning = new State(7, "StreamsRunning");
        public static final State Pausing = new State(8, "Pausing");
        public static final State Paused = new State(9, "Paused");
        public static final State Resuming = new State(10, "Resuming");
        public static final State Refered = new State(11, "Refered");
        public static final State Error = new State(12, "Error");
        public static final State CallEnd = new State(13, "CallEnd");
        public static final State PausedByRemote = new State(14, "PausedByRemote");
        public static final State CallUpdatedByRemote = new State(15, "UpdatedByRemote");
        public static final State CallIncomingEarlyMedia = new State(16, "IncomingEarlyMedia");
        public static final State CallUpdating = new State(17, "Updating");
        public static final State CallReleased = new State(18, "Released");
        public static final State CallEarlyUpdatedByRemote = new State(19, "EarlyUpdatedByRemote");
        public static final State CallEarlyUpdating = new State(20, "EarlyUpdating");

        private final int value;
        private final String name;

        private State(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int value() {
            return value;
        }

        public String toString() {
            return name;
        }
    }

    final CallDirection direction;
    final LinphoneAddress remote;
    State state = State.Idle;
    long stateSince;
    long connectedAt;
    final StringBuilder dtmfSent = new StringBuilder();

    LinphoneCall(CallDirection direction, LinphoneAddress remote) {
        this.direction = direction;
        this.remote = remote;
    }

    public State getState() {
        return state;
    }

    public CallDirection getDirection() {
        return direction;
    }

    public LinphoneAddress getRemoteAddress() {
        return remote;
    }

    /** Seconds since the call was connected, 0 before. */
    public int getDuration() {
        return connectedAt == 0 ? 0 : (int) ((android.os.SystemClock.uptimeMillis() - connectedAt) / 1000);
    }
}
