/*
 * Keeps the SIP stack running as an Android foreground service with an ongoing low-priority
 * notification. onCreate fetches the Smartline86EasyManager and LinphoneStateManager singletons
 * and gives the state manager this service as its context. onStartCommand then posts the
 * notification and asks the manager to set up the SIP core. onDestroy undoes the SIP registration
 * if the state manager reports one, removes the notification and, on Android 8.0 and later,
 * deletes the channel. The service is meant to be started, not bound.
 */
package com.obmemex.sdk86easy.Linphone;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.obmemex.sdk86easy.API.PrintLog;
import com.obmemex.sdk86easy.R;
import com.obmemex.sdk86easy.Smartline86EasyManager;
import com.obmemex.sdk86easy.activity.components.AppVariantUtil;

public class ForegroundSipService extends Service {

    private LinphoneStateManager stateManager;
    private Smartline86EasyManager m86Manager;

    private NotificationManager notificationManager;
    private NotificationChannel channel;

    /**
     * Builds the notification and, as a side effect, fills notificationManager, which onDestroy
     * later uses to delete the channel.
     */
    private Notification foregroundNoti(){
        Notification notification;
        if (notificationManager == null){
            notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channel == null){
                // This channel id must equal the id given to the builder below and the one deleted
                // in onDestroy. Low importance keeps the notification from making sound, and
                // setShowBadge(false) keeps it off the launcher icon.
                channel = new NotificationChannel("86Easy_Background", "86Easy_Background", NotificationManager.IMPORTANCE_LOW);
                channel.setDescription("86Easy_Background");
                channel.setShowBadge(false);
            }
            if (notificationManager != null) {
                // Creating a channel that already exists with the same id changes nothing, so
                // repeating this on every start does no harm.
                notificationManager.createNotificationChannel(channel);
            }
            //for android 8.0 or above
            notification = new NotificationCompat.Builder(getApplicationContext(), "86Easy_Background")
                    .setSmallIcon(AppVariantUtil.getImageResourceId(R.drawable.noti_icon_csl))
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentTitle(getString(R.string.service_title))
                    .setContentText(getString(R.string.service_content))
                    .build();
        } else {
            //for android 8.0 under
            Notification.Builder builder = new Notification.Builder(this);
            // Before Android 8.0 there are no channels, so the priority set on the builder decides
            // the level instead, and the post time is shown.
            builder.setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setPriority(Notification.PRIORITY_LOW)
                    .setSmallIcon(AppVariantUtil.getImageResourceId(R.drawable.noti_icon_csl))
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentTitle(getString(R.string.service_title))
                    .setContentText(getString(R.string.service_content));
            notification = builder.build();
            // Only this branch reports to the server; the channel branch builds its notification
            // without that log.
            PrintLog.printToServer("RunningNoti", "Created running notification");
        }
        return notification;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding always fails with this exception, so clients have to use startService or
        // startForegroundService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        PrintLog.print("Foreground service on create");
        // Must run before onStartCommand, which sets up the SIP core through m86Manager.
        m86Manager = Smartline86EasyManager.getInstance();
        stateManager= LinphoneStateManager.getInstance();
        stateManager.setContext(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        PrintLog.print("Foreground service on destroy");
        // Calls undoSipReg only when the state manager says a registration was made, and skips it
        // otherwise.
        if (stateManager.getAlreadySipReg()){
            PrintLog.print("Foreground service stop sip reg");
            m86Manager.undoSipReg();
        }
        // Passing true also removes the notification while leaving the foreground state.
        stopForeground(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) notificationManager.deleteNotificationChannel("86Easy_Background");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PrintLog.print("Foreground service on start command");
        try {
            // Foreground first, as a service started with startForegroundService must be; a
            // failing SIP set-up is then only printed.
            // The notification id must be non-zero for startForeground.
            startForeground(1, foregroundNoti());
            m86Manager.setUpSipCore(this);
        } catch (Exception e){
            e.printStackTrace();
        }
        // Returns the base class's default restart mode rather than choosing one here.
        return super.onStartCommand(intent, flags, startId);
    }
}
