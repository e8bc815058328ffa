/*
 * Base class for the call-manager screens. It makes sure the process-wide CAMWClient exists,
 * refreshes preferences and the client's user agent on every resume, and gives subclasses number
 * formatting, error-code-to-message mapping and standard dialogs. The client singleton is state
 * shared by all these screens. getHotlineNumber, formatMsisdn and onResume reach it through
 * CAMWClient.getInstance() without a null check, so they rely on initCAMWClient having run in
 * onCreate. Result codes from requests go to showErrorDialog, which posts to the UI thread and
 * turns the code into text through getErrorMessage, usually with the brand's hotline appended.
 */
package com.alvonex.cs.CallManager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.IOIO.cs.R;
import com.alvonex.cs.CallManager.client.CAMWClient;
import com.alvonex.cs.CallManager.help.HelpPageUtil;
import com.alvonex.cs.CallManager.help.HelpWebViewActivity;
import com.alvonex.cs.CallManager.messaging.MessagingMainActivity;

import general.GeneralActivity;
import general.PrintLog;

import java.util.Locale;

public abstract class CallManagerBaseActivity extends GeneralActivity {

    /**
     * Assigned only when this activity is the one that creates the shared client; otherwise it
     * stays null and the singleton is reached through CAMWClient.getInstance().
     */
    protected CAMWClient camw;
    /**
     * Name of the private preferences file that showServiceDescriptionDialog writes the help
     * target into before it opens the help screen.
     */
    public static final String CAMW_PREF = "com.csl.camw.preferences";

    /**
     * Alias length limits per script; nothing in this class enforces them.
     */
    public static int ALIAS_CHINESE_MAX_LEN = 16;
    public static int ALIAS_ENGLISH_MAX_LEN = 50;
    /**
     * Both forms of the local country code: translateToMRT strips either one, and formatMsisdn
     * adds the bare form before the plus.
     */
    public static String COUNTRY_CODE_HK = "852";
    public static String COUNTRY_CODE_HK_INTERNATIONAL = "+852";

    // settings object
    protected SharedPreferences settings = null;


    /**
     * Maps a request result code to a localized message. Some codes get a dedicated text. Others
     * reuse the with-code text, which embeds either the numeric code or a single letter (for 1001,
     * 1300 and 171) plus the hotline. Any unlisted code falls to the general text with the
     * hotline. For example, 6005 yields the blacklist-quota-full text with no hotline, while 231
     * yields the with-code text showing 231 and the hotline.
     */
    private String getErrorMessage(int err_result) {
        String result_message = "";
        switch (err_result) {
            case 271:
                result_message = getString(R.string.callmanage_errWithCode, err_result, getHotlineNumber());
                break;
            case 5291:
                result_message = getString(R.string.callmanage_errEmptyList);
                break;
            case 5292:
                result_message = getString(R.string.callmanage_errNumAlreadyExistInList);
                break;
            case 5300:
                result_message = getString(R.string.callmanage_errNoRoaming, getHotlineNumber());
                break;
            case 5299:
                result_message = getString(R.string.callmanage_errBlacklistVIP);
                break;
            case 6000:
                result_message = getString(R.string.callmanage_errMobileDataNetworkOnly);
                break;
            case 6003:
                result_message = getString(R.string.callmanage_errWithCode, err_result, getHotlineNumber());
                break;
            case 6004:
                result_message = getString(R.string.callmanage_errWithCode, err_result, getHotlineNumber());
                break;
            case 6005:
                result_message = getString(R.string.callmanage_errBlackListQuotaFull);
                break;
            case 6006:
                result_message = getString(R.string.callmanage_errWhiteListQuotaFull);
                break;
            case 6007:
                result_message = getString(R.string.callmanage_errInvalidNumForCallMgt);
                break;
            case 6008:
                result_message = getString(R.string.callmanage_errNameTooLong);
                break;

            case 1001:
                result_message = getString(R.string.callmanage_errWithCode, "C", getHotlineNumber());
                break;
            case 1300:
                result_message = getString(R.string.callmanage_errWithCode, "S", getHotlineNumber());
                break;
            case 1400:
                result_message = getString(R.string.callmanage_errServerUnderMaintenance);
                break;

            case 171:
                result_message = getString(R.string.callmanage_errWithCode, "W", getHotlineNumber());
                break;

            case 231:
            case 232:
                result_message = getString(R.string.callmanage_errWithCode, err_result, getHotlineNumber());
                break;


            case 210:
            case 211:
            case 212:
            case 215:
                result_message = getString(R.string.callmanage_errGeneral, getHotlineNumber());
                break;


            case 9001:
                result_message = getString(R.string.callmanage_errInvalidNum);
                break;
            case 9002:
                result_message = getString(R.string.callmanage_errInvalidEmail);
                break;
            case 8001:
                result_message = getString(R.string.callmanage_errWIP, getHotlineNumber());
                break;

            case 90001:
                result_message = getString(R.string.callmanage_errInvalidFolderName);
                break;
            case 90002:
                result_message = getString(R.string.callmanage_errDuplicatFolderName);
                break;

            default:
                result_message = getString(R.string.callmanage_errGeneral, getHotlineNumber());

                break;
        }

        return result_message;
    }

    /**
     * Picks the hotline by the shared client's brand value: 1 and 0 each get one number, and any
     * other value gets a string naming both. The client must already exist, since getInstance() is
     * dereferenced directly.
     */
    public static String getHotlineNumber() {
        String hotlinenumber = "";
        if (CAMWClient.getInstance().getBrand() == 1) {
            hotlinenumber = "25550101";
        } else if (CAMWClient.getInstance().getBrand() == 0) {
            hotlinenumber = "25550202";
        } else {
            hotlinenumber = "25550202 (Sky Mobile), 25550101 (Star Mobile)";
        }

        return hotlinenumber;
    }


    /**
     * Display form: the result may be replaced by the voicemail label when the number belongs to
     * the user.
     */
    protected String formatMsisdn(String msisdn) {
        return formatMsisdn(msisdn, true);
    }


    /**
     * Input form: same normalisation, but the voicemail label is never substituted, so the result
     * stays an editable number.
     */
    protected String formatMsisdnForInput(String msisdn) {
        return formatMsisdn(msisdn, false);
    }

    public SharedPreferences getSettings() {
        return settings;
    }

    /**
     * The brand is 1 when isCSLBrand() holds and 0 otherwise; getHotlineNumber later reads this
     * value back from the client. Session id and login number are captured at creation only,
     * because creation is skipped once an instance exists.
     */
    public void initCAMWClient() {
        int brand = isCSLBrand() ? 1 : 0;

        // only create the client once
        if (CAMWClient.getInstance() == null)
            camw = CAMWClient.setInstance(
                    "https://portal.example/cs/CallManagementServlet",
                    getVersionName(),
                    brand, getSid(), getLoginMrt());
    }

    /**
     * Only checks for an '@' anywhere in the text, so 'a@' counts as an email.
     */
    protected boolean isEmail(String email) {
        if (email.contains("@")) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creates the shared client before subclass code in onCreate can use it, provided
        // subclasses call super.onCreate first.
        initCAMWClient();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Repeated so the client exists even if this screen resumes without onCreate having
        // created it; it does nothing when an instance is already set.
        initCAMWClient();
        // Rebound on every resume so subclasses read the default preferences through this context.
        setSettings(PreferenceManager.getDefaultSharedPreferences(this));

        // build user agent information
        StringBuffer uAgent = new StringBuffer("Call Manager ").
                append(getVersionName()).
                append(" (").
                append(Build.MODEL).
                append(";").
                append("Android ").
                append(Build.VERSION.RELEASE).
                append(";").
                append(Locale.getDefault().getLanguage()).
                append(")");

        // Rebuilt on each resume, so a language change made while the screen was hidden reaches
        // the next request. The value has the shape 'Call Manager <version> (<model>;Android
        // <release>;<language>)'.
        CAMWClient.getInstance().getWebClient().setUserAgent(uAgent.toString());
    }


    public void setSettings(SharedPreferences settings) {
        this.settings = settings;
    }


    /**
     * The title is applied only when checkUserFeatures() passes.
     */
    public void setupView(String title) {
        // set up Action Bar
        if (checkUserFeatures()) {
            setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN_PREVIOUS_TITLE, title);
        }
    }


    protected void showErrorDialog(final int err_result) {
        // Shown whatever the resume stamp says: every screen stamps it just before its request, so
        // a quick failure would otherwise show nothing. The first dialog records the current time.
        if (!isFinishing()) {
            if (resumeblocker.equalsIgnoreCase("")) {
                resumeblocker = this.onResumeLockerGetCurrentTime();
            }
            PrintLog.e("showErrorDialog error code", "" + err_result);
            // Posts to the UI thread so network callbacks can call this method directly.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the activity may finish between posting and running,
                    // and a dialog cannot be shown on a finished activity.
                    if (!isFinishing() && !isDestroyed()) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(CallManagerBaseActivity.this);

                        // Not cancelable: only the OK button closes it, and that button does
                        // nothing but dismiss.
                        builder.setMessage(getErrorMessage(err_result))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.callmanage_labelOK),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {
                                                dialog.dismiss();
                                            }
                                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            });
        }
    }


    /**
     * Builds and shows the dialog on the calling thread, unlike showErrorDialog, so callers must
     * already be on the UI thread. The dialog cannot be dismissed except through OK, which runs
     * the given listener.
     */
    protected void showInfoDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.callmanage_labelOK), listener);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Tells the user the service is not subscribed. OK stores the help link for key plus a
     * fromDialog flag in CAMW_PREF, then opens the help web view, reordering an existing instance
     * to the front. Cancel returns to the call-manager main page and clears the screens above it.
     */
    protected void showServiceDescriptionDialog(final CallManagerBaseActivity activity, String key) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final String title = "";
        builder.setTitle(title);
        builder.setMessage(getString(R.string.callmanage_labelNotYetSubscribed));

        final String target = HelpPageUtil.getLink(key, getApplicationContext());
        builder.setPositiveButton(
                getString(R.string.callmanage_labelOK),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences.Editor editor = getSharedPreferences(CAMW_PREF, CallManagerBaseActivity.MODE_PRIVATE).edit();
                        editor.putString("targetURL", target);
                        editor.putBoolean("fromDialog", true);
                        // commit writes synchronously, so both values are stored before the help
                        // screen is started.
                        editor.commit();
                        startActivity(new Intent(activity, HelpWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    }
                }
        );
        builder.setNegativeButton(
                getString(R.string.callmanage_labelCancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (activity instanceof MessagingMainActivity) {
                            startActivity(new Intent(activity, CallManagerMainPage.class).
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        } else {
                            startActivity(new Intent(activity, CallManagerMainPage.class).
                                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    }
                }
        );
        builder.show();
    }

    /**
     * Translate number to MRT (i.e. remove the country code)
     */
    protected String translateToMRT(String number) {
        // Null in, null out. Example: '852 9123 4567' loses '852' and then its spaces, giving
        // '91234567'; that is 8 characters and matches the pattern, so it is returned. Any
        // stripped form not exactly 8 characters long and matching the pattern yields null.
        if (number == null) return null;

        boolean valid = true;
        String result = number;

        // remove country code if any
        if (result.startsWith(COUNTRY_CODE_HK)) {
            result = result.substring(COUNTRY_CODE_HK.length());
        } else if (result.startsWith(COUNTRY_CODE_HK_INTERNATIONAL)) {
            // Reached only for a leading plus, since the bare-code check runs first and never
            // matches '+852'.
            result = result.substring(COUNTRY_CODE_HK_INTERNATIONAL.length());
        }

        // strip off any white-spaces if any
        result = result.replaceAll(" ", "");

        // check valid or not
        if (!result.matches("-?\\d*(\\.\\d+)?") || result.length() != 8)
            valid = false;

        return valid ? result : null;
    }


    /**
     * Normalises a number to international form. Example: '91234567' has no '+' or '001' prefix,
     * is 8 long and lacks '852', so it becomes '85291234567' and then '+85291234567'. Numbers
     * starting with '+' or '001' are left as they are; null becomes empty and stays empty.
     */
    private String formatMsisdn(String msisdn, boolean allowVoiceMailBox) {
        if (msisdn == null) msisdn = "";

        if (msisdn.startsWith("+") || msisdn.startsWith("001")) {
            ; // nothing to do
        } else {
            // add the HK country code to 8-digit local numbers
            if (!msisdn.equals("") && !msisdn.startsWith(COUNTRY_CODE_HK) && msisdn.length() == 8) {
                msisdn = COUNTRY_CODE_HK + msisdn;
            }

            // prefix +
            if (!msisdn.equals("")) msisdn = "+" + msisdn;
        }

        getSid();

        /* get my login number */
        String myself_mrt = getLoginMrt();

        // The primary number is consulted only when the shared client has a multi-SIM record that
        // reports a subscription.
        boolean hasC2 = false;
        if (CAMWClient.getInstance().getMultiSIM() != null)
            hasC2 = CAMWClient.getInstance().getMultiSIM().isSubscribed();

        // When allowVoiceMailBox is set, a '+85219' number that contains the login number, or the
        // subscribed primary number, is shown as the voicemail label instead.
        if (allowVoiceMailBox &&
                ((msisdn.startsWith("+85219") && msisdn.contains(myself_mrt))
                || (msisdn.startsWith("+85219") && hasC2 && msisdn.contains(CAMWClient.getInstance().getMultiSIM().getPrimaryNumber()))))
            msisdn = getString(R.string.callmanage_voiceMailBox);

        return msisdn;
    }
}
