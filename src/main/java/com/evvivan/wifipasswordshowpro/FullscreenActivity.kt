package com.evvivan.wifipasswordshowpro

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import kotlinx.android.synthetic.main.activity_fullscreen.*

/**
 * Shows one network's SSID and password in large type over the whole screen.
 */
class FullscreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_fullscreen)
        tvFullSsid.text = intent.getStringExtra(EXTRA_SSID)
        tvFullPsk.text = intent.getStringExtra(EXTRA_PSK)
    }

    companion object {
        const val EXTRA_SSID = "ssid"
        const val EXTRA_PSK = "psk"
    }
}
