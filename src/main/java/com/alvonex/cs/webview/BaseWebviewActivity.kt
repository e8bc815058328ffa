/*
 * Base activity for screens that host a WebView whose page sends JSON requests to native code
 * through customWebToAppDataWithJson. onCreate builds the Web5gJS bridge with this activity as
 * both its context and its callback. A subclass must supply the WebView itself, through the
 * browser field or setBrowser. Each request is parsed into a map and dispatched on its action
 * field: sharing, event reporting, navigation to native screens, confirmation dialogs before
 * opening other apps, and a network check. The network check's result is injected back into the
 * page through Html5GManager, using the stored Web5gJS and WebView, since the method itself
 * returns null.
 */
package com.alvonex.cs.webview

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.webkit.WebView
import com.IOIO.cs.R
import com.google.gson.Gson
import com.alvonex.cs.TapNGoLogicActivity
import com.alvonex.cs.Web_Browser
import com.alvonex.cs.activitycallback.AppState
import general.GeneralActivity
import general.Util.CheckNetworkInterface
import general.Utils
import general.html5gpage.Html5GManager
import general.html5gpage.Web5gJS
import general.html5gpage.Web5gJSInterface
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity passes itself as the second Web5gJS constructor argument in onCreate, as this
 * Web5gJSInterface implementation.
 */
open class BaseWebviewActivity: GeneralActivity(), Web5gJSInterface {
    @JvmField protected var browser: WebView? = null
    /**
     * Null until onCreate has run, so injections made before then receive null.
     */
    @JvmField protected var web5gJS: Web5gJS? = null


    /**
     * Passes the field through unchanged, so the network-info injection and webviewGoBack can
     * receive null when no WebView was set.
     */
    public fun getBrowser(): WebView? {
        return browser
    }
    public fun getWeb5gJS(): Web5gJS? {
        return web5gJS
    }
    public fun setBrowser(browser: WebView) {
        this.browser = browser
    }
    public fun setWeb5gJS(web5gJS: Web5gJS?) {
        this.web5gJS = web5gJS
    }
    /**
     * Returns null on every path, so any reply to the page goes only through the Html5GManager
     * injections. An action that matches no branch, and has no pageName of "my_page", does
     * nothing. Only the share branch and the UPLAN branch catch exceptions; a parse error from
     * Gson reaches the caller.
     */
    override fun customWebToAppDataWithJson(data: String?): String? {
        println(data)
        // Gson fills an untyped Map from the JSON object: strings stay strings, numbers become
        // Double and nested objects become maps.
        val map: Map<*, *> = Gson().fromJson(data, Map::class.java)

        val action = map["action"]
        // Compared by equality with string literals, so a non-string action value never matches
        // any branch.
        if (action == "nativeShare") {

            val subject = map["title"].toString()
            val shareMessage = map["message"].toString()
            // Defaults to empty so the length test below picks plain-text sharing when no image is
            // sent. The title and message have no such default: toString on an absent key yields
            // the text "null".
            var file_data_base64 = ""
            if (map["file_data_base64"] != null) {
                file_data_base64 = map["file_data_base64"].toString()
            }




            try {
                val shareIntent = Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                if (file_data_base64.length > 0) {
                    // decodeImageFromBase64 is inherited from GeneralActivity.
                    val srcBmp: Bitmap = decodeImageFromBase64(file_data_base64)
                    // insertImage saves the bitmap into the shared image store with an empty title
                    // and description, and returns a content URI string that is parsed for
                    // EXTRA_STREAM.
                    shareIntent.putExtra(
                        Intent.EXTRA_STREAM,
                        Uri.parse(
                            MediaStore.Images.Media.insertImage(
                                contentResolver, srcBmp, "", ""
                            )
                        )
                    );
                    // A wildcard type is set whenever an image is attached; text-only shares use
                    // text/plain instead.
                    shareIntent.setType("*/*")
                } else {
                    shareIntent.setType("text/plain");
                }
                // The chooser is created with an empty title and lets the user pick the receiving
                // app.
                startActivity(Intent.createChooser(shareIntent, ""));
            } catch (e: java.lang.Exception) {
                // Any failure while decoding, saving or starting the chooser is only printed, and
                // the page gets no reply.
                e.printStackTrace()

            }
        } else if (action == "firebaseEvent") {
            val event = map["event"].toString()
            val eventKey = map["key"].toString()
            val value = map["value"].toString()
            // The three strings from the request are handed to fa unchanged.
            fa(event, eventKey, value)
        } else if (action == "resetPasswordSuccess") {
            val bundle = Bundle()
            // The login page receives an empty mrt value.
            bundle.putString("mrt", "")
            jumpTo(LOGIN_PAGE_STANDALONE,bundle)
            // Finishing after the jump removes this activity from the back stack.
            finish()
        } else if (action == "tapngoStudentPlan") {

            // Because of Gson's number handling, a numeric actionId such as 7 is passed on as
            // "7.0"; a string value is passed on as written.
            val actionId = map["actionId"].toString()
            val bid = map["bid"].toString()
            val quotaName = map["quotaName"].toString()
            val localroamtype = map["localroamtype"].toString()
            val bundle = Bundle()
            bundle.putString("actionId", actionId)
            bundle.putString("bid", bid)
            bundle.putString("quotaName", quotaName)
            bundle.putString("localroamtype", localroamtype)
            // billingType is fixed here, so the next screen knows the request came from this
            // student-plan branch.
            bundle.putString("billingType", "studentPlan")
            switchToActivityWithBundleObject(TapNGoLogicActivity::class.java, bundle)
        } else if (action == "getNetworkInfo") {
            val actionId = map["actionId"].toString()
            // The check reports through one of two callbacks; the actionId captured here is echoed
            // back so the page can match the reply to its request.
            Utils.checkIsHongKongIPRange(this@BaseWebviewActivity, object: CheckNetworkInterface {
                override fun onCheckNetworkSuccess(status: String) {
                    // The reply is posted to the UI thread, because a WebView must be driven from
                    // that thread. The isDestroyed guard stops the injection when the activity was
                    // closed while the check ran.
                    runOnUiThread(Runnable {
                        if (isDestroyed) {
                            return@Runnable
                        }
                        var isWifiConnected_string = "false"
                        var isCSLHotSpot_string = "false"
                        if (isWifiConnected) {
                            isWifiConnected_string = "true"
                        }
                        // The second flag is true only without Wi-Fi and with AppState.language
                        // equal to "roaming". For example, no Wi-Fi and "roaming" sends
                        // "false","true", while Wi-Fi on sends "true","false".
                        if (isWifiConnected_string == "false" && AppState.language == "roaming") {
                            isCSLHotSpot_string = "true"
                        }
                        // Status "0" marks a successful check; the status text passed to this
                        // callback is not used.
                        Html5GManager.injectGetNetworkInfoJson(getWeb5gJS(), getBrowser(),"0", actionId, isWifiConnected_string, isCSLHotSpot_string)
                    })


                }

                override fun onCheckNetworkFail(result: String) {
                    runOnUiThread(Runnable {
                        if (isDestroyed) {
                            return@Runnable
                        }
                        // Status "1" marks a failed check, and both flags are then always "false".
                        Html5GManager.injectGetNetworkInfoJson(getWeb5gJS(), getBrowser(),"1", actionId, "false", "false")
                    })
                }
            })
        } else if (action == "sessionExpired") {
            dataRequest_logout()
        } else if (action == "goHome" || action == "goHomePage") {
            jumpTo(MAIN_PAGE, Bundle())
        } else if (action == "goBack"  || action == "goBackPage") {
            // The 0 and the current WebView go to the inherited webviewGoBack.
            webviewGoBack(0, getBrowser())
        } else if (action == "openAppPage") {
            val pageName = map["pageName"].toString()


            // Dispatches on pageName. An unknown or missing pageName matches no branch, and
            // nothing happens.
            if (pageName == "my_page") {
                // The page URL is handed to Html5GManager before switching to the main screen.
                Html5GManager.injectOpenNewURLJson("mypage-web.html")
                jumpTo(MAIN_PAGE, Bundle())
            } else  if (pageName == "my_4g_page"){
                jumpTo(MY_ACCOUNT, Bundle())
            }  else if (pageName == "usage_page"){
                gotoUsagePage()
            } else if (pageName == "bill_payment_page"){
                val bundle = Bundle()

                bundle.putInt("redirect_type",REDIRECT_BILLSUMMARY)
                jumpTo(MYACCOUNT_COMBINE,bundle)
            }   else if (pageName == "86_easy_page"){
                val bundle = Bundle()
                bundle.putString("Action", "LianLian")
                jumpTo(LIANLIAN,bundle)
            } else if (pageName == "call_forward_page"){
                goToDynamicLinkRedirection("CALLFORWARDING",null)
            } else if (pageName == "call_filtering_page"){
                goToDynamicLinkRedirection("CALLFILTERING-",null)
            }  else if (pageName == "coupon_wallet_page"){
                jumpTo(ECOUPON_WALLET, Bundle())
            } else if (pageName == "my_esim_page"){
                val bundle = Bundle()
                // The same constant serves as both the bundle's target value and the jump
                // destination; the contact-us and roaming branches follow the same pattern.
                bundle.putInt("target",ESIM)
                jumpTo(ESIM,bundle)
            } else if (pageName == "contact_us_page"){

                val bundle = Bundle()
                bundle.putInt("target",CONTACT_US)
                jumpTo(CONTACT_US,bundle)


            } else if (pageName == "network_feedback_page"){

                val bundle = Bundle()
                jumpTo(SC_FEEDBACK,bundle)


            } else if (pageName == "roaming_page"){

                val bundle = Bundle()
                bundle.putInt("target", ROAMING_IDD_PAGE)
                jumpTo(ROAMING_IDD_PAGE,bundle)


            } else if (pageName == "local_mobile_data_setting_page"){

                // Runs only when primaryFlag is "P" and isAllow443 is true; otherwise the request
                // is silently ignored.
                if (primaryFlag == "P" && isAllow443) {
                    val intent = Intent()
                    intent.putExtra(
                        "Action",
                        "MUP_DataAllocation"
                    )
                    intent.setClass(
                        this@BaseWebviewActivity,
                        Web_Browser::class.java
                    )
                    startActivity(intent)
                }


            } else if (pageName == "ar_app_page") {
                // Nothing is launched until the user confirms: OK runs this listener, and the
                // cancel button gets actionListener_doNth().
                val listener: DialogInterface.OnClickListener =
                    DialogInterface.OnClickListener { dialog, whichButton ->
                        openARApp()
                    }
                var message =
                    getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name)
                val nameOfApp = getResources().getString(R.string.the_csl_5g_lens_title)
                // Every "%@" in the warning template is replaced, case-sensitively, by the
                // resolved app title.
                message = message.replace("%@", nameOfApp, false)
                showMultiButtonDialog(
                    "",
                    message,
                    getResources().getString(R.string.alert_ok_key),
                    getResources().getString(R.string.cancel),
                    listener,
                    actionListener_doNth()
                )
            } else if (pageName == "the_club_app_page") {

                jumpTo(THE_CLUB, Bundle())
            } else if (pageName == "myaccount_page") {
                jumpTo(MY_ACCOUNT, Bundle())
            } else if (pageName == "moov_app_page") {

                // The same confirm-first pattern as above, opening a fixed package with its store
                // link through Utils.openThreePartyApp.
                val listener: DialogInterface.OnClickListener =
                    DialogInterface.OnClickListener { dialog, whichButton ->
                        Utils.openThreePartyApp(this@BaseWebviewActivity, "com.now.moov", "https://play.google.com/store/apps/details?id=com.now.moov")
                    }
                var message =
                    getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name)
                val nameOfApp = getResources().getString(R.string.the_moov_title)
                message = message.replace("%@", nameOfApp, false)
                showMultiButtonDialog(
                    "",
                    message,
                    getResources().getString(R.string.alert_ok_key),
                    getResources().getString(R.string.cancel),
                    listener,
                    actionListener_doNth()
                )
            } else if (pageName == "now_e_app_page") {
                val listener: DialogInterface.OnClickListener =
                    DialogInterface.OnClickListener { dialog, whichButton ->
                        Utils.openThreePartyApp(this@BaseWebviewActivity, "com.obmemex.nowemobile", "https://play.google.com/store/apps/details?id=com.obmemex.nowemobile")
                    }
                var message =
                    getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name)
                val nameOfApp = getResources().getString(R.string.the_now_e_title)
                message = message.replace("%@", nameOfApp, false)
                showMultiButtonDialog(
                    "",
                    message,
                    getResources().getString(R.string.alert_ok_key),
                    getResources().getString(R.string.cancel),
                    listener,
                    actionListener_doNth()
                )
            } else if (pageName == "now_e_vr_app_page") {
                val listener: DialogInterface.OnClickListener =
                    DialogInterface.OnClickListener { dialog, whichButton ->
                        Utils.openThreePartyApp(this@BaseWebviewActivity, "com.hkcsl.csl5gvr", "https://play.google.com/store/apps/details?id=com.hkcsl.csl5gvr")
                    }
                var message =
                    getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name)
                val nameOfApp = getResources().getString(R.string.the_csl_5g_vr_title)
                message = message.replace("%@", nameOfApp, false)
                showMultiButtonDialog(
                    "",
                    message,
                    getResources().getString(R.string.alert_ok_key),
                    getResources().getString(R.string.cancel),
                    listener,
                    actionListener_doNth()
                )
            } else if (pageName == "kara_fitness_app_page") {
                val listener: DialogInterface.OnClickListener =
                    DialogInterface.OnClickListener { dialog, whichButton ->
                        Utils.openThreePartyApp(this@BaseWebviewActivity, "com.olivex.google.karaapp", "https://play.google.com/store/apps/details?id=com.olivex.google.karaapp")
                    }
                var message =
                    getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name)
                val nameOfApp = getResources().getString(R.string.the_kara_smart_fitness_title)
                message = message.replace("%@", nameOfApp, false)
                showMultiButtonDialog(
                    "",
                    message,
                    getResources().getString(R.string.alert_ok_key),
                    getResources().getString(R.string.cancel),
                    listener,
                    actionListener_doNth()
                )
            } else if (pageName == "viu_app_page") {
                val listener: DialogInterface.OnClickListener =
                    DialogInterface.OnClickListener { dialog, whichButton ->
                        Utils.openThreePartyApp(this@BaseWebviewActivity, "com.viu.phone", "https://play.google.com/store/apps/details?id=com.viu.phone")
                    }
                var message =
                    getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name)
                val nameOfApp = getResources().getString(R.string.the_csl_viu_title)
                message = message.replace("%@", nameOfApp, false)
                showMultiButtonDialog(
                    "",
                    message,
                    getResources().getString(R.string.alert_ok_key),
                    getResources().getString(R.string.cancel),
                    listener,
                    actionListener_doNth()
                )
            } else if (pageName == "web_open_native_app") {
                // The package name doubles as the name shown in the warning, so a request without
                // package_name shows the template with an empty name.
                var nameOfApp = ""
                var webLink = ""
                if (map["package_name"] != null) {
                    nameOfApp = map["package_name"].toString()
                }
                if (map["google_store_url"] != null) {
                    webLink = map["google_store_url"].toString()
                }
                val listener: DialogInterface.OnClickListener =
                    DialogInterface.OnClickListener { dialog, whichButton ->
                        var nameOfApp = ""
                        var webLink = ""
                        if (map["package_name"] != null) {
                            nameOfApp = map["package_name"].toString()
                        }
                        if (map["google_store_url"] != null) {
                            webLink = map["google_store_url"].toString()
                        }
                        Utils.openThreePartyApp(this@BaseWebviewActivity, nameOfApp, webLink)
                    }
                var message =
                    getResources().getString(R.string.dialog_redirect_to_external_app_warning_with_name)
                message = message.replace("%@", nameOfApp, false)
                showMultiButtonDialog(
                    "",
                    message,
                    getResources().getString(R.string.alert_ok_key),
                    getResources().getString(R.string.cancel),
                    listener,
                    actionListener_doNth()
                )
            } else if (pageName == "UPLAN"){
                // utm must hold a JSON object as text. For example,
                // {"utm_source":"a","utm_medium":"b","utm_campaign":"c","utm_content":"d"} yields
                // "utm_source=a&utm_medium=b&utm_campaign=c&utm_content=d" for getUPlanData.
                val utm = map["utm"].toString()

                try {
                    val obj = JSONObject(utm)
                    getUPlanData("utm_source=" + obj["utm_source"].toString() +"&utm_medium="+ obj["utm_medium"].toString() +"&utm_campaign="+ obj["utm_campaign"].toString() +"&utm_content="+ obj["utm_content"].toString())
                } catch (e: JSONException) {
                    // A missing utm key becomes the text "null", which is not a JSON object, and
                    // any of the four keys may be absent. Both cases throw JSONException, which
                    // ends here without calling getUPlanData.
                    e.printStackTrace()
                }
            }
        } else if (map["pageName"].toString() == "my_page") {
            Html5GManager.injectOpenNewURLJson("mypage-web.html")
            jumpTo(MAIN_PAGE, Bundle())
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created after super.onCreate, so the bridge exists from here on. Until then, getWeb5gJS
        // returns null.
        web5gJS = Web5gJS(this@BaseWebviewActivity, this)
    }
}
