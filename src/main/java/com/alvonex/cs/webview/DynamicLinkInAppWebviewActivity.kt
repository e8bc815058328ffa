package com.alvonex.cs.webview

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebBackForwardList
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu

import com.IOIO.cs.R
import com.alvonex.cs.WebViewIds

import general.PrintLog
import general.Utils
import general.html5gpage.Web5gJS

class DynamicLinkInAppWebviewActivity() : BaseWebviewActivity() {
    /**
     * Assigned only in onCreate from the "target_url" extra; being lateinit, any read before that
     * assignment throws.
     */
    lateinit var urlstring: String
    /**
     * If the "Action" extra is absent, String?.toString() stores the text "null" rather than
     * throwing, so the sid/lang branch is simply not taken.
     */
    lateinit var action: String

    override fun customWebToAppDataWithJson(wrapper: String?): String? {
        return super.customWebToAppDataWithJson(wrapper)
    }
    /**
     * The transition is applied right after super.finish, so every exit (close button, back, menu)
     * slides the page down while the screen underneath stays still.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.scroll_no_change,
            R.anim.scroll_down
        )
    }

    override fun onBackPressed() {
        // Copies the history to compare the previous entry with the current one; for history [A,
        // B] at index 1, backUrl is A and nextUrl is B.
        val webHistory: WebBackForwardList? = browser?.copyBackForwardList()
        var backUrl = ""
        var nextUrl = ""
        // At index 0 there is no previous entry, so both URLs stay empty and canGoBack is false,
        // which leads to finish.
        if (webHistory != null && webHistory.currentIndex > 0) {
            val histItem = webHistory.getItemAtIndex(webHistory.currentIndex - 1)
            backUrl = histItem.url
            val histItem2 = webHistory.getItemAtIndex(webHistory.currentIndex)
            nextUrl = histItem2.url
        }
        val canGoBack = browser?.canGoBack()

        // The !! needs browser to be non-null, which onCreate arranges when the layout contains
        // the WebView.
        if (canGoBack!!) {
            PrintLog.e("back button onclick", "canGoBack")
            PrintLog.e("last WebBackForward", backUrl)

            // Close instead of going back to the entry page, a blank page or the same URL
            if (backUrl.contains("/appEntry?") || backUrl.contains("about:blank") || backUrl.equals(
                    nextUrl,
                    ignoreCase = true
                )
            ) {
                finish()
            } else {
                browser?.goBack()
            }
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.IOIO.cs.R.layout.activity_dynamic_link_in_app_webview)

        try {
            val bundle: Bundle? = intent.extras


            // A missing extras bundle or missing target_url throws here, so the catch shows the
            // error dialog and onCreate returns before any WebView setup.
            urlstring = bundle!!.getString("target_url")!!
            action = bundle.getString("Action").toString()

        } catch (e: Exception) {
            PrintLog.e("Web_Browser bundle exception", e.toString())
            showConnectionErrorDialog()
            return
        }

        val inAppBrowser: WebView? = findViewById(com.alvonex.cs.WebViewIds.inAppBrowser)
        if (inAppBrowser != null) {
            // Stored in the inherited browser field, which onBackPressed reads.
            browser = inAppBrowser
        }


        // Enable the browser features
        val webSetting = inAppBrowser!!.settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Hides the on-screen zoom buttons while built-in zoom stays on, so pinch zoom still
            // works.
            inAppBrowser.settings.setDisplayZoomControls(false)
        }
        webSetting.setSupportZoom(true)
        webSetting.setBuiltInZoomControls(true)
        webSetting.setJavaScriptEnabled(true)
        // With wide viewport and overview mode, a page is laid out at its viewport width and then
        // zoomed out to fit the screen.
        webSetting.setUseWideViewPort(true)
        webSetting.setLoadWithOverviewMode(true)
        inAppBrowser.settings.javaScriptEnabled = true
        web5gJS = Web5gJS(this, this)
        // Exposes the bridge to page scripts as window.web5gAndroid; the instance is also kept in
        // the inherited web5gJS field.
        inAppBrowser.addJavascriptInterface(web5gJS!!, "web5gAndroid")
        inAppBrowser.webChromeClient = JsDialogChromeClient()
        inAppBrowser.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY)
        inAppBrowser.setWebViewClient(object : WebViewClient() {
            // Set by onReceivedSslError and never reset, so after one certificate error every
            // later https page in this activity shows the open lock.
            private var sslErrorSeen = false


            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                val Uri = Uri.parse(url)

                val host = Uri.host
                if (!url!!.startsWith("https://") || sslErrorSeen) {
                    findViewById<ImageView>(com.alvonex.cs.WebViewIds.lockIcon).setImageResource(R.drawable.ic_location_lock_open)
                    findViewById<TextView>(com.alvonex.cs.WebViewIds.urlText).text =
                        "${Uri.scheme}://$host"
                } else {
                    findViewById<ImageView>(com.alvonex.cs.WebViewIds.lockIcon).setImageResource(R.drawable.ic_location_lock_close)
                    findViewById<TextView>(com.alvonex.cs.WebViewIds.urlText).text =
                        "https://$host"
                }

            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                val uri = Uri.parse(url)
                val host = uri.getHost()
                if (url!!.startsWith("http://")) {
                    findViewById<ImageView>(com.alvonex.cs.WebViewIds.lockIcon).setImageResource(R.drawable.ic_location_lock_open)
                    findViewById<TextView>(com.alvonex.cs.WebViewIds.urlText).text =
                        "http://$host"
                } else {
                    findViewById<ImageView>(com.alvonex.cs.WebViewIds.lockIcon).setImageResource(R.drawable.ic_location_lock_close)
                    findViewById<TextView>(com.alvonex.cs.WebViewIds.urlText).text =
                        "https://$host"
                }
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Set before the dialog so that onPageFinished shows the open lock for this page
                // and all later pages.
                sslErrorSeen = true
                if (isUAT()) {
                    handler.proceed()
                    return
                }
                findViewById<ImageView>(com.alvonex.cs.WebViewIds.lockIcon).setImageResource(R.drawable.ic_location_lock_open)
                val alertDialog: AlertDialog = AlertDialog.Builder(this@DynamicLinkInAppWebviewActivity).create()
                var message = "SSL Certificate error."
                // Only these four primary errors get specific text; any other code keeps the
                // generic message.
                when (error.primaryError) {
                    SslError.SSL_UNTRUSTED -> message = "The certificate authority is not trusted."
                    SslError.SSL_EXPIRED -> message = "The certificate has expired."
                    SslError.SSL_IDMISMATCH -> message = "The certificate Hostname mismatch."
                    SslError.SSL_NOTYETVALID -> message = "The certificate is not yet valid."
                }
                message += " Do you want to continue anyway?"
                alertDialog.setTitle("SSL Certificate Error")
                alertDialog.setMessage(message)
                // The handler stays pending until the user taps a button: OK proceeds with the
                // load and Cancel cancels it.
                alertDialog.setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    "OK",
                    ProceedClickListener(handler)
                )
                alertDialog.setButton(
                    AlertDialog.BUTTON_NEGATIVE,
                    "Cancel",
                    CancelClickListener(handler)
                )
                alertDialog.show()
            }

            // Returning false lets the WebView load the URL itself; returning true means this
            // method has dealt with it.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url == null) return false
                try {
                    if (url.startsWith("upwrp://")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                } catch (e: java.lang.Exception) {
                    return false
                }
                // Only the linked site's own pages load here, where the page bridge is; a link to
                // another site opens in the phone's browser.
                if (Uri.parse(url).host != Uri.parse(view.url).host) {
                    try {
                        openExternalBrowser(url)
                    } catch (e: ActivityNotFoundException) {
                        PrintLog.e("DynamicLinkInAppWebviewActivity", e.toString())
                    }
                    // Returns true even when no browser could be opened, so the WebView stays on
                    // the current page.
                    return true
                }
                // Loads the URL directly and returns true, so the WebView does not load it a
                // second time.
                view.loadUrl(url.toString())
                return true
            }
        })
        val suf = if (action == "LOGININAPPLINKLAYER") {
            if (urlstring.contains("?")) {
                "&sid=" + getSid() + "&lang=" + getAppLanguage()
            } else {
                "?sid=" + getSid() + "&lang=" + getAppLanguage()
            }
        } else ""
        inAppBrowser.loadUrl(urlstring + suf)


        findViewById<ImageView>(com.alvonex.cs.WebViewIds.closeButton).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        findViewById<ImageView>(com.alvonex.cs.WebViewIds.menuButton).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // The theme wrapper styles the popup with ThemePopupStyle, and the popup is
                // anchored under the menu button.
                val wrapper = ContextThemeWrapper(
                    this@DynamicLinkInAppWebviewActivity,
                    com.IOIO.cs.R.style.ThemePopupStyle
                )
                val popup = PopupMenu(wrapper, findViewById<ImageView>(com.alvonex.cs.WebViewIds.menuButton))
                popup.menuInflater.inflate(com.IOIO.cs.R.menu.browser_menu, popup.menu)

                popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                        Utils.showToastMessage(
                            this@DynamicLinkInAppWebviewActivity,
                            "You Clicked : " + menuItem.title
                        )

                        // Back and forward act only when the history allows it; forward falls
                        // through to the final return, so every item counts as handled.
                        when(menuItem.itemId){
                            com.IOIO.cs.R.id.actionRefresh-> {
                                findViewById<WebView>(com.alvonex.cs.WebViewIds.inAppBrowser).reload()
                                return true
                            }
                            com.IOIO.cs.R.id.actionBack-> {
                                if (findViewById<WebView>(com.alvonex.cs.WebViewIds.inAppBrowser).canGoBack()) {
                                    findViewById<WebView>(com.alvonex.cs.WebViewIds.inAppBrowser).goBack()
                                }
                                return true
                            }
                            com.IOIO.cs.R.id.actionForward-> {
                                if (findViewById<WebView>(com.alvonex.cs.WebViewIds.inAppBrowser).canGoForward()) {
                                    findViewById<WebView>(com.alvonex.cs.WebViewIds.inAppBrowser).goForward()
                                }
                            }
                        }
                        return true
                    }
                })
                popup.show()
            }
        })
    }

    /**
     * Leaves alerts to the default handling and answers before-unload prompts itself.
     */
    class JsDialogChromeClient : WebChromeClient() {
        override fun onJsAlert(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            return super.onJsAlert(view, url, message, result)
        }

        override fun onJsBeforeUnload(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            // Confirms the page's "leave this page?" prompt at once without showing it, so
            // navigation always continues.
            result.confirm()
            return true
        }
    }

    /**
     * A nested class, not an inner one, so it holds only the handler and not the activity; each
     * tap resolves that one pending SSL error.
     */
    private class ProceedClickListener internal constructor(private val handler: SslErrorHandler) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            handler.proceed()
        }
    }

    /**
     * Works like ProceedClickListener, but it cancels the pending load, so the page with the
     * certificate error is not shown.
     */
    private class CancelClickListener internal constructor(private val handler: SslErrorHandler) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            handler.cancel()
        }
    }
}
