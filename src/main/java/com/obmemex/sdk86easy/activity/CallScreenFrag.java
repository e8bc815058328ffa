/*
 * Runs the screen for one SIP call, either a live call or one that is still ringing. It fills the
 * number, contact name and region labels from a push-announced number in FragmentHolder or from
 * the first call in the Linphone core, and shows the answer controls only for incoming calls. When
 * the activity is created it enters in-call mode: it saves the audio mode and speaker state, turns
 * the speaker off, lets the proximity sensor drive a screen-off wake lock, and posts an ongoing
 * notification. onDestroy undoes all of this. Answering first runs a credit check, and the call is
 * accepted only when the check allows it. The static number, name, timer, rejectCall and manager
 * fields are shared with the static endCall and registerCallDurationTimer, so those methods depend
 * on values set in initView and onActivityCreated.
 */
package com.obmemex.sdk86easy.activity;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.obmemex.sdk86easy.API.BroadsoftNotification.BroadsoftPushNotification;
import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.API.UserCredit.CheckUserCreditCallback;
import com.obmemex.sdk86easy.API.UserCredit.CheckUserCreditRequest;
import com.obmemex.sdk86easy.API.UserCredit.CheckUserCreditResponse;
import com.obmemex.sdk86easy.Linphone.InitLinphone;
import com.obmemex.sdk86easy.Linphone.LinphoneStateManager;
import com.obmemex.sdk86easy.Linphone.SipCall;
import com.obmemex.sdk86easy.Linphone.SipCore;
import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;
import com.obmemex.sdk86easy.SystemCallback.NetworkCallBack;
import com.obmemex.sdk86easy.activity.components.AppVariantUtil;
import com.obmemex.sdk86easy.activity.components.ContactItem;
import com.obmemex.sdk86easy.activity.components.GetPhoneContacts;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

public class CallScreenFrag extends BaseFragment implements View.OnClickListener, SensorEventListener {
    /**
     * Static so endCall and the notification title can read it. It is empty when READ_CONTACTS is
     * not granted or no contact matches.
     */
    public static String currentCallName;
    /**
     * Comes from checkRegion; stays null when no call is found, and the label then shows an empty
     * string.
     */
    public String currentCallRegion;
    /**
     * The raw push number or SIP user name. It is also the key looked up in
     * FragmentHolder.dialNumMap to pick the number that is displayed.
     */
    public static String currentCallNumber;
    /**
     * Static so registerCallDurationTimer can start it from outside the fragment. It stays hidden
     * until then.
     */
    public static Chronometer callingTimer;
    private TextView callingNum, callingName, callingRegion, directionLabel;
    private String callDirection;
    private ImageButton numberPadBtn, speakerBtn, muteBtn, endCallBtn, acceptCallBtn;
    private FrameLayout acceptCallGroup;
    private SensorManager sensorManager;
    private LinphoneCore linphoneCore;
    private AudioManager am;
    private PowerManager powerManager;
    private PowerManager.WakeLock mWakelock;
    private Sensor mSensor;
    private SipCall sipCall;
    public static LinphoneCall currentCall;
    public static boolean isInCall = false;
    /**
     * True while an incoming call is ringing and has not been answered, so endCall rejects it
     * instead of hanging up. It is cleared when the credit check allows the call.
     */
    public static boolean rejectCall;
    /**
     * Fetched lazily from the manager each time it is found null before use.
     */
    private static SipCore sipCore;
    private static Smartline86EasyManager m86Manager;
    private static LinphoneStateManager linphoneStateManager;
    private NotificationManager notificationManager;
    /**
     * Stays 0 until the notification is posted, then holds 2; cancelNoti uses it.
     */
    private int notiId;
    /**
     * Captured in enterInCallMode together with originalAudioMode and written back by resetAudio.
     */
    private boolean originalSpeakerMode = false;
    private int originalAudioMode;
    /**
     * Created once per fragment instance, on Android O and later only.
     */
    private NotificationChannel channel;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.fragment_in_call_screen, null);
        callingNum = view.findViewById(R.id.callingNum);
        callingNum.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getCallScreenCallingNumTextColor(), null));
        callingTimer = view.findViewById(R.id.callingTimer);
        callingTimer.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getCallScreenCallingNumTextColor(), null));
        // This is only a placeholder base; registerCallDurationTimer sets the real base when
        // counting starts.
        callingTimer.setBase(0);
        callingName = view.findViewById(R.id.callingName);
        callingName.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getCallScreenCallingNameTextColor(), null));
        callingRegion = view.findViewById(R.id.callingRegion);
        callingRegion.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getCallScreenRegionTextColor(), null));

        numberPadBtn = view.findViewById(R.id.dialPadBtn);
        numberPadBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.keypad));
        muteBtn = view.findViewById(R.id.muteBtn);
        muteBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.mute2));
        speakerBtn = view.findViewById(R.id.speakerBtn);
        speakerBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.speaker));
        endCallBtn = view.findViewById(R.id.endCallBtn);
        acceptCallBtn = view.findViewById(R.id.acceptCallBtn);
        acceptCallGroup = view.findViewById(R.id.acceptCallBtnGroup);
        directionLabel = view.findViewById(R.id.directionLabel);

        LinearLayout call_info = view.findViewById(R.id.currentCall_info);
        call_info.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getCallScreenCallingInfoColor(), null));
        LinearLayout btnGroup = view.findViewById(R.id.inCallBtn_group);
        btnGroup.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                AppVariantUtil.getInCallScreen_background_color(), null));
        LinearLayout acceptCallBtnGroup = view.findViewById(R.id.answerBtn_group);
        acceptCallBtnGroup.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                AppVariantUtil.getInCallScreen_background_color(), null));

        isInCall = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        m86Manager = Smartline86EasyManager.getInstance();
        linphoneStateManager = LinphoneStateManager.getInstance();

        linphoneCore = InitLinphone.instance().getLinphoneCore();
        rejectCall = false;

        // For a push-announced call no LinphoneCall exists yet, so the screen is always shown as
        // incoming and the call is marked to be rejected on hang-up. If dialNumMap maps the number
        // to another one, the contact search uses the mapped value.
        if (FragmentHolder.isPushIncoming) {
            currentCallNumber = FragmentHolder.pushIncoming;
            if (FragmentHolder.dialNumMap.get(currentCallNumber) == null) {
                currentCallName = getDisplayName(currentCallNumber);
            } else {
                currentCallName = getDisplayName(FragmentHolder.dialNumMap.get(currentCallNumber));
            }
            currentCallRegion = checkRegion(currentCallNumber);

            acceptCallGroup.setVisibility(View.VISIBLE);
            directionLabel.setVisibility(View.VISIBLE);
            callingTimer.setVisibility(View.GONE);
            rejectCall = true;

        } else {
            // Stored so the later accept, mute, speaker and endCall paths do not need to fetch it
            // again.
            sipCore = m86Manager.getSipCore();

            // Only the first call returned by the core is shown. If there is none, currentCall is
            // null and the static number and name keep their previous values, which the labels
            // below then display; the region stays empty.
            if (linphoneCore.getCalls() != null && linphoneCore.getCalls().length != 0) {
                currentCall = linphoneCore.getCalls()[0];
            } else {
                currentCall = null;
            }
            if (currentCall != null) {
                sipCall = new SipCall(currentCall);
                currentCallNumber = sipCall.getUserName();
                if (FragmentHolder.dialNumMap.get(currentCallNumber) == null) {
                    currentCallName = getDisplayName(currentCallNumber);
                } else {
                    currentCallName = getDisplayName(FragmentHolder.dialNumMap.get(currentCallNumber));
                }
                currentCallRegion = checkRegion(currentCallNumber);

                // INVISIBLE keeps the timer's layout space for an outgoing call. The incoming
                // branch below switches it to GONE.
                callingTimer.setVisibility(View.INVISIBLE);

                callDirection = sipCall.getDirection();
                // Only a direction equal to OUTGOING_CALL hides the answer group; any other value
                // is treated as incoming.
                if(callDirection.equals(sipCall.OUTGOING_CALL)){
                    acceptCallGroup.setVisibility(View.GONE);
                    directionLabel.setVisibility(View.GONE);
                }else{      // Incoming call
                    acceptCallGroup.setVisibility(View.VISIBLE);
                    directionLabel.setVisibility(View.VISIBLE);
                    callingTimer.setVisibility(View.GONE);
                    rejectCall = true;
                }
            }
        }

        // Shows the mapped dial number when dialNumMap has an entry for the raw number, and the
        // raw number otherwise. For example, an entry raw→mapped shows "mapped".
        callingNum.setText(new StringBuffer(FragmentHolder.dialNumMap.get(currentCallNumber) == null ? currentCallNumber : FragmentHolder.dialNumMap.get(currentCallNumber)));
        callingName.setText(new StringBuffer(currentCallName));
        callingRegion.setText(new StringBuffer(currentCallRegion == null ? "" : currentCallRegion));
        endCallBtn.setClickable(true);
        endCallBtn.setOnClickListener(this);
        muteBtn.setOnClickListener(this);
        speakerBtn.setOnClickListener(this);
        numberPadBtn.setOnClickListener(this);
        acceptCallBtn.setOnClickListener(this);
        numberPadBtn.setOnClickListener(this);
        // Runs after the labels are set, because the notification title it posts reads
        // currentCallName.
        enterInCallMode();
    }

    private void enterInCallMode() {

        // While this screen is up, the volume keys adjust the voice-call stream; leaveInCallMode
        // restores the default.
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        // The original mode and speaker state are saved before anything changes, so resetAudio can
        // put them back.
        am = (getActivity() == null ? null : (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE));
        if (am != null) {
            originalAudioMode = am.getMode();
            originalSpeakerMode = am.isSpeakerphoneOn();
            PrintLog.print("Audio mode at first: " + originalAudioMode + " isSpeakerOn: " + originalSpeakerMode);
        }
        // Every call starts with the speaker off. Both buttons are then redrawn from the core's
        // current state.
        if (linphoneCore != null) {
            displayMute();
            linphoneCore.enableSpeaker(false);
            displaySpeaker();
        }
        startProximitySensor();
        inCallNotification();
    }


    /**
     * Searches device contacts for the number and joins the names of all matches with ", ". Two
     * matches named A and B give "A, B". It returns "" when contact permission is missing or
     * nothing matches, and the notification then falls back to the number.
     */
    private String getDisplayName(String dialNum) {
        List<ContactItem> foundContacts = new ArrayList<>();
        String displayName = "";
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // get contact name before call if have permission
            foundContacts = GetPhoneContacts.getInstance().searchContacts(dialNum, true);
            if (foundContacts.size() > 0) {
                displayName = foundContacts.get(0).getContactName();
                if (foundContacts.size() > 1) {
                    for (int i = 1; i < foundContacts.size(); i++) {
                        displayName += ", " + foundContacts.get(i).getContactName();
                    }
                }
            }
        }
        return displayName;
    }

    /**
     * Ignores its argument and always returns the fixed string "China".
     */
    public String checkRegion(String username) {
        return "China";
    }

    /**
     * Answering is refused while the network IP check request is in flight; an alert with code
     * "998" is shown instead. Otherwise a credit check decides whether the call is accepted or
     * ended.
     */
    public void acceptCall() {
        if (NetworkCallBack.getIsSendingRequest()) {
            AlertDialogActivity.code = "998";
            PrintLog.print("check ip processing, not allow to accept call");
            Intent intent = new Intent();
            intent.setClass(m86Manager.getmContext(), AlertDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);

        } else {
            // The session id is the current time in UTC+8, formatted as 14 digits from year down
            // to second. It is stored in the state manager before the credit request, which reads
            // it back.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            String timeStamp = simpleDateFormat.format(new Date());
            linphoneStateManager.setCallSessionId(timeStamp);
            PrintLog.print("CallScreenFrag sessionID: " + timeStamp);

            // The request carries the user's numbers, the caller's number and the type "I". The
            // same "I" is recorded as the call type when the call is allowed.
            final CheckUserCreditRequest cuc = new CheckUserCreditRequest(m86Manager.getUserHkNum(), m86Manager.getUserId(null), currentCallNumber, "I", "0", linphoneStateManager.getCallSessionId(), new CheckUserCreditCallback() {
                @Override
                public void onReceiveCreditStatus(CheckUserCreditResponse creditResponse) {
                    String creditCode = creditResponse.code;
                    String description = creditResponse.description;
                    // Any response code other than "0" ends the call and shows an alert carrying
                    // that code.
                    if (!creditCode.equals("0")) {
                        PrintLog.print("Check user credit", creditCode + ": " + description);
                        endCall();
                        if (m86Manager.getmContext() != null) {
                            AlertDialogActivity.code = creditCode;
                            // The alert is posted to the main thread and shown 500 ms later.
                            CallActivity.uiHandler.postDelayed(new Runnable() {
                                public void run() {
                                    PrintLog.print("start AlertDialogActivity when check credit in call screen, code != 0");
                                    Intent intent = new Intent();
                                    intent.setClass(m86Manager.getmContext(), AlertDialogActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    m86Manager.getmContext().startActivity(intent);
                                }
                            }, 500);
                        }
                    } else {
                        String allow = creditResponse.allow;
                        double credit = creditResponse.credit;
                        double price = creditResponse.price;
                        // A code of "0" still ends the call when allow is "N" or credit is zero or
                        // below; the alert then carries code "0". For example, allow "Y" with
                        // credit 0.0 takes this branch, because this test comes first.
                        if (allow.equals("N") || credit <= 0) {
                            endCall();
                            if (m86Manager.getmContext() != null) {
                                AlertDialogActivity.code = creditCode;
                                CallActivity.uiHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        PrintLog.print("start AlertDialogActivity when check credit in call screen, allow = n");
                                        Intent intent = new Intent();
                                        intent.setClass(m86Manager.getmContext(), AlertDialogActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        m86Manager.getmContext().startActivity(intent);
                                    }
                                }, 500);
                            }

                        } else if (allow.equals("Y")) {
                            linphoneStateManager.setCalledNumber(m86Manager.getUserId(null));
                            linphoneStateManager.setCallerNumber(currentCallNumber);
                            linphoneStateManager.setCallType("I");
                            // Cleared so that a later hang-up ends the answered call instead of
                            // rejecting it.
                            rejectCall = false;

                            // View changes go through CallActivity.uiHandler, the same handler the
                            // alert paths use.
                            CallActivity.uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    acceptCallGroup.setVisibility(View.GONE);
                                    directionLabel.setVisibility(View.GONE);
                                    callingTimer.setVisibility(View.INVISIBLE);
                                }
                            });

                            // A push-announced call has no SIP call to accept yet, so the manager
                            // sets up the SIP core instead.
                            if (FragmentHolder.isPushIncoming) {
                                m86Manager.setUpSipCore(null);
                            } else {
                                if (sipCore == null) {
                                    sipCore = m86Manager.getSipCore();
                                }
                                sipCore.acceptCall();
                            }
                        }
                    }
                }
            });
            // The request is sent here; the credit decision above runs only when its callback
            // fires.
            cuc.sendPost();
            PrintLog.print("Check user credit Encrypt results: " + cuc.getEncryptedString());


        }
    }

    /**
     * Shows the muted icon when the core reports the mic muted, and the unmuted icon otherwise.
     * The button cannot be clicked while RECORD_AUDIO is denied.
     */
    private void displayMute() {
        PrintLog.print("DisplayMute linphoneCore: " + linphoneCore);
        if (linphoneCore != null && linphoneCore.isMicMuted() == true) {
            muteBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.mute));
        } else {
            muteBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.mute2));
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
            PrintLog.print("incallMuteBtn set non clickable");
            muteBtn.setClickable(false);
        } else {
            PrintLog.print("incallMuteBtn set clickable");
            muteBtn.setClickable(true);
        }
    }

    /**
     * The button is tinted gray when the speaker is on or no core exists, and the tint is cleared
     * otherwise.
     */
    private void displaySpeaker() {
        PrintLog.print("DisplaySpeaker linphoneCore: " + linphoneCore);
        if (linphoneCore == null || linphoneCore.isSpeakerEnabled() == true) {
            speakerBtn.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            PrintLog.print("linphoneCore isSpeakerEnabled = false");
        } else {
            speakerBtn.clearColorFilter();
            PrintLog.print("linphoneCore isSpeakerEnabled = true");
        }
    }

    /**
     * Static, so it can be called without a fragment reference; it relies on m86Manager and
     * linphoneStateManager set in onActivityCreated. It always stops the ringtone first, then
     * takes one branch. A push call with no stream is ended through the manager. A push call with
     * a stream running ends the core's call. A non-push ringing call is rejected. Otherwise any
     * active core call is ended. If no branch applies, only the ringtone stops.
     */
    public static void endCall() {
        m86Manager.stopRingTone();

        if (FragmentHolder.isPushIncoming) {
            if (!FragmentHolder.isStreamRunning) {
                SipCall sc = new SipCall(currentCallNumber, currentCallName, "IncomingCall");
                m86Manager.endCallFragmentAction(sc);
                FragmentHolder.isPushIncoming = false;
                if (linphoneStateManager.getPushCallId() != null) {
                    // The deletion is an HTTP request, so it runs on a new thread; Android forbids
                    // network access on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HttpResponse result = BroadsoftPushNotification.deleteCall(linphoneStateManager.getPushCallId());
                            if (result != null) {
                                // Only logs the server's status and reason; the result does not
                                // change any state here.
                                PrintLog.printToServer("XSI delete", "BroadSoftXSIAction_delete Result: " + result.getStatusLine().getStatusCode() + " Reason phrase: " + result.getStatusLine().getReasonPhrase() + " Entity:" + result.getEntity());
                            }
                        }
                    }).start();
                }
            } else {
                if (InitLinphone.instance().getLinphoneCore().getCalls() != null && InitLinphone.instance().getLinphoneCore().getCalls().length != 0) {
                    if (sipCore == null) {
                        sipCore = m86Manager.getSipCore();
                    }
                    sipCore.endCall();
                }
            }
        } else if (FragmentHolder.isPushIncoming == false && rejectCall) {
            if (sipCore == null) {
                sipCore = m86Manager.getSipCore();
            }
            sipCore.rejectCall();
        } else if(InitLinphone.instance().getLinphoneCore() != null &&
                InitLinphone.instance().getLinphoneCore().getCalls() != null && InitLinphone.instance().getLinphoneCore().getCalls().length != 0) {
            if (sipCore == null) {
                sipCore = m86Manager.getSipCore();
            }
            sipCore.endCall();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The end, mute, speaker and pad buttons are grayed and disabled so further taps do
        // nothing while the call ends. The disabling is posted, and endCall runs right away.
        if (id == R.id.endCallBtn) {
            CallActivity.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    endCallBtn.setClickable(false);
                    endCallBtn.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    muteBtn.setClickable(false);
                    muteBtn.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    speakerBtn.setClickable(false);
                    speakerBtn.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    numberPadBtn.setClickable(false);
                    numberPadBtn.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
            });
            endCall();
        } else if (id == R.id.muteBtn) {
            PrintLog.print("muteBtn is clicked");
            if (sipCore == null) {
                sipCore = m86Manager.getSipCore();
            }
            // Toggles first, then redraws, because displayMute reads the new state back from the
            // core.
            sipCore.toggleMuteMic();
            displayMute();
        } else if (id == R.id.speakerBtn) {
            PrintLog.print("speakerBtn is clicked");
            if (sipCore == null) {
                sipCore = m86Manager.getSipCore();
            }
            // Same order as mute: toggle, then redraw from the core's speaker state.
            sipCore.toggleSpeaker();
            displaySpeaker();
        } else if (id == R.id.acceptCallBtn) {
            acceptCall();
        } else if (id == R.id.dialPadBtn) {
            // Uses the activity reference inherited from BaseFragment and skips the dial pad when
            // it is null.
            CallActivity mActivity = this.mActivity;
            if (mActivity != null) {
                mActivity.addDialPadInCall(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before the in-call state is undone, so isInCall is true exactly from initView
        // until here.
        isInCall = false;

        leaveInCallMode();
        super.onDestroy();
    }

    /**
     * Undoes enterInCallMode: default volume stream, original audio mode and speaker, sensor and
     * wake lock, then the notification.
     */
    private void leaveInCallMode() {
        getActivity().setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        resetAudio();
        stopProximitySensor();
        cancelNoti();
    }

    /**
     * Does nothing if no notification manager was ever fetched.
     */
    private void cancelNoti() {
        if (notificationManager != null) {
            notificationManager.cancel(notiId);
        }
    }

    /**
     * Writes back the mode and speaker state captured in enterInCallMode.
     */
    private void resetAudio() {
        am.setMode(originalAudioMode);
        am.setSpeakerphoneOn(originalSpeakerMode);
    }

    /**
     * The wake lock is created whenever a SensorManager exists, but the listener is registered
     * only if the device has a proximity sensor. Without one, the lock is never acquired.
     */
    private void startProximitySensor() {
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            mWakelock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "86Easy:ProximityWakeLock");
        }
        if (mSensor != null && sensorManager != null) {
            sensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Unregisters the listener, releases the lock if it is held, and drops both references.
     */
    private void stopProximitySensor() {
        sensorManager.unregisterListener(this);
        if (mWakelock.isHeld()) {
            mWakelock.release();
        }
        mWakelock = null;
        powerManager = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.values[0] == 0) {
            if (!mWakelock.isHeld()) {
                mWakelock.acquire();
            }
        } else {
            if (mWakelock.isHeld()) {
                mWakelock.release();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Static, so it can be called from outside the fragment. Making the timer visible is posted to
     * the UI handler, while the base and start run on the calling thread. Setting the base to the
     * current elapsed time makes the display count up from 00:00.
     */
    public static void registerCallDurationTimer() {
        CallActivity.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                callingTimer.setVisibility(View.VISIBLE);
            }
        });
        callingTimer.setBase(SystemClock.elapsedRealtime());
        callingTimer.start();
    }

    @Override
    public void onStop() {
        // Clears the flag for the in-call dial pad whenever this screen stops.
        DialPadFrag.dialPadInCall = false;
        super.onStop();
    }

    /**
     * Posts an ongoing notification that cannot be swiped away. Tapping it brings CallActivity
     * back as a single-top launcher entry.
     */
    private void inCallNotification() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Intent callScreenIntent = new Intent(getActivity(), CallActivity.class);
        callScreenIntent.setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_IMMUTABLE meets the mutability flag that newer Android versions require.
        // FLAG_UPDATE_CURRENT reuses any existing pending intent with request code 1.
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 1,
                callScreenIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // From Android O on, notifications need a channel. Registering the same channel id again
        // does not create a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if(channel == null) {
                channel = new NotificationChannel("86Easy_Background", "86Easy_Background", NotificationManager.IMPORTANCE_LOW);
                channel.setDescription("86Easy_Background");
                channel.setShowBadge(false);
            }
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity().getApplicationContext(), "86Easy_Background")
                    .setSmallIcon(AppVariantUtil.getImageResourceId(R.drawable.noti_icon_csl))
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent)
                    .setContentText("Ongoing voice call");
            // The title is the contact name, or the raw number when no name was found.
            if (currentCallName.equals("")) {
                builder.setContentTitle(currentCallNumber);
            } else {
                builder.setContentTitle(currentCallName);
            }

            Notification noti = builder.build();

            if (notificationManager != null) {
                // A fixed id of 2, so reposting replaces the same notification and cancelNoti
                // removes it.
                notiId = 2;
                notificationManager.notify(notiId, noti);
            }
        } else {
            // Before Android O there are no channels, so low priority is set on the notification
            // itself to match the channel's low importance.
            Notification.Builder builder = new Notification.Builder(getActivity())
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_LOW)
                    .setSmallIcon(AppVariantUtil.getImageResourceId(R.drawable.noti_icon_csl))
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent)
                    .setContentText("Ongoing voice call");
            if (currentCallName.equals("")) {
                builder.setContentTitle(currentCallNumber);
            } else {
                builder.setContentTitle(currentCallName);
            }

            Notification noti = builder.build();

            if (notificationManager != null) {
                notiId = 2;
                notificationManager.notify(notiId, noti);
            }
        }
    }

}
