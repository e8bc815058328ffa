/*
 * Starts a scan through ZXing's IntentIntegrator, routing it to ScannerActivity with SCAN_TYPE 2,
 * orientation locked and no beep.
 */
package com.alvonex.cs.QrCodeScanner

import android.app.Activity
import com.google.zxing.integration.android.IntentIntegrator

class ScannerLauncher {
    companion object Launcher {
        @JvmStatic
        fun startScanner(activity: Activity) {
            val scanIntent = IntentIntegrator(activity)
            scanIntent.addExtra("SCAN_TYPE", 2)
            scanIntent.setOrientationLocked(true)
            scanIntent.setCaptureActivity(ScannerActivity::class.java)
            // Portrait: IntentIntegrator has no orientation setter; ScannerActivity is portrait in the manifest.
            scanIntent.setBeepEnabled(false)
            // 60000 × 10 = 600000 ms, so the scan times out after ten minutes.
            scanIntent.setTimeout((60000 * 10).toLong())
            scanIntent.initiateScan()
        }
    }
}
