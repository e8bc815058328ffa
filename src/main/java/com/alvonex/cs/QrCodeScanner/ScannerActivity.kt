/*
 * Runs a camera scan screen on the ZXing embedded library, with a tinted viewfinder mask and a
 * hidden status line. onCreate builds the CaptureManager from the intent and saved state, then
 * starts decoding. Pause, resume, destroy and state saving reach it through null-safe calls, while
 * start and stop only call the base class.
 */
package com.alvonex.cs.QrCodeScanner

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.IOIO.cs.R
import com.google.zxing.client.android.DecodeFormatManager
import com.google.zxing.client.android.DecodeHintManager
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.ViewfinderView
import general.GeneralActivity

/**
 * Hosts the barcode view and forwards each lifecycle step to CaptureManager.
 */
class ScannerActivity : GeneralActivity() {
    private lateinit var barcodeView: DecoratedBarcodeView
    /**
     * Nullable and set only in onCreate, so each ?. call skips forwarding if construction never
     * happened.
     */
    private var scanController: CaptureManager? = null
    private lateinit var viewfinderView: ViewfinderView
    lateinit var statusView: TextView

    /**
     * Back only finishes the screen; no scan result is set in this method.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        setContentView(R.layout.activity_scanner)
        barcodeView = findViewById(R.id.zxing_barcode_scanner)
        statusView =  findViewById(R.id.zxing_status_view)
        statusView.visibility = View.GONE
        viewfinderView = findViewById(R.id.zxing_viewfinder_view)
        viewfinderView.setMaskColor(getColor(R.color.qr_code_bg_color))
        setupToolbar(TOOLBAR_WITH_BACK_BTN_NO_SUBTITLE, "")

        scanController = CaptureManager(this, barcodeView)
        // Reads scan options from the launching intent and any saved state; it has to run after
        // construction and before decode.
        scanController?.initializeFromIntent(intent, icicle)

        val decodeFormats = DecodeFormatManager.parseDecodeFormats(intent)

        val decodeHints = DecodeHintManager.parseDecodeHints(intent)

        val scanType = intent.getIntExtra("SCAN_TYPE", 0)
        val characterSet = intent.getStringExtra("CHARACTER_SET")

        // Starts decoding; CaptureManager handles the result it finds.
        scanController?.decode()
    }

    override fun onDestroy() {
        super.onDestroy()
        scanController?.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The barcode view gets each key first; default handling runs only when it returns false.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        scanController?.onPause()
    }

    override fun onResume() {
        super.onResume()
        scanController?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        scanController?.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
