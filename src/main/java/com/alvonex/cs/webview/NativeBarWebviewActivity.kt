/*
 * Shows a bill web page under a native bar that pages through three label/value pairs taken from
 * the launching intent. onCreate reads the extras, sets up the toolbar and bar items, and points
 * `browser` at the cached web view. It then calls initWebView, which configures that view, adds
 * the JavaScript bridge and chooses how SSL errors and links are handled. Back presses walk the
 * page history but close the screen at an entry page, a blank page or a repeated URL. Views are
 * looked up once through getCachedView and reused afterwards.
 */
package com.alvonex.cs.webview

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebBackForwardList
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.IOIO.cs.R
import com.alvonex.cs.WebViewIds

import general.PrintLog
import general.html5gpage.Web5gJS

import java.util.Locale

class NativeBarWebviewActivity : BaseWebviewActivity() {
    /**
     * Position of the pair shown in the bar; the prev and next buttons keep it within 0 until
     * labels.size.
     */
    private var itemIndex = 0
    private var isChineseLocale = false
    /**
     * Created on the first getCachedView call and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var nativeBarType = ""

    /**
     * Parallel to values: index i of labels names the entry at index i of values, and both are
     * filled by bindItemViews.
     */
    val labels = arrayOfNulls<String>(3)
    private var accountId = ""
    private var merchantId = ""
    private var outstandingBalance = ""
    val values = arrayOfNulls<String>(3)

    /*****************************Overriding Methods */

    override fun customWebToAppDataWithJson(data: String?): String? {
        return super.customWebToAppDataWithJson(data)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.scroll_no_change, R.anim.scroll_down)

    }

    /*****************************Custom Methods */

    fun bindItemViews() {
        // The three pairs must be filled before the first one is shown and before either button
        // can read them.
        labels[0] = resources.getString(R.string.Bill_acct_no);
        values[0] = accountId
        labels[1] = resources.getString(R.string.Bill_merchant_code);
        values[1] = merchantId
        labels[2] = resources.getString(R.string.Bill_outstanding_payment);
        values[2] = outstandingBalance
        (findViewById(R.id.pps_item_name) as TextView).text = labels[0]
        (findViewById(R.id.pps_item_value) as TextView).text = values[0]

        val prevItem = (findViewById(R.id.pps_prev_item) as Button)
        prevItem.setOnClickListener {
            // Decrement and wrap: with 3 labels, pressing prev at index 0 gives -1, which becomes
            // 2.
            itemIndex--
            if (itemIndex < 0) {
                itemIndex = labels.size - 1
            }
            (findViewById(R.id.pps_item_name) as TextView).text = labels[itemIndex]
            (findViewById(R.id.pps_item_value) as TextView).text = values[itemIndex]
        }

        val nextItem = (findViewById(R.id.pps_next_item) as Button)
        nextItem.setOnClickListener {
            // Increment and wrap by modulo: from index 2 this gives 3 % 3 = 0.
            itemIndex++
            itemIndex %= labels.size
            (findViewById(R.id.pps_item_name) as TextView).text = labels[itemIndex]
            (findViewById(R.id.pps_item_value) as TextView).text = values[itemIndex]
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView() {
        var url = ""
        // The settings block is applied to the web view's own settings object through run, so
        // `this` is WebSettings.
        getCachedView(WebViewIds.nativeBarWebview).let { ((it as WebView).settings).run {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                (getCachedView(WebViewIds.nativeBarWebview) as WebView).settings.setDisplayZoomControls(false)
            }
            /* view the page by zooming in or zooming out using the built-in zoom controls */
            this.setSupportZoom(true)
            this.setBuiltInZoomControls(true)
            this.javaScriptEnabled = true
            /* load the page with a wide view port, zoomed out to fit the overview */
            this.useWideViewPort = true
            this.loadWithOverviewMode = true
        }
        }

        (getCachedView(WebViewIds.nativeBarWebview) as WebView).settings.javaScriptEnabled = true
        // The bridge object is exposed to page scripts under the name web5gAndroid.
        web5gJS = Web5gJS(this, this)
        (getCachedView(WebViewIds.nativeBarWebview) as WebView).addJavascriptInterface(web5gJS!!, "web5gAndroid")

        (getCachedView(WebViewIds.nativeBarWebview) as WebView).webChromeClient = NativeBarWebChromeClient()

        (getCachedView(WebViewIds.nativeBarWebview) as WebView).scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        (getCachedView(WebViewIds.nativeBarWebview) as WebView).webViewClient = (object : WebViewClient() {
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // When isUAT() returns true, the load continues despite the certificate error and
                // no dialog is shown.
                if (isUAT()) {
                    handler.proceed()
                } else {
                    (getCachedView(WebViewIds.securityIcon) as ImageView).setImageResource(R.drawable.ic_location_lock_open)
                    // Used as the fallback message for any primary error not matched below.
                    var message = "SSL Certificate error."

                    when (error.primaryError) {
                        SslError.SSL_NOTYETVALID -> message = "The certificate is not yet valid."
                        SslError.SSL_EXPIRED -> message = "The certificate has expired."
                        SslError.SSL_IDMISMATCH -> message = "The certificate Hostname mismatch."
                        SslError.SSL_UNTRUSTED -> message = "The certificate authority is not trusted."
                    }
                    // The OK button and cancelling the dialog both call handler.cancel(), so the
                    // errored page is never loaded from this path.
                    var sslDialog = AlertDialog.Builder(this@NativeBarWebviewActivity).create()
                    sslDialog.setTitle("SSL Certificate Error")
                    sslDialog.setMessage(message)
                    sslDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", SslCancelListener(handler))
                    sslDialog.setOnCancelListener { handler.cancel() }
                    sslDialog.show()
                }


            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // Only the bill payment site's own pages load here, where the page bridge is;
                // a link to another site opens in the phone's browser.
                if (Uri.parse(url.toString()).host != Uri.parse(view.url).host) {
                    // Opening the browser can fail when no app handles the URL; the error is
                    // logged and the link is still reported as handled.
                    try {
                        openExternalBrowser(url.toString())
                    } catch (e: ActivityNotFoundException) {
                        PrintLog.e("NativeBarWebviewActivity", e.toString())
                    }
                    return true
                }
                // Same-host links are loaded in this view, and true tells WebView not to load the
                // URL itself as well.
                view.loadUrl(url.toString())
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
        }
                )

        // Matches any language code equal to zh, ignoring case, so both Chinese scripts count as
        // Chinese here.
        if (getAppLanguage().equals(Locale.TRADITIONAL_CHINESE.language, true)) { //zh
            isChineseLocale = true
        } else {
            isChineseLocale = false
        }

        // A page loads only for the pps bar type; any other type leaves the view empty. The locale
        // parameter is set from the language check above.
        if (nativeBarType == "pps") {
            if (isChineseLocale) {
                url = "https://www.ppshk.com/pps/PPSHome?ccLOCALE=2"
            } else {
                url = "https://www.ppshk.com/pps/PPSHome?ccLOCALE=1"
            }
            (getCachedView(WebViewIds.nativeBarWebview) as WebView).loadUrl(url)
        }
    }

    override fun onBackPressed() {
        var lastWebBackForward = ""
        var lastWebBackForward2 = ""
        var logBackForwardList: WebBackForwardList?
        logBackForwardList = browser?.copyBackForwardList()
        if (logBackForwardList != null) {
            // Needs at least one earlier entry; index 1 reads entry 0 as previous and entry 1 as
            // current.
            if (logBackForwardList.currentIndex > 0) {
                lastWebBackForward = logBackForwardList
                        .getItemAtIndex(logBackForwardList
                                .currentIndex - 1).url
                lastWebBackForward2 = logBackForwardList
                        .getItemAtIndex(logBackForwardList
                                .currentIndex).url
            }
        }
        if (browser?.canGoBack()!!) {
            PrintLog.e("back button onclick", "canGoBack");
            PrintLog.e("last WebBackForward", lastWebBackForward);

            // Closes instead of going back when the previous page is an app entry URL, a blank
            // page, or the same URL as the current one. Going back to any of these would reload
            // the entry page or show nothing new.
            if (lastWebBackForward.contains("/appEntry?") || lastWebBackForward.contains("about:blank") || lastWebBackForward.equals(lastWebBackForward2, true)) {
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
        setContentView(R.layout.native_bar_webview)
        try {
            // A missing extras bundle throws here and is caught below, leaving every field empty.
            var bundle: Bundle = intent.extras!!
            // A missing key turns into the text "null" through the string template, so
            // nativeBarType would then not equal pps.
            var targetUrl = "${bundle.getString("target_url")}"
            nativeBarType = "${bundle.getString("nativeBarType")}"
            accountId = "${bundle.getString("ppsAccountID")}"
            merchantId = "${bundle.getString("ppsMerchantID")}"
            outstandingBalance = "${bundle.getString("ppsOutstandingBalance")}"
        } catch (e: Exception) {
            // After a bundle failure, setup still runs with empty values.
            PrintLog.e("Web_Browser bundle exception", e.toString())
            showConnectionErrorDialog()
        }
        // The bar and web view below are looked up after setContentView, because findViewById
        // returns null before the layout is set.
        setupToolbar(TOOLBAR_WITH_BACK_BTN_WITH_SUBTITLE_WITH_HOMEBTN, getTitleString(REDIRECT_BILLSUMMARY))
        bindItemViews()
        if (nativeBarType == "pps") {
            // The pps bar is shown only for the pps type.
            getCachedView(WebViewIds.ppsBar).let {
                it!!.visibility = View.VISIBLE
            }
        }
        getCachedView(WebViewIds.nativeBarWebview)?.let {
            browser = (it as WebView)
        }

        // Runs last, so `browser` is set and the layout exists before the web view is configured.
        initWebView()
    }

    fun getCachedView(id: Int): View? {
        // The map is created lazily, so getCachedView works even when called before any other
        // setup.
        if (null == viewCache) viewCache = HashMap()
        var view = viewCache!!.get(id)
        // A null from findViewById is stored as well, so later calls still see null and look the
        // view up again.
        if (null == view) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

}
