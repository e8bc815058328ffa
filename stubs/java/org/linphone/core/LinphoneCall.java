// Stand-in for liblinphone 3.x (org.linphone.core.LinphoneCall): one call and its state, moved on by
// LinphoneCore.iterate(); no media.
package org.linphone.core;

/**
 * In liblinphone 3.x, LinphoneCall is an interface backed by a native call; in this stub it is a
 * plain class holding only the direction, remote address and state.
 */
public class LinphoneCall {

    public static class State {
        public static final State Idle = new State("Idle");
        public static final State IncomingReceived = new State("IncomingReceived");
        public static final State OutgoingInit = new State("OutgoingInit");
        public static final State OutgoingProgress = new State("OutgoingProgress");
        public static final State OutgoingRinging = new State("OutgoingRinging");
        public static final State OutgoingEarlyMedia = new State("OutgoingEarlyMedia");
        public static final State Connected = new State("Connected");
        public static final State StreamsRunning = new State("StreamsRunning");
        public static final State Pausing = new State("Pausing");
        public static final State Paused = new State("Paused");
        public static final State Resuming = new State("Resuming");
        public static final State Refered = new State("Refered");
        public static final State Error = new State("Error");
        public static final State CallEnd = new State("CallEnd");
        public static final State PausedByRemote = new State("PausedByRemote");
        public static final State CallUpdatedByRemote = new State("UpdatedByRemote");
        public static final State CallIncomingEarlyMedia = new State("IncomingEarlyMedia");
        public static final State CallUpdating = new State("Updating");
        public static final State CallReleased = new State("Released");
        public static final State CallEarlyUpdatedByRemote = new State("EarlyUpdatedByRemote");
        public static final State CallEarlyUpdating = new State("EarlyUpdating");

        private final String name;

        private State(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }

    final CallDirection direction;
    final LinphoneAddress remote;
    State state = State.Idle;
    long stateSince;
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
}
