package com.obmemex.sdk86easy.SystemCallback;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.SharedPreferences;

import com.obmemex.sdk86easy.API.BroadsoftNotification.BroadsoftPushNotification;
import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.Constants;

/**
 * Daily job (id 100) that renews the push-token registration while voice is on, so the platform
 * keeps delivering incoming calls. A failed renewal is retried by the scheduler's back-off.
 */
public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        SharedPreferences prefs = getSharedPreferences("86EasyPreferences", Context.MODE_PRIVATE);
        final String token = prefs.getString("fcmToken", "");
        if (!prefs.getBoolean("voiceOn_Off", false) || !prefs.getBoolean("isLogin", false) || token.equals("")) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Constants.XSPStatusEnum status = BroadsoftPushNotification.pushNotificationRegister(JobSchedulerService.this, token);
                PrintLog.print("JobSchedulerService", "renew push registration: " + status);
                jobFinished(params, status != Constants.XSPStatusEnum.TRUE);
            }
        }).start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
