/*
 * Chrome client that keeps the default alert handling but confirms every before-unload prompt
 * itself, so the page navigates away without asking the user.
 */
package com.alvonex.cs.webview

import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

internal class NativeBarWebChromeClient : WebChromeClient() {
    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsBeforeUnload(view: WebView, url: String, message: String, result: JsResult): Boolean {
        result.confirm()
        return true
    }
}
