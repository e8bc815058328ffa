/*
 * Dialog click listener that cancels the given SSL error handler, stopping that page load.
 */
package com.alvonex.cs.webview

import android.content.DialogInterface
import android.webkit.SslErrorHandler

internal class SslCancelListener(private val handler: SslErrorHandler) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        handler.cancel()
    }
}
