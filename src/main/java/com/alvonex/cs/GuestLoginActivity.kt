/*
 * Runs the guest login screen, where a user signs in with only a mobile number. The field is
 * prefilled from the "mrt" intent extra. The login button checks the number before anything else.
 * A number that passes looks up a saved profile for its nickname and then hands off to
 * UserLoginProfileUtils.user2NLoginAPI with a new progress dialog. The other buttons jump to
 * customer login or terms screens, and onCreate ends by calling clearLoginHistory.
 */
package com.alvonex.cs

import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import com.IOIO.cs.R
import general.GeneralActivity
import general.PrintLog
import general.TransparentProgressDialog
import general.UserLoginProfileUtils

class GuestLoginActivity : GeneralActivity() {
    /**
     * Holds the number passed in through the "mrt" extra; it stays empty when no extra is given.
     */
    var mrtCode = ""

    private var profileMissing = false

    lateinit var progressDialog: TransparentProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guest_login_page)
        setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE_FOR_LOGIN, "")
        val toolbarButton = findViewById<ImageButton>(R.id.toolbar_leftBtn)
        toolbarButton.setOnClickListener { jumpTo(NON_2N_LOGIN, Bundle()) }
        // The !! throws when the intent carries no extras, and the catch turns that into an empty
        // string so the field starts blank.
        mrtCode = try {
            intent.extras!!.getString("mrt", "")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        findViewById<EditText>(WebViewIds.mobile_no).setText("$mrtCode")

        findViewById<Button>(WebViewIds.guest_login_btn).setOnClickListener {
            fa("app_customer_login", "action", "guest_phonenumber_login_click")
            try {
                val warningTitle = resources.getString(R.string.login_password_warning_title)
                var warningMessage = resources.getString(R.string.login_mobile_no_warning)
                var shouldShowWarning = false
                // For example, "" gets the empty-number warning, "1234567" has length 7 and gets
                // the length warning, and "12345678" goes on to login; length counts characters,
                // not only digits.
                if (findViewById<EditText>(WebViewIds.mobile_no).text.isEmpty()) {
                    warningMessage = resources.getString(R.string.login_empty_mobile_no_has_password_warning)
                    shouldShowWarning = true
                } else if (findViewById<EditText>(WebViewIds.mobile_no).text.length != 8) {
                    warningMessage = resources.getString(R.string.login_mobile_no_warning)
                    shouldShowWarning = true
                }
                if (shouldShowWarning) {
                    val alertDialog = AlertDialog.Builder(this)
                    alertDialog.setTitle(warningTitle)
                    alertDialog.setMessage(warningMessage)
                    alertDialog.setNeutralButton(resources.getString(R.string.alert_ok_key),DialogDismissListener)
                    alertDialog.show()
                } else {
                    // The profile is looked up by the number typed into the field.
                    val userProfileForMrt =
                        UserLoginProfileUtils.read_UserLoginProfileList(this, findViewById<EditText>(WebViewIds.mobile_no).text.toString())
                    var nickName = ""
                    // With no stored profile, login still goes ahead, using an empty nickname.
                    if (userProfileForMrt == null) {
                        profileMissing = true
                    } else {
                        profileMissing = false
                        nickName = userProfileForMrt.nickname
                    }

                    // A new dialog is built on every tap that passes validation; the lateinit
                    // field is unset until the first such tap.
                    progressDialog = TransparentProgressDialog(this@GuestLoginActivity, true)
                    UserLoginProfileUtils.user2NLoginAPI(
                        this,
                        progressDialog,
                        findViewById<EditText>(WebViewIds.mobile_no).text.toString(),
                        nickName,
                        UserLoginProfileUtils.LOGIN_TYPE_REAL_LOGIN
                    )
                }
            } catch (e: Exception) {
                // Any exception from validation, profile lookup or starting the login is only
                // logged, and the user sees no message.
                PrintLog.e("Login Exception", e.toString())
            }
        }
        findViewById<Button>(WebViewIds.cust_login_btn).setOnClickListener {
            fa("app_customer_login", "action", "goto_cust_login_click")
            // This screen is finished before the jump, so back does not return to it.
            finish()
            jumpTo(NON_2N_LOGIN, Bundle())
        }
// TNC & Personal Info

        findViewById<Button>(WebViewIds.tnc_btn).setOnClickListener {
            // Both buttons jump to TNC with backBtnAction "guestPage"; the personal info button
            // differs only by adding actionName "personalInfo".
            val bundle = Bundle()
            bundle.putString("backBtnAction", "guestPage")
            jumpTo(TNC, bundle)
        }

        findViewById<Button>(WebViewIds.personal_info_btn).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("actionName", "personalInfo")
            bundle.putString("backBtnAction", "guestPage")
            jumpTo(TNC, bundle)
        }
        clearLoginHistory()
    }
}
