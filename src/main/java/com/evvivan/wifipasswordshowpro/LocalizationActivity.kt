package com.evvivan.wifipasswordshowpro

import android.os.Bundle
import android.preference.PreferenceActivity
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

open class LocalizationActivity : PreferenceActivity() {
    /** The preferences this screen lists; SettingsActivity shows its own under the same toolbar. */
    protected open val preferencesRes = R.xml.translators

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addPreferencesFromResource(preferencesRes)
    }

    /**
     * Runs after onCreate has filled the preference list, so android.R.id.list exists and its
     * ancestors can be walked.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // Get the root linear layout
        val root = (findViewById<View>(android.R.id.list).parent.parent.parent) as LinearLayout

        // Inflate the toolbar from XML
        val toolbar = LayoutInflater.from(this).inflate(R.layout.localization_toolbar, root, false) as Toolbar
        // Index 0 puts the toolbar above the preference list.
        root.addView(toolbar, 0)
        toolbar.setNavigationOnClickListener { finish() }
    }
}
