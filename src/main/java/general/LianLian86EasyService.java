/*
 * Start-only background service that initialises the 86Easy SDK through LianLian86EasyUtils when
 * it is created. On a success status it pushes the user's ringing preference and push token to
 * Smartline86EasyManager and registers a listener that only logs token registration results;
 * failure statuses are only logged. Starting the service again reaches onStartCommand only, so
 * initialisation runs once per service instance.
 */
package general;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obmemex.sdk86easy.ButtonCallback;
import com.obmemex.sdk86easy.Init86EasyCallback;
import com.obmemex.sdk86easy.Smartline86EasyManager;

public class LianLian86EasyService extends Service {

    @Override public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override public void onCreate() {
        super.onCreate();
        PrintLog.e("LianLian86EasyJobService","onCreate");
        try {
            // The third init argument is true while LianLian86EasyUtils.isInited is false, and
            // false once it is set.
            boolean isDebugMode = !LianLian86EasyUtils.isInited;
            LianLian86EasyUtils.init86Easy(getApplicationContext(), new Init86EasyCallback() {
                @Override
                public void onInit86EasyCallback(int responseStatus, String responseMsg) {
                    switch (responseStatus) {
                        case 0:// Success
                            PrintLog.e("LianLian86EasyJobService onInit86EasyCallback", "Successful - " + responseMsg);
                            boolean is86EasyRinging = false;
                            // Ringing is on only when the stored user voice setting equals "YES"
                            // in any case; any other value leaves it off.
                            if (LianLian86EasyUtils.get86EasyUserVoiceSetting(LianLian86EasyService.this).equalsIgnoreCase("YES")) {
                                is86EasyRinging = true;
                            }
                            Smartline86EasyManager.getInstance().setCallState(is86EasyRinging, Utils.getToken(LianLian86EasyService.this));

                            // The home, setting and SMS button callbacks do nothing; only token
                            // registration results are logged.
                            Smartline86EasyManager.getInstance().addListener(new ButtonCallback() {
                                @Override
                                public void HomeButtonCallBack() {

                                }

                                @Override
                                public void SettingButtonCallBack() {

                                }

                                @Override
                                public void SmsButtonCallback() {

                                }

                                @Override
                                public void RegOrDeregGCMToken(boolean b, String s) {
                                    if (b) {// true is reg successful
                                        PrintLog.e("LianLian86EasyJobService RegOrDeregGCMToken", "Successful." + s);
                                    } else {
                                        PrintLog.e("LianLian86EasyJobService RegOrDeregGCMToken", "Failed." + s);
                                    }
                                }

                            });
                            break;
                        case -1:// Failure
                            PrintLog.e("LianLian86EasyJobService onInit86EasyCallback", "Fail - " + responseMsg);
                            break;
                        default:
                            PrintLog.e("LianLian86EasyJobService onInit86EasyCallback", "Fail - " + responseMsg);
                            break;
                    }
                }
            }, isDebugMode);
        } catch (Exception e) {
            PrintLog.e("Exception", e.toString());
        }
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        PrintLog.e("LianLian86EasyJobService","onStartCommand");
        // Returns the base Service result, so the system may recreate the service after killing
        // it.
        return super.onStartCommand(intent, flags, startId);
    }
}
