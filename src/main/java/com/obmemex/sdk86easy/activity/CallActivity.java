package com.obmemex.sdk86easy.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;
import com.obmemex.sdk86easy.activity.components.LanguageUtil;

/**
 * Shows the call screen, over the lock screen too, and the dial pad for DTMF on top of it. The
 * manager finishes it when the call ends.
 */
public class CallActivity extends AppCompatActivity {

    /**
     * Main-thread handler for the call screens' work posted from other threads.
     */
    public static Handler uiHandler = new Handler(Looper.getMainLooper());

    private CallScreenFrag callScreenFrag;
    private DialPadFrag dialPadFrag;

    /**
     * The call screen takes the manager's locale, as FragmentHolder does for the SDK's other
     * screens. A null locale falls back to "en".
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String language = Smartline86EasyManager.getInstance().getLocale();
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language == null ? "en" : language));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowWhenLocked(true);
        setTurnScreenOn(true);
        setContentView(R.layout.activity_call);
        Smartline86EasyManager.getInstance().setActivity(this);

        if (savedInstanceState != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof CallScreenFrag) {
                    callScreenFrag = (CallScreenFrag) f;
                } else if (f instanceof DialPadFrag) {
                    dialPadFrag = (DialPadFrag) f;
                }
            }
        }
        if (callScreenFrag == null) {
            callScreenFrag = new CallScreenFrag();
            getSupportFragmentManager().beginTransaction().add(R.id.callFragmentDisplay, callScreenFrag).commit();
        }
    }

    /**
     * The call screen is hidden, not removed, so the call and its timer carry on under the pad.
     */
    public void addDialPadInCall(CallScreenFrag frag) {
        DialPadFrag.dialPadInCall = true;
        dialPadFrag = new DialPadFrag();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(frag).add(R.id.callFragmentDisplay, dialPadFrag).commit();
    }

    public void backInCallScreen() {
        DialPadFrag.dialPadInCall = false;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (dialPadFrag != null) {
            transaction.remove(dialPadFrag);
            dialPadFrag = null;
        }
        transaction.show(callScreenFrag).commit();
    }

    @Override
    public void onBackPressed() {
        if (dialPadFrag != null) {
            backInCallScreen();
        } else {
            super.onBackPressed();
        }
    }
}
