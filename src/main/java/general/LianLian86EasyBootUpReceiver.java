/*
 * On boot completion, starts LianLian86EasyService when stored state shows a session, a saved
 * number and a voice plan; if the service cannot be started, it posts a notification that opens
 * the main activity instead. Any exception is logged and the broadcast ends without further
 * action.
 */
package general;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.IOIO.cs.R;
import com.alvonex.cs.ServiceAppMainActivity;

public class LianLian86EasyBootUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        PrintLog.e("LianLian86EasyBootUpReceiver", "pass");
        try {
            // Other broadcast actions are ignored.
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                final String LoginNo = Utils.getStringPreference(context, Utils.getBrandSharedPreferencesName() + ".login_status", "loginNo", "");
                // Password holds the saved loginSessionID; an empty value stops the restart.
                final String Password = Utils.getStringPreference(context, Utils.getBrandSharedPreferencesName() + ".login_status", "loginSessionID", "");
                final String isVoicePlan = Utils.getStringPreference(context, "lianlian", "isVoicePlan", "NO");
                String chinaNumber = Utils.getStringPreference(context, "lianlian", "lianlian_chinaNumber", "");
                if (chinaNumber.equalsIgnoreCase("")) {
                    PrintLog.e("LianLian86EasyUtils init86Easy", "Fail - ChinaNumber is empty");
                } else {
                    // A number without the "86" prefix gets it, so "12345" becomes "8612345"; only
                    // its emptiness matters for the check below.
                    if (!chinaNumber.startsWith("86")) {
                        chinaNumber = "86" + chinaNumber;
                    }
                }
                // All three must hold: a non-empty session, a non-empty number and an isVoicePlan
                // of "YES" in any case; the default "NO" fails.
                if (!Password.equalsIgnoreCase("") && !chinaNumber.equalsIgnoreCase("") && isVoicePlan.equalsIgnoreCase("YES")) {
                    // With no application context the service is not started and the notification
                    // is posted directly.
                    if (context.getApplicationContext() == null) {
                        Intent mOpenAppIntent = new Intent(context, ServiceAppMainActivity.class);
                        mOpenAppIntent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(
                                Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        Utils.sendLocationPushMessage(context, mOpenAppIntent, context.getResources().getString(R.string.lian_lian_title),
                                context.getResources().getString(R.string.battery_optimization_warning_text), true, false, 0, false, true);
                    } else {
                        try {
                            Intent intentService = new Intent(context.getApplicationContext(), LianLian86EasyService.class);
                            context.startService(intentService);
                        } catch (Exception e) {
                            PrintLog.e("LianLian86EasyBootUpReceiver exception", e.toString());
                            Intent mOpenAppIntent = new Intent(context, ServiceAppMainActivity.class);
                            mOpenAppIntent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            Utils.sendLocationPushMessage(context, mOpenAppIntent, context.getResources().getString(R.string.lian_lian_title),
                                    context.getResources().getString(R.string.battery_optimization_warning_text), true, false, 0, false, true);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            PrintLog.e("LianLian86EasyBootUpReceiver exception", e.toString());
        }
    }
}
