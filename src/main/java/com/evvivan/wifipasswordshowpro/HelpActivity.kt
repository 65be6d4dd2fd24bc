package com.evvivan.wifipasswordshowpro

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * Explains why reading saved passwords needs a rooted phone.
 */
class HelpActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
    }
}
