/*
 * Runs the dial pad screen. It shows a twelve-key grid, edits the typed number in a text field,
 * and on the call button turns the number into a +86 form. It then locks the call button and
 * checks the user's credit, and an approved check either sets up the SIP core or places a VoIP
 * call directly. The static dialPadInCall flag switches the same screen into an in-call keypad,
 * where each key is also sent as DTMF and the call controls are hidden. initView must run before
 * onViewCreated, because onViewCreated attaches listeners to the views it found. onViewCreated
 * must run before any click, since it sets m86Manager, which onClick and checkUserCredit use.
 */
package com.obmemex.sdk86easy.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.API.UserCredit.CheckUserCreditCallback;
import com.obmemex.sdk86easy.API.UserCredit.CheckUserCreditRequest;
import com.obmemex.sdk86easy.API.UserCredit.CheckUserCreditResponse;
import com.obmemex.sdk86easy.Linphone.LinphoneStateManager;
import com.obmemex.sdk86easy.Linphone.SipCore;
import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;
import com.obmemex.sdk86easy.SystemCallback.NetworkCallBack;
import com.obmemex.sdk86easy.activity.components.AppVariantUtil;
import com.obmemex.sdk86easy.activity.components.CallLogData;
import com.obmemex.sdk86easy.activity.components.DialpadGirdViewAdapter;
import com.obmemex.sdk86easy.activity.components.SipRegAlertDialog;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A single instance is the listener for grid clicks and long clicks and for button clicks and long
 * clicks, and it tells them apart by position or view id.
 */
public class DialPadFrag extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener, View.OnLongClickListener {

    /**
     * Keypad entries in grid order, so a grid position indexes straight into this list. first is
     * the character typed or sent as DTMF, and second is the drawable shown for the key.
     */
    private List<Pair<String, Integer>> mDatas;
    private GridView mGridView;
    private DialpadGirdViewAdapter dialpadGirdViewAdapter;
    private EditText callNumberText;
    private ImageButton contactBtn;
    private ImageButton backspaceBtn;
    private ImageButton callBtn;
    private ConstraintLayout callBtnGroup;
    private FrameLayout dialPadBackBtnGroup;
    private ImageButton dialPadBackBtn;
    private ImageButton recentBtn;
    private ImageButton settingBtn_dialPad;
    private LinphoneStateManager linphoneStateManager;
    private SipCore sipCore;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Static, so it holds the SIP-not-ready dialog last shown by displaySipRegDialog regardless of
     * which fragment instance opened it.
     */
    public static AlertDialog alertDialog;
    /**
     * When true, onViewCreated shows only the back-to-call button and onItemClick sends each key
     * as DTMF. Because it is static, it must be set before the fragment's view is created.
     */
    public static boolean dialPadInCall = false;
    /**
     * The number as typed with spaces removed. This form goes to the credit check and is the value
     * stored in dialNumMap.
     */
    private String dialNum;
    /**
     * The +86-normalized number that is dialed over SIP, saved as the called number, and used as
     * the key in FragmentHolder.dialNumMap.
     */
    private String dialNumAfter;

    private Smartline86EasyManager m86Manager;

    /**
     * Inflates the layout, finds every view and applies the app variant's colours and icons.
     * Listeners and keypad data are attached later, in onViewCreated.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View initView() {

        View view = View.inflate(getActivity(), R.layout.fragment_dial_pad, null);

        mGridView = view.findViewById(R.id.keypadGV);
        mGridView.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getDialPad_background_color(), null));

        callNumberText = view.findViewById(R.id.callNumber);
        callNumberText.setTextColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getDialPad_UserInput_textColor(), null));
        // The field can still take focus and show a cursor for mid-string edits, but the system
        // keyboard is not shown. Digits therefore come only from the grid.
        callNumberText.setShowSoftInputOnFocus(false);
        callNumberText.clearFocus();

        contactBtn = view.findViewById(R.id.contactBtn);
        contactBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_contact));

        backspaceBtn = view.findViewById(R.id.backSpaceBtn);
        backspaceBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.keypad_back));

        callBtn = view.findViewById(R.id.callBtn);

        callBtnGroup = view.findViewById(R.id.dialpad_callBtn_group);
        callBtnGroup.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getDialPad_background_color(), null));

        dialPadBackBtn = view.findViewById(R.id.dialpad_back_btn);
        dialPadBackBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.keypad));

        dialPadBackBtnGroup = view.findViewById(R.id.dialpad_backBtn_group);

        dialPadBackBtnGroup.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getDialPad_background_color(), null));

        recentBtn = view.findViewById(R.id.recentBtn);
        recentBtn.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_recents));

        settingBtn_dialPad = view.findViewById(R.id.settingBtn_dialPad);
        settingBtn_dialPad.setImageResource(AppVariantUtil.getImageResourceId(R.drawable.icon_setting_2));

        LinearLayout dialPad = view.findViewById(R.id.dialpad);
        dialPad.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getDialPad_background_color(), null));

        ConstraintLayout callerNumber = view.findViewById(R.id.dialpad_button_group);
        callerNumber.setBackgroundColor(ResourcesCompat.getColor(getResources(), AppVariantUtil.getDialPad_userInput_baground_color(), null));

        return view;
    }

    /**
     * Dispatches by view id. The call button branch validates and normalizes the number, and only
     * then starts the asynchronous credit check.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.contactBtn) {
            FragmentHolder.checkContactPermission(getActivity());
        } else if (id == R.id.backSpaceBtn) {
            changedCallNumber("\b");
        } else if (id == R.id.callBtn) {

            // With an empty field, a tap does not dial. Instead it fills the field with the most
            // recent outgoing number, so a second tap redials it.
            if (callNumberText.getText().length() != 0) {

                // Calls are refused while the network IP check is still sending. The static code
                // "998" is set before launching AlertDialogActivity so that the activity can pick
                // it up.
                if (NetworkCallBack.getIsSendingRequest()) {

                    AlertDialogActivity.code = "998";
                    PrintLog.print("check ip processing, not allow to make call");

                    Intent intent = new Intent(m86Manager.getmContext(), AlertDialogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                } else {
                    dialNum = callNumberText.getText().toString().replace(" ", "");

                    // Mainland numbers typed with an international prefix are rewritten to start
                    // with +860086. For example, "+8613812345678", "008613812345678" and
                    // "0018613812345678" all become "+86008613812345678".
                    if (dialNum.startsWith("+86") || dialNum.startsWith("0086") || dialNum.startsWith("00186")) {

                        // replace the first 00186, +86 or 0086 with +860086
                        if (dialNum.startsWith("00186")) {
                            dialNumAfter = dialNum.replaceFirst("00186", "+860086");
                        } else if (dialNum.startsWith("+86")) {
                            // replaceFirst takes a regex, so the plus sign is wrapped in a
                            // character class to match it literally.
                            dialNumAfter = dialNum.replaceFirst("[+]86", "+860086");
                        } else if (dialNum.startsWith("0086")) {
                            dialNumAfter = dialNum.replaceFirst("0086", "+860086");
                        }

                        // Records which typed number produced the dialed form, so other code can
                        // map a SIP number back to what the user entered.
                        FragmentHolder.dialNumMap.put(dialNumAfter, dialNum);

                        // The button is greyed and made unclickable until the credit callback
                        // unlocks it, so repeated taps cannot start several checks for one call.
                        FragmentHolder.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBtn.setClickable(false);
                                callBtn.setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.MULTIPLY);
                            }
                        });

                        checkUserCredit();

                    } else if (dialNum.startsWith("+") || dialNum.startsWith("00") || dialNum.startsWith("001")) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(getActivity().getString(R.string.NotSupportHKNum));
                        builder.setNeutralButton(getActivity().getString(R.string.Ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        // getButton only returns the button after show(), which is why the layout
                        // change comes after the dialog is displayed. It centres the single OK
                        // button and stretches it to full width.
                        final Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                        LinearLayout.LayoutParams positiveButtonLL = (LinearLayout.LayoutParams) neutralButton.getLayoutParams();
                        positiveButtonLL.gravity = Gravity.CENTER;
                        positiveButtonLL.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        neutralButton.setLayoutParams(positiveButtonLL);

                    } else {

                        // A number without a prefix gets only "+86" in front; for example,
                        // "13812345678" becomes "+8613812345678".
                        dialNumAfter = "+86" + dialNum;
                        FragmentHolder.dialNumMap.put(dialNumAfter, dialNum);
                        FragmentHolder.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBtn.setClickable(false);
                                callBtn.setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.MULTIPLY);
                            }
                        });
                        checkUserCredit();
                    }
                }
            } else {

                getLatestOutCall();

            }
        } else if (id == R.id.dialpad_back_btn) {
            // mActivity can be null when the fragment is not attached, in which case the tap does
            // nothing.
            if (mActivity != null) {
                mActivity.backInCallScreen();
            }
        } else if (id == R.id.recentBtn) {
            FragmentHolder.replaceFragment(R.layout.fragment_calllog);
        } else if (id == R.id.settingBtn_dialPad) {
            m86Manager.responseButtonEvent(getActivity(), R.id.settingBtn_dialPad);
        }
    }

    /**
     * Builds the keypad data and adapter, wires every listener to this fragment, and fetches the
     * manager singletons. It then fills or clears the number field and applies the in-call layout
     * if dialPadInCall is set.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDatas = new ArrayList<>();

        // Insertion order fixes the grid positions: 0 to 8 are the digits 1 to 9, then * at 9, 0
        // at 10 and # at 11. onItemLongClick depends on "0" matching by value.
        mDatas.add(new Pair<String, Integer>("1", AppVariantUtil.getImageResourceId(R.drawable.key1)));
        mDatas.add(new Pair<String, Integer>("2", AppVariantUtil.getImageResourceId(R.drawable.key2)));
        mDatas.add(new Pair<String, Integer>("3", AppVariantUtil.getImageResourceId(R.drawable.key3)));
        mDatas.add(new Pair<String, Integer>("4", AppVariantUtil.getImageResourceId(R.drawable.key4)));
        mDatas.add(new Pair<String, Integer>("5", AppVariantUtil.getImageResourceId(R.drawable.key5)));
        mDatas.add(new Pair<String, Integer>("6", AppVariantUtil.getImageResourceId(R.drawable.key6)));
        mDatas.add(new Pair<String, Integer>("7", AppVariantUtil.getImageResourceId(R.drawable.key7)));
        mDatas.add(new Pair<String, Integer>("8", AppVariantUtil.getImageResourceId(R.drawable.key8)));
        mDatas.add(new Pair<String, Integer>("9", AppVariantUtil.getImageResourceId(R.drawable.key9)));
        mDatas.add(new Pair<String, Integer>("*", AppVariantUtil.getImageResourceId(R.drawable.asset1)));
        mDatas.add(new Pair<String, Integer>("0", AppVariantUtil.getImageResourceId(R.drawable.key0)));
        mDatas.add(new Pair<String, Integer>("#", AppVariantUtil.getImageResourceId(R.drawable.key_hash)));


        dialpadGirdViewAdapter = new DialpadGirdViewAdapter(getActivity(), mDatas);
        mGridView.setAdapter(dialpadGirdViewAdapter);

        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemLongClickListener(this);
        contactBtn.setOnClickListener(this);
        backspaceBtn.setOnClickListener(this);
        backspaceBtn.setOnLongClickListener(this);
        callBtn.setOnClickListener(this);
        dialPadBackBtn.setOnClickListener(this);
        recentBtn.setOnClickListener(this);
        settingBtn_dialPad.setOnClickListener(this);

        m86Manager = Smartline86EasyManager.getInstance();
        linphoneStateManager = LinphoneStateManager.getInstance();
        sipCore = m86Manager.getSipCore();

        // A number picked from the contact book is used once. changedCallNumByContact nulls it so
        // that the next view creation starts with an empty field.
        if (FragmentHolder.phoneFromContact != null) {
            changedCallNumByContact(FragmentHolder.phoneFromContact);
        } else {
            // Posted to the UI handler, so the clearing runs after the current message has
            // finished.
            FragmentHolder.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    callNumberText.setText("");
                }
            });
        }

        if (dialPadInCall) {

            // In-call mode hides the call, contact, recent and settings controls and shows the
            // button that returns to the call screen. It also disables the contact and backspace
            // taps.
            callBtnGroup.setVisibility(View.GONE);
            dialPadBackBtnGroup.setVisibility(View.VISIBLE);
            contactBtn.setClickable(false);
            contactBtn.setVisibility(View.GONE);
            recentBtn.setVisibility(View.GONE);
            settingBtn_dialPad.setVisibility(View.GONE);
            backspaceBtn.setClickable(false);

        }
    }

    /**
     * The tapped key's character goes into the field. Focus is then cleared so the next key
     * appends at the end rather than inserting at a stale cursor.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String data = mDatas.get(position).first;

        changedCallNumber(data);
        clearCallNumFocus();

        // The SIP core is read from the manager again on each tap instead of reusing the reference
        // taken in onViewCreated.
        sipCore = m86Manager.getSipCore();
        if (dialPadInCall) {

            // Each key string is a single character, so charAt(0) is the whole key.
            char c = data.charAt(0);
            sipCore.useDTMF(c, 10);
        }
    }

    /**
     * Hides any soft keyboard. When nothing has focus, a new unattached View supplies the window
     * token.
     */
    private void clearCallNumFocus() {

        // Check if no view has focus:
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view == null) {
            view = new View(getActivity());
        }

        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Clearing focus matters to changedCallNumber: an unfocused field makes it append or
        // delete at the end.
        callNumberText.clearFocus();
    }

    /**
     * Long-pressing 0 inserts "+". Returning true consumes the long press on every key, so no
     * click (and no extra digit) follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        String data = mDatas.get(position).first;

        if (data.equals("0")) {

            changedCallNumber("+");
        }

        return true;
    }

    /**
     * Long-pressing backspace empties the field. Returning true stops the ordinary click from also
     * deleting one character.
     */
    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.backSpaceBtn) {
            callNumberText.setText("");
        }
        return true;
    }

    /**
     * "\b" is the delete marker sent by the backspace button; any other string is inserted. When
     * unfocused, it deletes or appends at the end. When focused, it works at the cursor: deleting
     * with the cursor at 2 in "1234" gives "134" with the cursor at 1, and inserting "9" at 2
     * gives "12934".
     */
    public void changedCallNumber(String numClick) {

        if (numClick.equals("\b")) {

            if (callNumberText.getText().length() > 0 && !callNumberText.isFocused()) {
                callNumberText.setText(new StringBuffer(callNumberText.getText()).deleteCharAt(callNumberText.getText().length() - 1).toString());
            } else if (callNumberText.getText().length() > 0) {

                // A cursor at index 0 has nothing before it, so backspace does nothing there.
                int index = callNumberText.getSelectionStart();
                // nothing to delete in front of the cursor
                if (index > 0) {
                    callNumberText.setText(new StringBuffer(callNumberText.getText()).deleteCharAt(index - 1).toString());
                    callNumberText.setSelection(index - 1);
                }
            }

        } else {

            if (!callNumberText.isFocused()) {
                callNumberText.append(numClick);
            } else {
                int index = callNumberText.getSelectionStart();

                String firstString = callNumberText.getText().toString();
                String secondString = firstString.substring(0, index) + numClick + firstString.substring(index);
                callNumberText.setText(secondString);
            }
        }
    }

    /**
     * Replaces the whole field with the contact's number and consumes the pending value in
     * FragmentHolder.
     */
    public void changedCallNumByContact(String contactNum) {
        callNumberText.setText(contactNum);
        FragmentHolder.phoneFromContact = null; //clear contact number from contact book
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Creates a call session id from the current time in GMT+08:00, formatted as yyyyMMddHHmmss
     * (for example "20240101093000"). It stores the id in LinphoneStateManager and sends the
     * credit request with the typed dialNum. The callback unlocks the call button and then alerts,
     * dials or does nothing, depending on the result.
     */
    private void checkUserCredit() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));

        String sessionID = sdf.format(new Date());
        linphoneStateManager.setCallSessionId(sessionID);
        PrintLog.print("DialPadFrag sessionID: " + sessionID);

        // The session id is read back from linphoneStateManager, so the request carries the same
        // id that the SIP layer will see.
        CheckUserCreditRequest checkUserCreditRequest = new CheckUserCreditRequest(m86Manager.getUserHkNum(), dialNum, m86Manager.getUserId(null), "O", "0", linphoneStateManager.getCallSessionId(), new CheckUserCreditCallback() {
            @Override
            public void onReceiveCreditStatus(CheckUserCreditResponse checkUserCreditResponse) {

                String resultCode = checkUserCreditResponse.code;
                String resultDescription = checkUserCreditResponse.description;

                //Unlock the call button

                FragmentHolder.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBtn.setClickable(true);
                        callBtn.clearColorFilter();
                    }
                });

                if (resultCode.equals("0")) { //if success

                    String allow = checkUserCreditResponse.allow;
                    double balance = checkUserCreditResponse.credit;
                    double price = checkUserCreditResponse.price;

                    // A zero or negative balance blocks the call even when allow is "Y". If allow
                    // is neither value, or a call is already active, only the button unlock
                    // happens and the typed number stays.
                    if (allow.equals("N") || balance <= 0) {

                        PrintLog.print("start AlertDialogActivity when check credit in dialpad, allow = n");
                        AlertDialogActivity.code = resultCode;
                        // The fragment may have been detached by the time the response arrives, in
                        // which case no alert is shown.
                        Context activity = getActivity();
                        if (activity != null) {
                            Intent intent = new Intent(activity, AlertDialogActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    } else if (allow.equals("Y") && !CallScreenFrag.isInCall) {

                        // The call details are stored before any dialing path runs, so the SIP
                        // layer reads the normalized number, the user id and outgoing type "O".
                        linphoneStateManager.setCalledNumber(dialNumAfter);
                        linphoneStateManager.setCallerNumber(m86Manager.getUserId(null));
                        linphoneStateManager.setCallType("O");

                        // Outside CN, the flag is raised before setUpSipCore so it is already set
                        // when registration proceeds. In CN the call starts here only if SIP is
                        // already registered; otherwise the user is told SIP is not ready, and the
                        // number is still cleared.
                        if (!m86Manager.getIPLocation().equals("CN")) { //IP is not CN, make SIP Register and start call

                            FragmentHolder.isMakingCall = true;
                            m86Manager.setUpSipCore(null);

                        } else if (m86Manager.getIPLocation().equals("CN") && linphoneStateManager.getAlreadySipReg()) {

                            // With SIP already registered in CN, the call is placed immediately
                            // with the normalized number and the call screen is opened.
                            sipCore.voipCall(dialNumAfter);
                            m86Manager.startCallScreen();
                        } else {
                            displaySipRegDialog();
                        }
                        // The field is cleared in all three branches above once a call has been
                        // allowed.
                        FragmentHolder.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callNumberText.setText("");
                            }
                        });
                    }

                } else {
                    // A non-"0" code is logged and passed through the static
                    // AlertDialogActivity.code, so the alert activity can show a matching message.
                    PrintLog.print("Check user credit", resultCode + ": " + resultDescription);

                    PrintLog.print("start AlertDialogActivity when check credit in dialpad, code != 0");
                    AlertDialogActivity.code = resultCode;
                    Context activity = getActivity();
                    if (activity != null) {
                        Intent intent = new Intent(activity, AlertDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }
            }
        });
        // The request is only sent after the callback is built. Until that callback runs, the call
        // button stays locked.
        checkUserCreditRequest.sendPost();
        PrintLog.print("Check user credit Encrypt results: " + checkUserCreditRequest.getEncryptedString());
    }

    private void displaySipRegDialog() {

        // Kept in the static alertDialog field, so other code can reach the dialog that is shown.
        alertDialog = new SipRegAlertDialog(getActivity());
        alertDialog.show();

    }

    /**
     * Queries the Realm call log for "outcall" entries sorted by date, newest first, and copies
     * the newest number into the field. With no outgoing calls, the field stays empty.
     */
    private void getLatestOutCall() {

        RealmQuery<CallLogData> outCallQuery = m86Manager.initRealmForCallLog().where(CallLogData.class);
        outCallQuery.equalTo("type", "outcall");
        RealmResults<CallLogData> outCallList = outCallQuery.findAllSorted("date", Sort.DESCENDING);

        if (outCallList != null && outCallList.size() > 0) {
            callNumberText.setText(outCallList.get(0).getNumber());
        }
    }
}
