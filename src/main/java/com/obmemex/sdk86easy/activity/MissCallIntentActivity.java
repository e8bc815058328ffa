/*
 * Opened from a missed call notification, it validates the user and then leads to the call log. It
 * finishes at once if the user is invalid or a call is in progress, swaps the fragment in a
 * running FragmentHolder, or else starts a new FragmentHolder set to begin on the call log.
 */
package com.obmemex.sdk86easy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.API.UserValidation.ValidationManager;
import com.obmemex.sdk86easy.API.UserValidation.ValidationManagerCallback;
import com.obmemex.sdk86easy.R;

public class MissCallIntentActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        validateUser();
    }

    private void validateUser(){
        // The activity sets no layout and stays open until this callback finishes it.
        ValidationManager validationManager = new ValidationManager(MissCallIntentActivity.this, new ValidationManagerCallback() {
            @Override
            public void onValidatedUser(boolean isValid) {
                if(!isValid){
                    finish();
                }else{
                    showCallLog();
                }
            }
        });
        validationManager.validateUser();
    }

    private void showCallLog(){
        if(CallScreenFrag.isInCall){
            PrintLog.print("user is in call, ignore misscallnotification");
            finish();
        }else if(FragmentHolder.isActivityCreated){
            // It finishes first and then uses the static replaceFragment to act on the
            // FragmentHolder that already exists.
            finish();
            FragmentHolder.replaceFragment(R.layout.fragment_calllog);
        }else{
            Intent launchIntent = new Intent(MissCallIntentActivity.this, FragmentHolder.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Must be set before the start so that FragmentHolder.onCreate picks the call log.
            FragmentHolder.selectFragmentId = R.layout.fragment_calllog;
            finish();
            MissCallIntentActivity.this.startActivity(launchIntent);
        }
    }
}
