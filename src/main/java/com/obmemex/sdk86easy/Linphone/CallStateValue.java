/*
 * Turns Linphone call-state callbacks into this package's own callState enum, and keeps the latest
 * state beside a free-text call message. A caller passes a LinphoneCall.State to
 * setCurrentCallState, which picks the matching constant by identity comparison and logs it.
 * Readers then use the getters or the public fields directly. The message is only stored and
 * returned, never derived from the state, so it has to be set on its own.
 */
package com.obmemex.sdk86easy.Linphone;

import com.obmemex.sdk86easy.API.PrintLog;

import org.linphone.core.LinphoneCall;

public class CallStateValue {

    // current call state
    public callState currentCallState;

    // current call message
    public String currentCallMessage;

    //=========================================================================
    public enum callState {
        //when init
        Idle("Idle"),
        //call is received
        IncomingReceived("IncomingReceived"),
        //call is originating
        OutgoingInit("OutgoingInit"),
        /**
         * Outgoing call is in progress.
         */
        OutgoingProgress("OutgoingProgress"),
        //Remote is ringing.
        OutgoingRinging("OutgoingRinging"),
        //Early media is being streamed.
        OutgoingEarlyMedia("OutgoingEarlyMedia"),
        /**
         * Connected.
         */
        Connected("Connected"),
        //Media streams are running.
        StreamsRunning("StreamsRunning"),
        //Pause pending.
        Pausing("Pausing"),
        //On hold.
        Paused("Paused"),
        //Off hold pending.
        Resuming("Resuming"),
        //Call has been transfered/refered
        Refered("Refered"),
        Error("Error"),
        //Call finished normally.
        CallEnd("CallEnd"),
        //Call paused by remote while running
        PausedByRemote("PausedByRemote"),
        //Call update requested by remote while running
        UpdatedByRemote("UpdatedByRemote"),
        //Call received early media.
        IncomingEarlyMedia("IncomingEarlyMedia"),
        //Call is updating temporarily before going active again.
        Updating("Updating"),
        Released("Released"),
        //Remote requested a call update before the call is established
        EarlyUpdatedByRemote("EarlyUpdatedByRemote"),
        //Local update before the call is established
        EarlyUpdating("EarlyUpdating");


        // Define String val for ENUM data
        private String state;

        /**
         * Runs once per constant when the enum class is first initialised, so the first use of
         * callState prints one log line for each of its constants.
         */
        callState (String state) {
            this.state = state;
            PrintLog.print("CallStateValue Page","state result = "+this.state);
        }

        /**
         * Logs every time a constant is turned into text, including the string concatenation at
         * the end of setCurrentCallState, so a state change normally writes two log lines, this
         * one first.
         */
        public String toString() {
            PrintLog.print("CallStateValue Page","state toString result = "+this.state);
            return this.state;
        }


    }

    //=========================================================================
    public CallStateValue() {

    }

    public String getCurrentCallMessage() {
        return currentCallMessage;
    }

    public callState getCurrentCallState() {
        return currentCallState;
    }

    public void setCurrentCallMessage(String currentCallMessage) {
        this.currentCallMessage = currentCallMessage;
    }

    /**
     * Compares by identity against the library's State constants. A state that no branch matches,
     * or null, leaves currentCallState at its previous value instead of clearing it.
     */
    public void setCurrentCallState(LinphoneCall.State state) {
        if (state == LinphoneCall.State.Idle) {
            currentCallState = callState.Idle;
        } else if (state == LinphoneCall.State.IncomingReceived) {
            currentCallState = callState.IncomingReceived;
        } else if (state == LinphoneCall.State.OutgoingInit) {
            currentCallState = callState.OutgoingInit;
        } else if (state == LinphoneCall.State.OutgoingProgress) {
            currentCallState = callState.OutgoingProgress;
        } else if (state == LinphoneCall.State.OutgoingRinging) {
            currentCallState = callState.OutgoingRinging;
        } else if (state == LinphoneCall.State.OutgoingEarlyMedia) {
            currentCallState = callState.OutgoingEarlyMedia;
        } else if (state == LinphoneCall.State.Connected) {
            currentCallState = callState.Connected;
        } else if (state == LinphoneCall.State.StreamsRunning) {
            currentCallState = callState.StreamsRunning;
        } else if (state == LinphoneCall.State.Pausing) {
            currentCallState = callState.Pausing;
        } else if (state == LinphoneCall.State.Paused) {
            currentCallState = callState.Paused;
        } else if (state == LinphoneCall.State.Resuming) {
            currentCallState = callState.Resuming;
        } else if (state == LinphoneCall.State.Refered) {
            currentCallState = callState.Refered;
        } else if (state == LinphoneCall.State.Error) {
            currentCallState = callState.Error;
        } else if (state == LinphoneCall.State.CallEnd) {
            currentCallState = callState.CallEnd;
        } else if (state == LinphoneCall.State.PausedByRemote) {
            // From here on the library's names carry a Call prefix that the local constants drop,
            // so for example CallUpdatedByRemote becomes UpdatedByRemote and CallReleased becomes
            // Released.
            currentCallState = callState.PausedByRemote;
        } else if (state == LinphoneCall.State.CallUpdatedByRemote) {
            currentCallState = callState.UpdatedByRemote;
        } else if (state == LinphoneCall.State.CallIncomingEarlyMedia) {
            currentCallState = callState.IncomingEarlyMedia;
        } else if (state == LinphoneCall.State.CallUpdating) {
            currentCallState = callState.Updating;
        } else if (state == LinphoneCall.State.CallReleased) {
            currentCallState = callState.Released;
        } else if (state == LinphoneCall.State.CallEarlyUpdatedByRemote) {
            currentCallState = callState.EarlyUpdatedByRemote;
        } else if (state == LinphoneCall.State.CallEarlyUpdating) {
            currentCallState = callState.EarlyUpdating;
        }
        // Logs after every call, even when nothing matched, so the line then shows the unchanged
        // earlier state or null.
        PrintLog.print("CallStateValue Page","currentCallState = "+currentCallState);
    }
}
