package com.alvonex.cs.webview

import android.content.DialogInterface
import android.webkit.SslErrorHandler

// Continues loading past the SSL error when the user confirms
internal class SslProceedListener(private val handler: SslErrorHandler) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        handler.proceed()
    }
}
